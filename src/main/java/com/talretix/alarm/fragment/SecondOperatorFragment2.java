/*
 * Shows a paged list of per-company daily broadcast statistics fetched from
 * STATISTICAL_COMPANY_LIST. getDataResources sends only pageIndex, and getCallback parses the
 * reply, replacing the rows for page 1 and appending later pages. The pull-to-refresh listeners
 * are attached in onRequestData rather than onInitView, so pulling does nothing until
 * onRequestData has run, either from the base class or from setCompany. The first load happens
 * when the page becomes visible and the list is still empty.
 */
package com.talretix.alarm.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talretix.alarm.adapter.BroadCastOperatorAdapter;
import com.talretix.alarm.app.R;
import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.BroadCastListResult;
import com.talretix.alarm.views.PullToRefreshView;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.frame.BaseFragment;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 日播放量
 */

public class SecondOperatorFragment2 extends BaseFragment implements HttpGet.InterfaceHttpGet{

    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private TextView emptyView;
    private BroadCastOperatorAdapter adapter;
    private List<BroadCastListResult.ItemsBean> data;
    private int pageIndex;
    private int totalPage;
    private String companyId;
    private String companyName;

    @Override
    protected void onInitVariable() {
        // onInitView overwrites this with "0", and companyId is never part of this fragment's
        // request.
        companyId = "";
    }

    @Override
    protected View onInitView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_pulltorefresh_broad_cast_operator,null);
        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pullToRefreshView);
        listView = (ListView) view.findViewById(R.id.listView);
        emptyView = (TextView) view.findViewById(R.id.emptyView);
        listView.setEmptyView(emptyView);
        listView.setDivider(getResources().getDrawable(R.color.backgroundGreen));
        listView.setDividerHeight(1);

        // The adapter is built over this same list, which getCallback clears and fills.
        data = new ArrayList<>();
        adapter = new BroadCastOperatorAdapter((BaseActivity)getActivity(),data);
        listView.setAdapter(adapter);

        pageIndex = 1;
        companyId = "0";


        return view;
    }

    public void setCompany(String company_id,String company_name){
        companyId = company_id;
        companyName = company_name;
        // onRequestData only reattaches the pull listeners here; it does not send a request.
        onRequestData();
    }

    @Override
    protected void onRequestData() {
        // Each call replaces the previous listeners, so calling it more than once is harmless.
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
                // Paging stops once pageIndex reaches totalPage; until then each footer
                // pull asks for the next page.
                if(pageIndex >= totalPage){
                    Utils.makeToast(getActivity(),"已加载全部");
                    pullToRefreshView.onFooterRefreshComplete();
                }else{
                    pageIndex = pageIndex + 1;
                    getDataResources();
                }
            }
        });
    }

    private void getDataResources() {
        // The empty onPreExecute override replaces the base class's pre-execute step.
        new HttpGet(getActivity(), this) {

            @Override
            public void onPreExecute() {

            }
        }.execute(RequestHttp.STATISTICAL_COMPANY_LIST, pageIndex+"");
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            // The list is reloaded only while empty, so switching back to this page keeps the rows
            // and page already loaded.
            if(adapter==null || adapter.getCount() == 0){
                pageIndex = 1;
                getDataResources();
            }

        }
    }

    @Override
    protected void onLoadData() {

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
        BroadCastListResult result = new Gson().fromJson(content,BroadCastListResult.class);
        if(result.isSuccess()) {
            // The total count is used as the page count for the footer check.
            totalPage = result.getTotalCount();
            if(result.getItems() != null) {
                // Page 1 replaces the rows; other pages append.
                if (pageIndex == 1) {
                    data.clear();
                }
                data.addAll(result.getItems());
                adapter.notifyDataSetChanged();
            } else if (pageIndex > 1) {
                pageIndex--;
            }
        } else if (pageIndex > 1) {
            pageIndex--;
        }
    }
}
