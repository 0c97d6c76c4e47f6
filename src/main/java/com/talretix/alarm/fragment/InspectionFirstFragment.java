/*
 * Shows a paged, pull-to-refresh list of equipment scan records for one company. pageIndex and
 * companyId are the shared state that getDataResources sends with each request. A pull down resets
 * to page 1, and a pull up moves to the next page until it reaches totalPage. getCallback ends
 * both refresh indicators, then replaces the list for page 1 and appends for later pages. The
 * first load runs in onRequestData with company "0", and refresh or upDateResources let the
 * caller change the company.
 */
package com.talretix.alarm.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talretix.alarm.adapter.InspectionFirstAdapter;
import com.talretix.alarm.app.R;
import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.InspectionFirstBean;
import com.talretix.alarm.views.PullToRefreshView;
import com.google.gson.Gson;
import com.v210.frame.BaseFragment;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class InspectionFirstFragment extends BaseFragment implements
        HttpGet.InterfaceHttpGet {
    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private List<InspectionFirstBean.ItemsBean> data;
    private InspectionFirstAdapter adapter;
    private TextView emptyView;
    /**
     * 1-based page currently requested; getCallback checks it to decide between replacing and
     * appending.
     */
    private int pageIndex;
    /**
     * Set from the server's total count on each successful reply and compared with pageIndex to
     * stop paging.
     */
    private int totalPage;
    private String companyId;

    @Override
    protected void onInitVariable() {

    }

    protected View onInitView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_pulltorefresh, null);
        pullToRefreshView = (PullToRefreshView) view
                .findViewById(R.id.pullToRefreshView);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setDivider(getResources().getDrawable(R.color.backgroundGreen));
        listView.setDividerHeight(1);
        emptyView = (TextView) view.findViewById(R.id.emptyView);

        // The empty view is shown while the adapter has no rows.
        listView.setEmptyView(emptyView);
        // The adapter holds this same list, so it is changed in place and then
        // notifyDataSetChanged is called.
        data = new ArrayList<>();
        adapter = new InspectionFirstAdapter(context, data);
        listView.setAdapter(adapter);

        click();
        return view;
    }

    private void click() {
        pullToRefreshView
                .setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

                    @Override
                    public void onHeaderRefresh(PullToRefreshView view) {
                        // Going back to page 1 makes getCallback clear the old rows before adding
                        // new ones.
                        pageIndex = 1;
                        getDataResources();
                    }
                });
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Paging stops once pageIndex reaches totalPage. With totalPage 3 and pageIndex 2,
                // the next pull loads page 3, and the pull after that (or any pull with a total of
                // 0) shows "all loaded" and ends the footer.
                if (pageIndex >= totalPage) {
                    Utils.makeToast(context, "已加载全部");
                    pullToRefreshView.onFooterRefreshComplete();
                    return;
                } else {
                    pageIndex++;
                }
                getDataResources();
            }
        });
    }

    /**
     * Sets the page and company and then fetches. Any page other than 1 is appended to the current
     * rows.
     */
    public void upDateResources(int pageIndex, String companyId) {
        this.pageIndex = pageIndex;
        this.companyId = companyId;
        getDataResources();
    }

    private void getDataResources() {
        HttpGet httpGet = new HttpGet(context, this) {
            @Override
            public void onPreExecute() {

            }
        };
        // The page number is sent as a string together with companyId. No result code is set, and
        // getCallback does not use one.
        httpGet.execute(RequestHttp.EQUIPMENT_SCAN_LIST, pageIndex + "", companyId);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            if (adapter != null) {
            }
        }
    }

    @Override
    protected void onRequestData() {
        // First load uses company "0" and page 1.
        pageIndex = 1;
        companyId = "0";
        getDataResources();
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
    public void getCallback(int resultCode, String result) {
        // Every reply closes the pull indicators; a later page that did not come is asked for
        // again on the next pull.
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
        if (TextUtils.isEmpty(result)) {
            if (pageIndex > 1) pageIndex--;
            return;
        }
        InspectionFirstBean inspectionFirstBean = new Gson().fromJson(result, InspectionFirstBean.class);
        if (inspectionFirstBean.isSuccess()) {
            // The value compared with pageIndex in the footer listener comes from getTotalCount.
            totalPage = inspectionFirstBean.getTotalCount();
            if (inspectionFirstBean.getItems() != null) {
                // Page 1 replaces the list, and later pages are added after the existing rows.
                if (pageIndex == 1) {
                    data.clear();
                }
                data.addAll(inspectionFirstBean.getItems());
                adapter.notifyDataSetChanged();
            } else if (pageIndex > 1) {
                pageIndex--;
            }
        } else {
            if (pageIndex > 1) pageIndex--;
            Utils.makeToast(context, inspectionFirstBean.getShowMessage());
        }
    }

    /**
     * Switches to another company and reloads from page 1, which replaces the current rows.
     */
    public void refresh(String companyId) {
        pageIndex = 1;
        this.companyId = companyId;
        getDataResources();
    }
}
