/*
 * The work-order tab of the inspection screens: a paged, pull-to-refresh list of work orders.
 * The first page loads in onRequestData; a pull down reloads page 1 and a pull up asks for the
 * next page until totalPage is reached. refresh reloads page 1, and refresh(String) first
 * switches the company. Rows open the order detail through the hosting activity.
 */
package com.talretix.alarm.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talretix.alarm.adapter.WorkOrderAdapter;
import com.talretix.alarm.app.R;
import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.WorkOrderResult;
import com.talretix.alarm.views.PullToRefreshView;
import com.google.gson.Gson;
import com.v210.frame.BaseFragment;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The class implements HttpGet.InterfaceHttpGet so that the HttpGet built in getDataResources can
 * hand each response body back to getCallback.
 */
public class WorkOrderManagerFragment extends BaseFragment implements HttpGet.InterfaceHttpGet {
    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private TextView emptyView;
    /**
     * This is the same list object that is passed to the adapter. Rows change only by editing it
     * and then calling notifyDataSetChanged, so it must not be reassigned.
     */
    private List<WorkOrderResult.ItemsBean> data;
    private WorkOrderAdapter adapter;
    /**
     * pageIndex is the 1-based page last requested. getCallback reads it to decide between
     * replacing and appending, so it has to keep its value until that page's response arrives.
     */
    private int pageIndex;
    /**
     * totalPage stays 0 until the first successful response and then takes getTotalCount from each
     * successful result.
     */
    private int totalPage;
    /**
     * companyId starts empty and is sent as the last request argument until refresh(String)
     * replaces it.
     */
    private String companyId = "";

    @Override
    protected void onInitVariable() {

    }

    @Override
    protected View onInitView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_pulltorefresh, null);
        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pullToRefreshView);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setDivider(getResources().getDrawable(R.color.backgroundGreen));
        listView.setDividerHeight(1);
        emptyView = (TextView) view.findViewById(R.id.emptyView);
        // The ListView shows emptyView on its own whenever the adapter has no rows.
        listView.setEmptyView(emptyView);
        data = new ArrayList<>();
        adapter = new WorkOrderAdapter(context, data);
        listView.setAdapter(adapter);
        click();
        return view;
    }

    private void click() {
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // A pull down always restarts at page 1, so getCallback clears the old rows before
                // adding the new ones.
                pageIndex = 1;
                getDataResources();
            }
        });
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The check is for equality. With totalPage 3 and pageIndex 3, the footer just
                // closes after a toast. With pageIndex 2, page 3 is requested.
                if (totalPage == pageIndex) {
                    Utils.makeToast(context, "已加载全部");
                    pullToRefreshView.onFooterRefreshComplete();
                } else {
                    pageIndex++;
                    getDataResources();
                }
            }
        });
    }

    private void getDataResources() {
        // The anonymous subclass overrides onPreExecute with an empty body and no super call, so
        // the base class's own pre-request step is not run for these requests.
        new HttpGet(context, this) {
            @Override
            public void onPreExecute() {

            }
        }.execute(RequestHttp.WORK_ORDER_LIST, pageIndex + "", companyId);
    }

    public void refresh() {
        pageIndex = 1;
        getDataResources();
    }

    /**
     * The new id is stored before reloading, so the page-1 request already carries it.
     */
    public void refresh(String companyId) {
        this.companyId = companyId;
        refresh();
    }

    @Override
    protected void onRequestData() {
        refresh();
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
    public void getCallback(int action, String str) {
        // An empty response returns early and leaves the current rows as they are.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        WorkOrderResult result = new Gson().fromJson(str, WorkOrderResult.class);
        if (result.isSuccess()) {
            totalPage = result.getTotalCount();
            if (result.getItems() != null) {
                // For page 1 the rows are replaced and the header is closed. Any later page
                // appends its items below the existing rows and closes the footer.
                if (pageIndex == 1) {
                    data.clear();
                    pullToRefreshView.onHeaderRefreshComplete();
                } else {
                    pullToRefreshView.onFooterRefreshComplete();
                }
                data.addAll(result.getItems());
                adapter.notifyDataSetChanged();
            }
        } else {
            // On failure the server's message is shown and the list keeps its rows.
            Utils.makeToast(context, result.getShowMessage());
        }
    }
}
