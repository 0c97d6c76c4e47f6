/*
 * Shows the paged list of maintenance items filtered by a company that the user picks from a
 * company list screen. The title's right text launches the picker. onActivityResult stores the
 * chosen company id, shows its name and reloads from page 1. Header and footer pulls reuse the
 * same companyId with pageIndex reset or advanced. getCallback then replaces or extends the shared
 * data list behind the adapter.
 */
package com.talretix.alarm.app;

import android.content.Intent;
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

public class MaintenanceOperatorListActivity extends BaseActivity implements HttpGet.InterfaceHttpGet{

    private ListView listView;
    private TitleBar titleBar;
    private MaintenanceAdapter adapter;
    private PullToRefreshView pullToRefreshView;
    private int totalPage, pageIndex;
    /**
     * This company filter is sent with every request; it starts as "0" and changes only when a
     * company is picked.
     */
    private String companyId;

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
        // The right-hand text opens the company picker and later shows the chosen company's name.
        titleBar.setRightText("选择企业");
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
        pageIndex = 1;
        companyId = "0";
        // No request is made here, so the list stays empty until a company is picked or the header
        // is pulled, which fetches with companyId "0".
        click();
    }

    @Override
    protected void onRequestData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) return;

        // Only a reply to request code 100 with result code 101 is used; its extras carry
        // companyId and companyName, and the list then reloads from page 1 for that company.
        if (requestCode == 100  && resultCode == 101) {
            companyId = data.getExtras().getString("companyId");

            titleBar.getRightText().setText(data.getExtras().getString("companyName"));

            pageIndex = 1;
            getDataResources();
        }

    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onUnLoadData() {

    }

    private void click() {

        titleBar.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivityForResult(new Intent(MaintenanceOperatorListActivity.this, CompanyListActivity.class), 100);

            }
        });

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

                // This is the same end check as elsewhere: when pageIndex reaches totalPage (0
                // before any reply), nothing is fetched and only the footer is closed.
                if (pageIndex >= totalPage) {
                    Utils.makeToast(MaintenanceOperatorListActivity.this, "已加载全部");
                    pullToRefreshView.onFooterRefreshComplete();
                } else {
                    pageIndex += 1;
                    getDataResources();
                }

            }
        });

    }


    private void getDataResources() {

         // Both the page number and companyId are sent as text, in that order.
         new HttpGet(this, this) {
             @Override
             public void onPreExecute() {}
         }.execute(RequestHttp.GET_MAINTENANCE_INFO_LIST, pageIndex + "", companyId);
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

        // Only a null list returns here; an empty page 1 still clears the previous company's rows,
        // so the empty view appears after switching to a company with no items.
        if (maintenanceResult.getMaintenanceInfos() == null) {
            if (pageIndex > 1) pageIndex--;
            return;
        }

        if (pageIndex == 1) {
            data.clear();
        }
        data.addAll(maintenanceResult.getMaintenanceInfos());
        adapter.notifyDataSetChanged();


    }
}
