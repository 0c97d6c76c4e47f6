/*
 * Activity that lists statistics pages in a pull-to-refresh ListView fed by HttpGet requests.
 * onInitView sets up the title bar, back button and gesture listeners and starts paging at 1;
 * onRequestData sends the first fetch. getCallback parses each reply with Gson, replacing rows on
 * page 1 and appending them on later pages, and the pull-up handler stops once pageIndex reaches
 * the reply's total count.
 */
package com.talretix.alarm.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talretix.alarm.adapter.BroadCastOperatorAdapter;
import com.talretix.alarm.app.R;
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

public class CountActivity extends BaseActivity implements
        HttpGet.InterfaceHttpGet {

    private TitleBar titleBar;
    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private TextView emptyView;
    /**
     * Created once and given to the adapter; afterwards it is only cleared and appended to.
     */
    private List<BroadCastListResult.ItemsBean> data;
    private BroadCastOperatorAdapter adapter;
    private int pageIndex;
    private int totalPage;
    private String companyId;
    private String companyName;

    @Override
    protected void onRequestData() {
        getDataResources();
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_pulltorefresh_broad_cast_operator);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        listView = (ListView) findViewById(R.id.listView);
        emptyView = (TextView) findViewById(R.id.emptyView);
        listView.setEmptyView(emptyView);
        listView.setDivider(getResources().getDrawable(R.color.backgroundGreen));
        listView.setDividerHeight(1);
        data = new ArrayList<>();
        adapter = new BroadCastOperatorAdapter(this, data);
        listView.setAdapter(adapter);
        titleBar.setLeftImg(R.drawable.arrow_left);
        titleBar.setTitleText("统计");
        // Starting at 1 makes the first getCallback treat its reply as a full replacement.
        pageIndex = 1;
        companyId = "0";
        titleBar.getLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullToRefreshView
                .setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
                    @Override
                    public void onHeaderRefresh(PullToRefreshView view) {
                        pageIndex = 1;
                        getDataResources();
                    }
                });
        pullToRefreshView
                .setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
                    @Override
                    public void onFooterRefresh(PullToRefreshView view) {
                        // Example: totalPage 5 and pageIndex 5 (or a total of 0) shows the
                        // all-loaded toast and stops the spinner; at 4 the index moves to 5 and
                        // that page is fetched.
                        if (pageIndex >= totalPage) {
                            Utils.makeToast(CountActivity.this, "已加载全部");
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
        companyId = "";
    }

    /**
     * Only the page number goes into the request, as text built from pageIndex; onPreExecute is
     * left empty.
     */
    private void getDataResources() {
        new HttpGet(this, this) {
            @Override
            public void onPreExecute() {
            }
        }.execute(RequestHttp.STATISTICAL_COMPANY_LIST, "" + pageIndex);
    }

    @Override
    protected void onUnLoadData() {

    }

    @Override
    public void getCallback(int id, String result) {
        // Every reply closes the pull indicators; a later page that did not come is asked for
        // again on the next pull.
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
        // Null or empty replies leave the rows as they were.
        if (TextUtils.isEmpty(result)) {
            if (pageIndex > 1) pageIndex--;
            return;
        }
        BroadCastListResult bean = new Gson().fromJson(result,
                BroadCastListResult.class);
        // A reply whose success flag is false is dropped silently, with no toast and no change to
        // the list.
        if (bean.isSuccess()) {
            totalPage = bean.getTotalCount();
            if (bean.getItems() != null) {
                // Page 1 clears stale rows first, so a pull-down refresh does not duplicate
                // entries.
                if (pageIndex == 1) {
                    data.clear();
                }
                data.addAll(bean.getItems());
                adapter.notifyDataSetChanged();
            } else if (pageIndex > 1) {
                pageIndex--;
            }
        } else if (pageIndex > 1) {
            pageIndex--;
        }

    }

    @Override
    protected void onLoadData() {
    }
}
