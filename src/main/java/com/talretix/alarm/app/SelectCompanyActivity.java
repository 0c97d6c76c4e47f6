/*
 * Shows a paged, searchable list of companies filtered by the provinceId passed in the intent, and
 * returns the tapped company to the caller. getDataResources sends the current pageIndex, the
 * search text and provinceId. Pulling down resets to page 1, and pulling up moves to the next page
 * until pageIndex reaches totalPage. getCallback replaces the list for page 1 and appends for
 * later pages. The request and the callback both read pageIndex, so it must be changed before each
 * fetch.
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

import com.talretix.alarm.adapter.SelectCompanyListAdapter;
import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.Company;
import com.talretix.alarm.beans.CompanyResult;
import com.talretix.alarm.views.PullToRefreshView;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SelectCompanyActivity extends BaseActivity implements HttpGet.InterfaceHttpGet {
	private TitleBar titleBar;
	View.OnClickListener myClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.leftImg:
				finish();
				break;
			}
		}
	};
	private List<Company> data;
	/**
	 * pageIndex is the 1-based page last requested. totalPage is taken from the latest response
	 * and stops footer paging.
	 */
	private int totalPage,pageIndex;
	private SelectCompanyListAdapter adapter;
	private ListView listView;
	private PullToRefreshView pullToRefreshView;
	private EditText edit;
	private TextView search;
	private String provinceId;
	
	@Override
	protected void onInitVariable() {
		// Used unchanged as the province filter in every request.
		provinceId=getIntent().getStringExtra("provinceId");
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_pulltorefresh_search);
		titleBar=(TitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftImg(R.drawable.arrow_left);
		titleBar.setTitleText("选择单位");
		titleBar.getLeftImg().setOnClickListener(myClick);
		edit=(EditText)findViewById(R.id.edit);
		search=(TextView)findViewById(R.id.search);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		listView=(ListView)findViewById(R.id.listView);
		listView.setDivider(getResources().getDrawable(R.color.backgroundGreen));
		listView.setDividerHeight(1);
		data = new ArrayList<Company>();
		adapter = new SelectCompanyListAdapter(this, data);
		listView.setAdapter(adapter);
		// Starting at page 1 makes the first answer clear the list and complete the header
		// refresh.
		pageIndex=1;
		getDataResources();
		click();
	}
	
	private void click(){
		titleBar.getRightText().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
               
			}
		});
		
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Re-queries from page 1 using the text currently in the edit box.
				pageIndex = 1;
				getDataResources();
			}
		});
		
		pullToRefreshView
		.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(
					PullToRefreshView view) {
				pageIndex = 1;
				getDataResources();
			}
		});
		pullToRefreshView
		.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(
					PullToRefreshView view) {
				// At the last page no request is sent, so the footer spinner is stopped here,
				// because no callback will do it. With totalPage 3 and pageIndex 3, or totalPage
				// 0, the "all loaded" toast shows.
				if (pageIndex >= totalPage) {
					Utils.makeToast(SelectCompanyActivity.this, "已加载全部");
					pullToRefreshView.onFooterRefreshComplete();
				} else {
					// Incremented before fetching, so the callback sees pageIndex other than 1 and
					// appends page 2 after page 1.
					pageIndex += 1;
					getDataResources();
				}
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Company item=(Company) adapter.getItem(position);
				Intent intent=new Intent();
				intent.putExtra("Bean",  item);
				// Result code 1 with the Company under "Bean" is the shape RegisterActivity reads
				// for its request code 2.
				setResult(1,intent);
				finish();
			}
		});
	}

	@Override
	protected void onRequestData() {
		
	}

	@Override
	protected void onUnLoadData() {

	}

	@Override
	protected void onLoadData() {
		
	}

	
	private void getDataResources(){
		HttpGet get=new HttpGet(SelectCompanyActivity.this, this) {
			
			@Override
			public void onPreExecute() {}
		};
		// Parameters are page number as text, search text, then provinceId.
		get.execute(RequestHttp.GET_COMPANY_LIST,""+pageIndex,edit.getText().toString(),provinceId);
	}

	@Override
	public void getCallback(int resultCode, String result) {
		// Every reply closes the pull indicators; a later page that did not come is asked for
		// again on the next pull.
		pullToRefreshView.onHeaderRefreshComplete();
		pullToRefreshView.onFooterRefreshComplete();
		if (TextUtils.isEmpty(result)) {
			if (pageIndex > 1) pageIndex--;
			return;
		}
		CompanyResult bean=new Gson().fromJson(result, CompanyResult.class);
		if(bean.getSuccess()){
			// The value from getTotalCount is what the footer listener compares against pageIndex.
			totalPage=bean.getTotalCount();
			List<Company> list=bean.getCompanies();
			// A null list leaves the data unchanged.
			if(  list!= null){
				// Page 1 clears first, so a pull-down refresh replaces the list instead of
				// duplicating it.
				if (pageIndex == 1) {
					data.clear();
				}
				data.addAll(list);
				adapter.notifyDataSetChanged();
			} else if (pageIndex > 1) {
				pageIndex--;
			}
		} else if (pageIndex > 1) {
			pageIndex--;
		}
	}
}
