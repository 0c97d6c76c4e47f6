/*
 * Lists fault records page by page in a pull-to-refresh list for the company id passed in the
 * intent, or "0" when none is given. onInitView loads page 1. Pulling the header reloads page 1,
 * and pulling the footer asks for the next page until pageIndex reaches totalPage. getCallback
 * parses each reply into a FaultListResult; it replaces the list contents for page 1 and appends
 * them for later pages.
 */
package com.talretix.alarm.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talretix.alarm.adapter.FaultListAdapter;
import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.FaultBean;
import com.talretix.alarm.beans.FaultListResult;
import com.talretix.alarm.views.PullToRefreshView;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FaultListActivity extends BaseActivity implements HttpGet.InterfaceHttpGet{
	private TitleBar titleBar;
	private ListView listView;
	private TextView emptyView;
	private List<FaultBean> data;
	private FaultListAdapter adapter;
	/**
	 * 1-based number of the page last requested; the callback reads it to decide between replacing
	 * and appending.
	 */
	private int pageIndex;
	/**
	 * Copied from the result's getTotalCount on every successful reply and compared with pageIndex
	 * to stop paging.
	 */
	private int totalPage;
	private PullToRefreshView pullToRefreshView;
	private String companyId;
	View.OnClickListener myClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftImg:
				finish();
			default:
				break;
			}
		}
	};


	@Override
	protected void onInitVariable() {
		companyId = getIntent().getStringExtra("Id");
		// A missing extra becomes "0", which is sent as the company argument of every request.
		if(companyId==null){
			companyId = "0";
		}
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_pulltorefresh);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftImg(R.drawable.arrow_left);
		titleBar.setTitleText("故障信息");
		titleBar.getLeftImg().setOnClickListener(myClick);

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		listView = (ListView) findViewById(R.id.listView);
		emptyView = (TextView) findViewById(R.id.emptyView);
		listView.setEmptyView(emptyView);
		listView.setDivider(getResources().getDrawable(R.color.backgroundGreen));
		listView.setDividerHeight(1);
		data = new ArrayList<>();
		adapter = new FaultListAdapter(this,data);
		listView.setAdapter(adapter);

		// Starting at 1 makes the first reply clear the list and end the header refresh.
		pageIndex = 1;
		getDataResources();
		
		click();
	}

	private void click()
	{
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				pageIndex = 1;
				getDataResources();
				
			}
		});
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Example: with totalPage 3 and pageIndex 2, a footer pull asks for page 3; the
				// next pull sees 3 >= 3 (or a total of 0), shows a toast and only ends the footer
				// animation.
				if(pageIndex >= totalPage)
				{
					Utils.makeToast(FaultListActivity.this, "已加载全部");
					pullToRefreshView.onFooterRefreshComplete();
					return;
				}
				pageIndex++;
				getDataResources();
			}
		});
	}


	@Override
	protected void onRequestData() {
	}

	@Override
	protected void onLoadData() {
	}

	@Override
	protected void onUnLoadData() {
	}

	private void getDataResources() {
		new HttpGet(this, this) {

			@Override
			public void onPreExecute() {
				
			}
		}.execute(RequestHttp.GET_MALFUNCTION_LIST ,pageIndex+"",companyId);
	}

	@Override
	public void getCallback(int type, String response) {
		// Every reply closes the pull indicators; a later page that did not come is asked for
		// again on the next pull.
		pullToRefreshView.onHeaderRefreshComplete();
		pullToRefreshView.onFooterRefreshComplete();
		// An empty reply is dropped before parsing.
		if(TextUtils.isEmpty(response))
		{
			if (pageIndex > 1) pageIndex--;
			return;
		}
		FaultListResult result = new Gson().fromJson(response,
				FaultListResult.class);
		if(result.getSuccess()){
			totalPage = result.getTotalCount();
			// An empty or missing page returns here: on page 1 it empties the list, a later page
			// is asked for again on the next pull.
			if(result.getmalfunctions() == null||result.getmalfunctions().size()==0)
			{
				if(pageIndex == 1)
				{
					data.clear();
					adapter.notifyDataSetChanged();
				}else
				{
					pageIndex--;
				}
				return;
			}
			// Page 1 replaces the shown items; any later page is appended to the ones already
			// loaded.
			if(pageIndex == 1)
			{
				data.clear();
			}
			data.addAll(result.getmalfunctions());
			adapter.notifyDataSetChanged();
		} else if (pageIndex > 1) {
			pageIndex--;
		}
	}

}
