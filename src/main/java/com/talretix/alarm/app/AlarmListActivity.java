/*
 * Lists alarm records for one company in a pull-to-refresh list with paging. The company id comes
 * from the "Id" extra and defaults to "0". getDataResources posts the id, the current page and an
 * empty date to the alarm-list endpoint, and postCallback adds the parsed alarms to the list that
 * backs the adapter. pageIndex and totalPage carry the paging state between the pull listeners and
 * the callback: page 1 replaces the rows, and later pages append to them.
 */
package com.talretix.alarm.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talretix.alarm.adapter.AlarmListAdapter;
import com.talretix.alarm.app.api.HttpPost;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.AlarmBean;
import com.talretix.alarm.beans.AlarmListResult;
import com.talretix.alarm.views.PullToRefreshView;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警列表
 *
 */
public class AlarmListActivity extends BaseActivity implements HttpPost.InterfaceHttpPost {
	private PullToRefreshView pullToRefreshView;
	private ListView listView;
	private List<AlarmBean> data;
	private AlarmListAdapter adapter;
	private TitleBar titleBar;
	private TextView emptyView;
	/**
	 * pageIndex is the page last requested and starts at 1. totalPage holds the count field from
	 * the last successful reply and stays 0 until one arrives.
	 */
	private int pageIndex,totalPage;
	private String companyId;

	@Override
	protected void onInitVariable() {
		companyId=getIntent().getStringExtra("Id");
		if(companyId==null){
			companyId="0";
		}
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_pulltorefresh);
		titleBar=(TitleBar)findViewById(R.id.title_bar);
		titleBar.setLeftImg(R.drawable.arrow_left);
		titleBar.setTitleText("报警信息");
		titleBar.getLeftImg().setOnClickListener(myClick);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		listView = (ListView) findViewById(R.id.listView);
		emptyView = (TextView) findViewById(R.id.emptyView);
		listView.setEmptyView(emptyView);
		listView.setDivider(getResources().getDrawable(R.color.backgroundGreen));
		listView.setDividerHeight(1);
		data = new ArrayList<AlarmBean>();
		adapter = new AlarmListAdapter(this, data);
		listView.setAdapter(adapter);
		// The first load starts here during view setup, not in onRequestData, which is empty.
		pageIndex=1;
		getDataResources();
		click();
	}

	@Override
	protected void onLoadData() {
		
	}

	@Override
	protected void onRequestData() {
		
	}
	
	//设置点击
	View.OnClickListener myClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftImg: // 返回
				finish();
				break;
			}
		}
	};
	
	private void click() {
		//刷新列表监听
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				pageIndex = 1;
				getDataResources();
			}

		});
		//加载更多监听
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Paging stops once the current page reaches the stored total. For example, a total
				// of 3 at page 3, or of 0, shows the all-loaded toast and closes the footer without
				// sending a request.
				if(pageIndex>=totalPage){
					Utils.makeToast(AlarmListActivity.this, "已加载全部");
					pullToRefreshView.onFooterRefreshComplete();
					return;
				}
				pageIndex++;
				getDataResources();
			}
		});
	}
	
	private void getDataResources(){
		new HttpPost(this,this){
			@Override
			public void onPreExecute() {

			}
		}.execute(RequestHttp.GET_ALARMLIST,companyId,pageIndex+"","");
	}

	@Override
	public void postCallback(int type, String response) {
		// Every reply closes the pull indicators; a later page that did not come is asked for
		// again on the next pull.
		pullToRefreshView.onHeaderRefreshComplete();
		pullToRefreshView.onFooterRefreshComplete();
		if(TextUtils.isEmpty(response)){
			if (pageIndex > 1) pageIndex--;
			return;
		}
		Gson gson=new Gson();
		AlarmListResult result=gson.fromJson(response, AlarmListResult.class);
		if(result.getSuccess()){
			totalPage=result.getTotalCount();
			if(result.getAlarms()!=null){
				// A page-1 reply, from the initial load or a pull-down, clears the old rows first;
				// any later page keeps them and adds to the end.
				if (pageIndex == 1) {
					data.clear();
				}
				// data is the same list handed to the adapter at setup, so rows are changed in
				// place and then notifyDataSetChanged redraws the list.
				data.addAll(result.getAlarms());
				adapter.notifyDataSetChanged();
			} else if (pageIndex > 1) {
				pageIndex--;
			}
		} else if (pageIndex > 1) {
			pageIndex--;
		}
	}

	@Override
	protected void onUnLoadData() {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
}
