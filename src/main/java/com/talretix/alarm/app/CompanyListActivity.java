/*
 * Shows a searchable, paged list of companies and hands the one the user picks back to the calling
 * screen as an activity result. onInitView builds the list over the shared data list, sets
 * pageIndex to 1 and sends the first request, and click wires the title bar, both refresh
 * gestures, the search button and row taps. Every request goes through getDataResources, which
 * sends the current search text and pageIndex. postCallback later reads that same pageIndex to
 * decide whether the reply replaces the list or is appended to it.
 */
package com.talretix.alarm.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talretix.alarm.adapter.CompanyListAdapter;
import com.talretix.alarm.app.api.HttpPost;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.Company;
import com.talretix.alarm.beans.CompanyListResult;
import com.talretix.alarm.views.PullToRefreshView;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择企业界面
 */

public class CompanyListActivity extends BaseActivity implements com.talretix.alarm.app.api.HttpPost.InterfaceHttpPost {

	private TitleBar titleBar;
	private PullToRefreshView pullToRefreshView;
	private EditText edit;
	private TextView search;
	private ListView listView;
	private TextView emptyView;

	/**
	 * The adapter keeps a reference to data, so rows change only when data is changed in place and
	 * notifyDataSetChanged is called.
	 */
	private CompanyListAdapter adapter; // listView适配器
	private List<Company> data;
	/**
	 * One-based page number sent with each request; postCallback checks it when the reply arrives,
	 * so page 1 replaces the rows and any other page appends.
	 */
	private int pageIndex;
	/**
	 * Taken from each successful reply and compared with pageIndex by the footer listener; it
	 * stays 0 until the first successful reply.
	 */
	private int totalPage;

	/**
	 * Extra keys under which the chosen company's name and id are returned to the caller.
	 */
	public static final String CompanyName = "companyName";
	public static final String CompanyId = "companyId";

	public static final int RequestCode = 100;
	/**
	 * Result code used both for the "all companies" choice and for a picked row.
	 */
	public static final int ResultCode = 101;

	@Override
	protected void onInitVariable() {
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_select_list);
		// 标题栏
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftImg(R.drawable.arrow_left);
		titleBar.setTitleText("企业列表");
		titleBar.setRightText("全部企业");
		titleBar.getLeftImg().setOnClickListener(myClick);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		edit = (EditText) findViewById(R.id.edit);
		search = (TextView) findViewById(R.id.search);
		listView = (ListView) findViewById(R.id.listView);
		emptyView = (TextView) findViewById(R.id.emptyView);
		listView.setEmptyView(emptyView);
		listView.setDivider(getResources().getDrawable(R.color.backgroundGreen));
		listView.setDividerHeight(1);
		data = new ArrayList<Company>();
		adapter = new CompanyListAdapter(this, data);
		listView.setAdapter(adapter);

		// Starting at page 1 makes the first reply clear the list before filling it.
		pageIndex = 1;

		getDataResources();
		click();
	}

	private void click() {
		titleBar.getRightText().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				// The "all companies" choice is returned as id "0", with the same label the title
				// bar shows.
				intent.putExtra(CompanyId, "0");
				intent.putExtra(CompanyName, "全部企业");
				setResult(ResultCode, intent);
				finish();
			}
		});
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			public void onHeaderRefresh(PullToRefreshView view) {
				pageIndex = 1;
				getDataResources();
			}
		});
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			public void onFooterRefresh(PullToRefreshView view) {
				// Paging stops once pageIndex equals totalPage: with totalPage 3 and pageIndex 3
				// it only toasts and closes the footer spinner, while with pageIndex 2 it moves to
				// 3 and requests again.
				if (totalPage == pageIndex) {
					Utils.makeToast(CompanyListActivity.this, "已加载全部");
					pullToRefreshView.onFooterRefreshComplete();
				} else {
					pageIndex++;
					getDataResources();
				}

			}
		});
		search.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// A new search goes back to page 1, so its reply replaces the old rows instead of
				// being appended to them.
				pageIndex = 1;
				getDataResources();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// position indexes the same data list the adapter draws, so the row tapped and the
				// company returned always match.
				intent.putExtra(CompanyId, data.get(position).getCompanyId());
				intent.putExtra(CompanyName, data.get(position).getCompanyName());
				setResult(ResultCode, intent);
				finish();
			}
		});
	}

	@Override
	protected void onLoadData() {
	}

	@Override
	protected void onRequestData() {
	}

	@Override
	protected void onUnLoadData() {

	}

	View.OnClickListener myClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftImg:
				finish();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 请求数据
	 */
	private void getDataResources() {
		// Sends the request key, four empty strings, the current search text and the page number
		// as a string; the reply comes back through postCallback.
		new HttpPost(CompanyListActivity.this, this) {

			@Override
			public void onPreExecute() {
			}
		}.execute(RequestHttp.GET_COMPANY_STATISTICS_LIST, "", "", "", "", edit.getText().toString(),
				pageIndex + "");
	}

	/**
	 * 请求结果
	 */
	@Override
	public void postCallback(int tag, String content) {
		// An empty reply leaves the rows and both refresh spinners as they are.
		if (TextUtils.isEmpty(content)) {
			return;
		}

		CompanyListResult result = new Gson().fromJson(content, CompanyListResult.class);
		if (result.getSuccess()) {
			// totalPage is updated on every successful reply, even one with no company list.
			totalPage = result.getcompanyTotalCount();
			if (result.getCompany() != null) {
				// Page 1 (first load, pull-down or search) clears the old rows and closes the
				// header spinner; any later page closes the footer spinner and appends.
				if (pageIndex == 1) {
					data.clear();
					pullToRefreshView.onHeaderRefreshComplete();
				} else {
					pullToRefreshView.onFooterRefreshComplete();
				}
				data.addAll(result.getCompany());
				adapter.notifyDataSetChanged();
			}
		}
	}

}
