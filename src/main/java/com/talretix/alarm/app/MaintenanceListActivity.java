/*
 * Shows the paged list of maintenance items, fetched by page number for company "0". onInitView
 * sets up the pull-to-refresh list over a shared data list and adapter, loads page 1, and then
 * registers the listeners in click(). A header pull reloads from page 1. A footer pull moves to
 * the next page unless the last one is reached. getCallback merges each successful reply into the
 * list according to pageIndex.
 */
package com.talretix.alarm.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talretix.alarm.adapter.MaintenanceAdapter;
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

public class MaintenanceListActivity extends BaseActivity implements HttpGet.InterfaceHttpGet{

    private ListView listView;
    private TitleBar titleBar;
    private MaintenanceAdapter adapter;
    private PullToRefreshView pullToRefreshView;
    /**
     * totalPage comes from the latest successful reply; pageIndex is the page most recently
     * requested.
     */
    private int totalPage, pageIndex;

    private List<MaintenanceBean> data;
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

    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_pulltorefresh);
        titleBar = (TitleBar) findViewById(R.id.title_bar) ;;
        titleBar.setLeftImg(R.drawable.arrow_left);
        titleBar.setTitleText("维保信息");
        titleBar.getLeftImg().setOnClickListener(myClick);

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        listView = (ListView) findViewById(R.id.listView);
        emptyView = (TextView) findViewById(R.id.emptyView);
        listView.setEmptyView(emptyView);

        listView.setDivider(getResources().getDrawable(R.color.backgroundGreen));
        listView.setDividerHeight(1);
        data = new ArrayList<>();
        adapter = new MaintenanceAdapter(this, data);
        listView.setAdapter(adapter);
        // pageIndex must be 1 before the first request, so that getCallback treats the reply as a
        // fresh list.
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

                // Example: with totalPage 4 and pageIndex 4 (or totalPage 0), nothing is fetched and
                // the footer is closed; at pageIndex 2 the page moves to 3 and is requested.
                if (pageIndex >= totalPage) {
                    Utils.makeToast(MaintenanceListActivity.this, "已加载全部");
                    pullToRefreshView.onFooterRefreshComplete();
                } else {
                    pageIndex += 1;
                    getDataResources();
                }

            }
        });

    }


    private void getDataResources() {

       // The page number and company "0" are sent as text; the reply comes back through this
       // activity's getCallback.
       new HttpGet(this, this) {
           @Override
           public void onPreExecute() {}
       }.execute(RequestHttp.GET_MAINTENANCE_INFO_LIST, pageIndex + "", "0");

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
        // totalPage is updated by every successful reply, even one with no items, so the footer
        // check always uses the latest count.
        totalPage = maintenanceResult.getTotalCount();

        // A missing or empty item list ends handling here and leaves the current rows unchanged.
        if (maintenanceResult.getMaintenanceInfos() == null || maintenanceResult.getMaintenanceInfos().size() == 0) {
            if (pageIndex > 1) pageIndex--;
            return;
        }

        // On page 1 the old rows are cleared; on later pages the rows are appended.
        if (pageIndex == 1) {
            data.clear();
        }
        data.addAll(maintenanceResult.getMaintenanceInfos());
        adapter.notifyDataSetChanged();


    }
}
