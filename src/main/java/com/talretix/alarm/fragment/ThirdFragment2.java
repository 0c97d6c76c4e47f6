/*
 * Shows a paged list of faults (malfunctions) for a company. onRequestData itself sends
 * GET_MALFUNCTION_LIST with pageIndex and companyId, and getCallback parses the reply, replacing
 * the rows for page 1 and appending later pages. The pull-to-refresh listeners are attached in
 * onInitView: a header pull resets to page 1, and a footer pull advances the page until it reaches
 * totalPage. setCompany changes the filter and refetches.
 */
package com.talretix.alarm.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talretix.alarm.adapter.FaultListAdapter;
import com.talretix.alarm.app.R;
import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.FaultBean;
import com.talretix.alarm.beans.FaultListResult;
import com.talretix.alarm.views.PullToRefreshView;
import com.google.gson.Gson;
import com.v210.frame.BaseFragment;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 故障列表 --- 用户
 */

public class ThirdFragment2 extends BaseFragment implements HttpGet.InterfaceHttpGet {
	private ListView listView;
	private TextView emptyView;

	private FaultListAdapter adapter;
	private List<FaultBean> data;
	private int pageIndex;
	private int totalPage;

	/**
	 * "0" is the company sent until setCompany is called.
	 */
	private String companyId = "0";


	private PullToRefreshView pullToRefreshView;



	@Override
	protected void onInitVariable() {
		
	}

	@Override
	protected View onInitView(LayoutInflater inflater, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_pulltorefresh,null);
		pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pullToRefreshView);
		listView = (ListView) view.findViewById(R.id.listView);
		emptyView = (TextView) view.findViewById(R.id.emptyView);


		listView.setEmptyView(emptyView);
		listView.setDivider(getResources().getDrawable(R.color.backgroundGreen));
		listView.setDividerHeight(1);
		
		data = new ArrayList<>();
		// The adapter wraps this same list, which getCallback clears and fills.
		adapter = new FaultListAdapter(getActivity(),data);
		listView.setAdapter(adapter);
		
		pageIndex = 1;
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				pageIndex = 1;
				onRequestData();
			}
		});
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The footer stops once the page reaches totalPage. For example, with totalPage 2,
				// the first pull loads page 2 and the next pull (or any with totalPage 0) only shows
				// the toast.
				if(pageIndex>=totalPage){
					Utils.makeToast(getActivity(),"已加载全部");
					pullToRefreshView.onFooterRefreshComplete();
				}else{
					pageIndex = pageIndex + 1;
					onRequestData();
				}
			}
		});
		return view;
	}

	@Override
	protected void onRequestData() {
		// The argument order is page, then company, which is the reverse of the alarm list
		// request.
		new HttpGet(getActivity(),this) {

			@Override
			public void onPreExecute() {

			}
		}.execute(RequestHttp.GET_MALFUNCTION_LIST,pageIndex+"",companyId);
	}
	

	@Override
	protected void onLoadData() {

	}

	/**
	 * Replaces the company filter and refetches from page 1.
	 */
	public void setCompany(String companyId) {
		this.companyId = companyId;
		pageIndex = 1;
		onRequestData();
	}

	@Override
	protected void onUnLoadData() {

	}

	@Override
	protected void onRelease() {

	}

	@Override
	public void getCallback(int statusCode, String content) {
		// Every reply closes the pull indicators; a later page that did not come is asked for
		// again on the next pull.
		pullToRefreshView.onHeaderRefreshComplete();
		pullToRefreshView.onFooterRefreshComplete();
		if(TextUtils.isEmpty(content)) {
			if (pageIndex > 1) pageIndex--;
			return;
		}
		FaultListResult result = new Gson().fromJson(content,FaultListResult.class);
		if(result.getSuccess()) {
			// The reply's total count is stored as the number of pages.
			totalPage = result.getTotalCount();
			if(result.getmalfunctions() != null) {
				// Page 1 replaces the rows; other pages append.
				if (pageIndex == 1) {
					data.clear();
				}
				data.addAll(result.getmalfunctions());
				adapter.notifyDataSetChanged();
			} else if (pageIndex > 1) {
				pageIndex--;
			}
		} else if (pageIndex > 1) {
			pageIndex--;
		}
	}
}
