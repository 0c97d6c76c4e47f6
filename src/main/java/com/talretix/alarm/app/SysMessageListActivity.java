/*
 * Shows system messages page by page with pull-to-refresh. pageIndex holds the page being
 * requested or last loaded, and totalPage holds the server's last count. A header pull resets to
 * page 1, and a footer pull advances one page until totalPage is reached. Each request goes
 * through HttpGet with the page number. getCallback merges the reply into the shared data list
 * that the adapter shows, replacing it on page 1 and appending on later pages.
 */
package com.talretix.alarm.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talretix.alarm.adapter.SysMessageListAdapter;
import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.SysMessageBean;
import com.talretix.alarm.beans.SysMessageResult;
import com.talretix.alarm.views.PullToRefreshView;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统信息
 * 
 */
public class SysMessageListActivity extends BaseActivity implements HttpGet.InterfaceHttpGet {
	private TitleBar titleBar;
	private PullToRefreshView pullToRefreshView;
	private ListView listView;
	private TextView emptyView;
	/**
	 * pageIndex starts at 1; totalPage stays 0 until the first successful reply, so a footer pull
	 * before then reports that everything is loaded.
	 */
	private int pageIndex, totalPage;
	private List<SysMessageBean> data;
	private SysMessageListAdapter adapter;

	@Override
	protected void onInitVariable() {

	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_pulltorefresh);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftImg(R.drawable.arrow_left);
		titleBar.setTitleText("系统信息");
		titleBar.getLeftImg().setOnClickListener(myClick);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		listView = (ListView) findViewById(R.id.listView);
		emptyView = (TextView) findViewById(R.id.emptyView);
		listView.setEmptyView(emptyView);
		listView.setDivider(getResources().getDrawable(R.color.backgroundGreen));
		listView.setDividerHeight(1);
		data = new ArrayList<SysMessageBean>();
		// The adapter is given this same list, so getCallback edits data in place and then
		// notifies the adapter.
		adapter = new SysMessageListAdapter(this, data);
		listView.setAdapter(adapter);
		pageIndex = 1;
		// The first page is requested here, before the pull listeners are attached.
		getDataResources();
		click();
	}

	private void click() {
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
				// With totalPage 3 and pageIndex 3, the toast shows and nothing is fetched; with
				// pageIndex 2, it moves to 3 and requests that page.
				if (pageIndex >= totalPage) { // 当前页数达到总页数时，说明已经完全加载
					Utils.makeToast(SysMessageListActivity.this, "已加载全部");
					pullToRefreshView.onFooterRefreshComplete();
				} else {
					pageIndex++;
					getDataResources();
				}
			}
		});
	}

	private void getDataResources() {
		HttpGet getdata = new HttpGet(this,this) {
			@Override
			public void onPreExecute() {
			}
		};
		// No result code is set, so getCallback ignores resultCode; the page number is sent as a
		// string.
		getdata.execute(RequestHttp.GET_SYSTEMMESSAGE_LIST,""+ pageIndex);// 系统消息列表
	}

	@Override
	protected void onRequestData() {

	}

	View.OnClickListener myClick = new View.OnClickListener() {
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

	@Override
	protected void onLoadData() {

	}

	@Override
	public void getCallback(int resultCode, String result) {
		// Every reply closes the pull indicators; a later page that did not come is asked for
		// again on the next pull.
		pullToRefreshView.onHeaderRefreshComplete();
		pullToRefreshView.onFooterRefreshComplete();
		if (TextUtils.isEmpty(result)) {// 如果result为空则直接return
			// This undoes the footer's increment, and page 1 is never decremented: a footer pull
			// at pageIndex 2 moves it to 3, and an empty reply sets it back to 2.
			if (pageIndex > 1) pageIndex--;
			return;
		}
		Gson gson = new Gson();
		SysMessageResult sysMessageResult;
		try {
			sysMessageResult = gson.fromJson(result, SysMessageResult.class);
		} catch (JsonSyntaxException e) { // 不是JSON的回复(如错误页)同样按失败处理
			if (pageIndex > 1) pageIndex--;
			return;
		}
		if (sysMessageResult.getSuccess()) {
			// The server's total count becomes the limit the footer listener compares pageIndex
			// with.
			totalPage = sysMessageResult.getTotalCount();	
			// 空列表也照常处理：第一页时清空旧的列表
			if (sysMessageResult.getSystemMessages() == null) {
				if (pageIndex > 1) pageIndex--;
				return;
			}
			// Page 1, from the first load or a header refresh, replaces the list; later pages are
			// appended.
			if (pageIndex == 1) {
				data.clear();
			}
			data.addAll(sysMessageResult.getSystemMessages());
			adapter.notifyDataSetChanged();
		} else if (pageIndex > 1) {
			pageIndex--;
		}

	}

	@Override
	protected void onUnLoadData() {

	}

}
