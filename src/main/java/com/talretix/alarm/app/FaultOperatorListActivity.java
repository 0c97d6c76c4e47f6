/*
 * Lists fault records page by page, like the plain fault list, but the user can switch company
 * from the title bar. companyId starts at "0". Tapping the right title text opens
 * CompanyListActivity with request code 100. A result code of 101 brings back companyId and
 * companyName, which reload from page 1. Header pulls reload page 1, footer pulls fetch the next
 * page until pageIndex equals totalPage, and getCallback replaces or appends items based on
 * pageIndex.
 */
package com.talretix.alarm.app;

import android.content.Intent;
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

public class FaultOperatorListActivity extends BaseActivity implements HttpGet.InterfaceHttpGet{
	private TitleBar titleBar;
	private ListView listView;
	private TextView emptyView;
	private List<FaultBean> data;
	private FaultListAdapter adapter;
	private int pageIndex;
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
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_pulltorefresh);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftImg(R.drawable.arrow_left);
		titleBar.setTitleText("故障信息");
		titleBar.setRightText("选择企业");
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

		pageIndex = 1;
		// Set before the first request so page 1 is fetched for "0" until a company is picked.
		companyId = "0";
		getDataResources();
		
		click();
	}

	private void click()
	{
		titleBar.getRightText().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 100 is the one onActivityResult checks.
				startActivityForResult(new Intent(FaultOperatorListActivity.this,CompanyListActivity.class), 100);				
			}
		});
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
				// Example: totalPage 2 and pageIndex 2 means no further request, only a toast and
				// the end of the footer animation.
				if(totalPage == pageIndex)
				{
					Utils.makeToast(FaultOperatorListActivity.this, "已加载全部");
					pullToRefreshView.onFooterRefreshComplete();
					return;
				}
				pageIndex++;
				getDataResources();
			}
		});
	}


	@Override
	protected void onInitVariable() {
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without an intent, such as backing out of the picker, changes nothing.
		if (data == null) {
			return;
		}
		// Only result code 101 is taken; the extras are expected to hold both companyId and
		// companyName.
		if ( requestCode == 100&&resultCode==101) {			
			companyId = data.getExtras().getString("companyId");	
			titleBar.getRightText().setText(data.getExtras().getString("companyName"));
			// Going back to page 1 makes the reply replace the old company's items rather than add
			// to them.
			pageIndex = 1;
			getDataResources();
		}
	}

	@Override
	public void getCallback(int type, String response) {
		if(TextUtils.isEmpty(response))
		{
			return;
		}
		FaultListResult result = new Gson().fromJson(response,
				FaultListResult.class);
		if(result.getSuccess()){
			totalPage = result.getTotalCount();
			// Only a null list returns early. An empty list on page 1 still clears the data, so
			// choosing a company with no faults shows the empty view.
			if(result.getmalfunctions() == null)
			{
				return;
			}
			// Page 1 clears and ends the header refresh; later pages end the footer refresh and
			// append.
			if(pageIndex == 1)
			{
				data.clear();
				pullToRefreshView.onHeaderRefreshComplete();
			}else
			{
				pullToRefreshView.onFooterRefreshComplete();
			}
			data.addAll(result.getmalfunctions());
			adapter.notifyDataSetChanged();
		}
	}

}
