/*
 * Shows a paged list of maintenance records for the one maintenance item passed in through the
 * launching Intent. onInitView builds the pull-to-refresh list around a shared data list and
 * adapter, requests page 1, then wires the refresh listeners in click(). Every request goes
 * through getDataResources, and its reply arrives in getCallback. getCallback uses pageIndex to
 * decide whether the page replaces the list or is appended, and it stores totalPage for the
 * footer's end-of-data check.
 */
package com.talretix.alarm.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talretix.alarm.adapter.MaintenanceHistoryAdapter;
import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.MaintenanceBean;
import com.talretix.alarm.beans.MaintenanceResult;
import com.talretix.alarm.views.PullToRefreshView;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceHistoryActivity extends BaseActivity implements HttpGet.InterfaceHttpGet{

    private ListView listView;
    private TitleBar titleBar;
    private MaintenanceHistoryAdapter adapter;
    private PullToRefreshView pullToRefreshView;
    /**
     * totalPage holds the total from the last successful reply; pageIndex is the page being
     * requested, starting at 1.
     */
    private int totalPage, pageIndex;

    private List<MaintenanceBean> data;
    private MaintenanceBean maintenanceBean;
    private TextView emptyView;

    View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.leftImg) {
                finish();
            }
        }
    };
    @Override
    protected void onInitVariable() {

        // The id, start time and end time of this bean become the request parameters, so it must
        // be set before getDataResources first runs.
        maintenanceBean = (MaintenanceBean) getIntent().getSerializableExtra("Bean");
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_pulltorefresh);
        titleBar = (TitleBar) findViewById(R.id.title_bar) ;;
        titleBar.setLeftImg(R.drawable.arrow_left);
        titleBar.setTitleText("维保历史信息");
        // This listener is replaced by the one set in click(); both only finish the screen.
        titleBar.getLeftImg().setOnClickListener(myClick);

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        listView = (ListView) findViewById(R.id.listView);
        emptyView = (TextView) findViewById(R.id.emptyView);
        // With setEmptyView, the list shows emptyView whenever the adapter has no rows.
        listView.setEmptyView(emptyView);

        listView.setDivider(getResources().getDrawable(R.color.backgroundGreen));
        listView.setDividerHeight(1);
        data = new ArrayList<>();
        adapter = new MaintenanceHistoryAdapter(this, data);
        listView.setAdapter(adapter);
        pageIndex = 1;
        getDataResources();
        click();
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

    private void click() {


        titleBar.getLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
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

                // Example: with totalPage 3 (or 0), a footer pull at pageIndex 3 only shows the
                // all-loaded toast and closes the footer, while a pull at pageIndex 2 moves to 3
                // and requests that page.
                if (pageIndex >= totalPage) {
                    Utils.makeToast(MaintenanceHistoryActivity.this, "已加载全部");
                    pullToRefreshView.onFooterRefreshComplete();
                } else {
                    pageIndex += 1;
                    getDataResources();
                }

            }
        });

    }


    private void getDataResources() {

         // Parameters go out as text in this order: page, item id, start time, end time; numbers
         // become strings by concatenation with an empty string.
         new HttpGet(this, this) {
             @Override
             public void onPreExecute() {}
         }.execute(RequestHttp.GET_MAINTENANCE_RECORD_LIST, pageIndex + "", maintenanceBean.getMaintenanceInfoId(), maintenanceBean.getMaintenanceStartTime() + "",
         maintenanceBean.getMaintenanceEndTime() + "");
    }


    @Override
    public void getCallback(int requestCode, String result) {

        // Every reply closes the pull indicators; a later page that did not come is asked for
        // again on the next pull.
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
        if (TextUtils.isEmpty(result)) {
            if (pageIndex > 1) pageIndex--;
            return;
        }
        MaintenanceResult maintenanceResult = new Gson().fromJson(result, MaintenanceResult.class);
        if (!maintenanceResult.getSuccess()) {
            if (pageIndex > 1) pageIndex--;
            return;
        }
        totalPage = maintenanceResult.getTotalCount();

        // A missing or empty record list returns here: on page 1 it empties the list, a later
        // page is asked for again on the next pull.
        if (maintenanceResult.getMaintenanceRecords() == null || maintenanceResult.getMaintenanceRecords().size() == 0) {
            if (pageIndex > 1) pageIndex--;
            else data.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        // Page 1 comes from the first load or a header pull, so it clears the old rows first; any
        // later page is appended to them.
        if (pageIndex == 1) {
            data.clear();
        }
        data.addAll(maintenanceResult.getMaintenanceRecords());
        adapter.notifyDataSetChanged();


    }
}
