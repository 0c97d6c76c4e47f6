/*
 * Shows a paged work-order list with pull-to-refresh. onRequestData starts at page 1 with an empty
 * companyId. Pulling the header reloads page 1, and pulling the footer asks for the next page
 * until pageIndex reaches totalPage. getCallback closes both refresh indicators, then clears the
 * shared list when page 1 arrives and otherwise appends.
 */
package com.talretix.alarm.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talretix.alarm.adapter.WorkOrderAdapter;
import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.WorkOrderResult;
import com.talretix.alarm.views.PullToRefreshView;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderManagerActivity extends BaseActivity implements HttpGet.InterfaceHttpGet {
    private TitleBar titleBar;
    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private TextView emptyView;
    private WorkOrderAdapter adapter;
    private String companyId;
    /**
     * A 1-based page number. It is changed before each request, and getCallback reads it to decide
     * between clearing the list and appending.
     */
    private int pageIndex;
    private List<WorkOrderResult.ItemsBean> data;
    /**
     * Taken from getTotalCount in each successful response and compared with pageIndex when the
     * footer is pulled.
     */
    private int totalPage;
    @Override
    protected void onInitVariable() {

    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_pulltorefresh);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.arrow_left);
        titleBar.setTitleText("历史记录");
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        listView = (ListView) findViewById(R.id.listView);
        listView.setDivider(getResources().getDrawable(R.color.backgroundGreen));
        listView.setDividerHeight(1);
        emptyView = (TextView) findViewById(R.id.emptyView);
        // The empty view replaces the list while data holds no items.
        listView.setEmptyView(emptyView);
        data = new ArrayList<>();
        adapter = new WorkOrderAdapter(this, data);
        listView.setAdapter(adapter);
        click();


    }
    private void click() {
        titleBar.getLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkOrderManagerActivity.this.finish();
            }
        });
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                pageIndex=1;
                getDataResources();


            }
        });
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // For example, with totalPage 3, pageIndex 3 shows "all loaded" and closes the
                // footer, while pageIndex 2 becomes 3 and fetches that page. Before any response
                // arrives, totalPage is 0, and nothing is fetched either.
                if (pageIndex>=totalPage) {
                    Utils.makeToast(WorkOrderManagerActivity.this, "已加载全部");
                    pullToRefreshView.onFooterRefreshComplete();
                } else {
                    pageIndex++;
                    getDataResources();
                }
            }
        });
    }

    private void getDataResources() {
        new HttpGet(this, this) {
            @Override
            public void onPreExecute() {

            }
        }.execute(RequestHttp.WORK_ORDER_LIST, pageIndex + "",companyId);
    }

    @Override
    protected void onRequestData() {
        pageIndex=1;
        // This is the only place companyId is set, so every request sends an empty string.
        companyId="";
        getDataResources();
    }

    @Override
    protected void onLoadData() {

    }

    protected void onRelease() {

    }

    @Override
    protected void onUnLoadData() {

    }

    @Override
    public void getCallback(int action, String str) {
        // Every reply closes the pull indicators; a later page that did not come is asked for
        // again on the next pull.
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
        if (TextUtils.isEmpty(str)) {
            if (pageIndex > 1) pageIndex--;
            return;
        }
        WorkOrderResult result = new Gson().fromJson(str, WorkOrderResult.class);
        if(result.isSuccess()){
            totalPage=result.getTotalCount();
            if(result.getItems()!=null){
                // Page 1 comes from either the first load or a header pull, and it replaces the
                // old items.
                if(pageIndex==1){
                    data.clear();
                }
                // The adapter holds this same list, so notifyDataSetChanged is enough to show both
                // appended and replaced items.
                data.addAll(result.getItems());
                adapter.notifyDataSetChanged();
            } else if (pageIndex > 1) {
                pageIndex--;
            }
        }else{
            // On failure, the server's message is shown and the current list stays as it was.
            if (pageIndex > 1) pageIndex--;
            Utils.makeToast(this,result.getShowMessage());
        }

    }
}
