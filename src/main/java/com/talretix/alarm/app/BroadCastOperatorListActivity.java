/*
 * Shows a paged, pull-to-refresh list of per-company broadcast statistics fetched with an HTTP GET
 * that sends only the page number. onRequestData starts at page 1, header pulls reload page 1, and
 * footer pulls advance until the page equals totalPage. getCallback either replaces or extends the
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
                // When the current page already equals the reported totalPage, no request is sent,
                // so the footer indicator is closed here and an "all loaded" toast shown.
                if (totalPage == pageIndex) {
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
        // Empty replies are ignored; a null items list also leaves the rows and the refresh
        // indicators untouched.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        BroadCastListResult list = new Gson().fromJson(result, BroadCastListResult.class);
        if (list.isSuccess()) {
            totalPage = list.getTotalCount();
            if (list.getItems() != null) {
                // Page 1 ends the header pull and replaces the rows; any later page ends the
                // footer pull and appends.
                if (pageIndex == 1) {
                    data.clear();
                    pullToRefreshView.onHeaderRefreshComplete();
                } else {
                    pullToRefreshView.onFooterRefreshComplete();
                }
                data.addAll(list.getItems());
                adapter.notifyDataSetChanged();
            }
        }
    }

}
