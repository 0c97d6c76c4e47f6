/*
 * Shows a paged, pull-to-refresh list of per-company broadcast statistics fetched with an HTTP GET
 * that sends only the page number. onRequestData starts at page 1, header pulls reload page 1, and
 * footer pulls advance until the page reaches totalPage. getCallback either replaces or extends the
 * shared data list and then notifies the adapter. The right title text opens
 * CalculateListActivity.
 */
package com.talretix.alarm.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talretix.alarm.adapter.BroadCastOperatorAdapter;
import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.BroadCastListResult;
import com.talretix.alarm.views.PullToRefreshView;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BroadCastOperatorListActivity extends BaseActivity implements HttpGet.InterfaceHttpGet {
    private String companyId;

    private TitleBar titleBar;
    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private TextView emptyView;

    /**
     * Shared with the adapter; changed in place and followed by notifyDataSetChanged.
     */
    private List<BroadCastListResult.ItemsBean> data;
    private BroadCastOperatorAdapter adapter;

    /**
     * 1-based page of the next request; page 1 marks a reply that replaces the list.
     */
    private int pageIndex;
    private int totalPage;

    View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.leftImg) {
                finish();
            }
        }
    };

    @Override
    protected void onInitVariable() {
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_pulltorefresh_broad_cast_operator);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.arrow_left);
        titleBar.setTitleText("统计");
        titleBar.setRightText("每日播报");
        titleBar.getLeftImg().setOnClickListener(myClick);

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        listView = (ListView) findViewById(R.id.listView);
        emptyView = (TextView) findViewById(R.id.emptyView);
        listView.setEmptyView(emptyView);
        listView.setDivider(getResources().getDrawable(R.color.backgroundGreen));
        listView.setDividerHeight(1);
        data = new ArrayList<>();
        adapter = new BroadCastOperatorAdapter(this, data);
        listView.setAdapter(adapter);

        pageIndex = 1;
        companyId = "0";

        // No request is made here; the first load comes from onRequestData.
        click();
    }

    private void click() {
        titleBar.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BroadCastOperatorListActivity.this,CalculateListActivity.class));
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
                // When the current page already reaches the reported totalPage, no request is sent,
                // so the footer indicator is closed here and an "all loaded" toast shown.
                if (pageIndex >= totalPage) {
                    Utils.makeToast(BroadCastOperatorListActivity.this, "已加载全部");
                    pullToRefreshView.onFooterRefreshComplete();
                    return;
                }
                pageIndex++;
                getDataResources();
            }
        });

    }


    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onUnLoadData() {

    }

    private void getDataResources() {
        // Sends only the endpoint and page number. The empty onPreExecute overrides HttpGet's
        // pre-execute step without calling super, and the reply comes back in getCallback.
        new HttpGet(this, this) {
            @Override
            public void onPreExecute() {

            }
        }.execute(RequestHttp.STATISTICAL_COMPANY_LIST, pageIndex + "");
    }

    @Override
    protected void onRequestData() {
        // Resets to page 1 so the reply clears the old rows instead of appending to them.
        pageIndex = 1;
        getDataResources();

    }

    @Override

    public void getCallback(int requestCode, String result) {
        // Every reply closes the pull indicators; a later page that did not come is asked for
        // again on the next pull. Empty replies and a null items list leave the rows untouched.
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
        if (TextUtils.isEmpty(result)) {
            if (pageIndex > 1) pageIndex--;
            return;
        }
        BroadCastListResult list = new Gson().fromJson(result, BroadCastListResult.class);
        if (list.isSuccess()) {
            totalPage = list.getTotalCount();
            if (list.getItems() != null) {
                // Page 1 replaces the rows; any later page appends.
                if (pageIndex == 1) {
                    data.clear();
                }
                data.addAll(list.getItems());
                adapter.notifyDataSetChanged();
            } else if (pageIndex > 1) {
                pageIndex--;
            }
        } else if (pageIndex > 1) {
            pageIndex--;
        }
    }

}
