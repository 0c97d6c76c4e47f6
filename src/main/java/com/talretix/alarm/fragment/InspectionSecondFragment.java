/*
 * Shows a paged, pull-to-refresh list of inspection photo records for one company. The layout and
 * paging match the scan list: pageIndex and companyId go with every request, a pull down reloads
 * page 1, and a pull up asks for the next page until totalPage is reached. The first load does not
 * run in onRequestData but in setUserVisibleHint, and only while the list is still empty.
 * getCallback ends both refresh indicators, clears the list on page 1 and appends later
 * pages.
 */
package com.talretix.alarm.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talretix.alarm.adapter.InspectionSecondAdapter;
import com.talretix.alarm.app.R;
import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.InspectionPhotoResult;
import com.talretix.alarm.views.PullToRefreshView;
import com.google.gson.Gson;
import com.v210.frame.BaseFragment;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class InspectionSecondFragment extends BaseFragment implements HttpGet.InterfaceHttpGet {
    private PullToRefreshView pullToRefreshView;
    /**
     * 1-based page currently requested; page 1 makes getCallback replace the rows instead of
     * appending.
     */
    private int pageIndex;
    /**
     * Last total count from the server; the footer listener compares it with pageIndex to stop
     * paging.
     */
    private int totalPage;
    private ListView listView;
    private TextView emptyView;
    private List<InspectionPhotoResult.ItemsBean> data;
    private InspectionSecondAdapter adapter;
    private String companyId;

    @Override
    protected void onInitVariable() {
    }

    @Override
    protected View onInitView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_pulltorefresh, null);
        pullToRefreshView = (PullToRefreshView) view
                .findViewById(R.id.pullToRefreshView);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setDivider(getResources().getDrawable(R.color.backgroundGreen));
        listView.setDividerHeight(1);
        emptyView = (TextView) view.findViewById(R.id.emptyView);
        // The empty view shows while no photo records are loaded.
        listView.setEmptyView(emptyView);
        // The adapter and this fragment share this list, so changes must be followed by
        // notifyDataSetChanged.
        data = new ArrayList<>();
        adapter = new InspectionSecondAdapter(context, data);
        listView.setAdapter(adapter);
        click();
        return view;
    }

    private void click() {
        pullToRefreshView
                .setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

                    @Override
                    public void onHeaderRefresh(PullToRefreshView view) {
                        // Going back to page 1 makes the reply replace the current rows.
                        pageIndex = 1;
                        getDataResources();
                    }
                });
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Stops once pageIndex reaches totalPage. For example, with totalPage 2, page
                // 1 moves to 2 and is fetched, and the next pull shows the "all loaded" toast.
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
     * Fetches the given page for the given company. Pages above 1 are appended.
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
        // Sends the page as a string with companyId. No result code is set, since getCallback
        // handles only this one request type.
        httpGet.execute(RequestHttp.INSPECTION_PHOTOS, pageIndex + "", companyId);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            // Loads only when the tab becomes visible and no rows are present, so coming back to a
            // filled tab does not fetch again. That first load uses company "0".
            if (adapter == null || adapter.getCount() == 0) {
                pageIndex = 1;
                companyId = "0";
                getDataResources();
            }
        }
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

    @Override
    protected void onRelease() {

    }

    @Override
    public void getCallback(int resultCode, String result) {
        // Every reply closes the pull indicators; a later page that did not come is asked for
        // again on the next pull. An empty reply leaves the list as it was.
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
        if (TextUtils.isEmpty(result)) {
            if (pageIndex > 1) pageIndex--;
            return;
        }
        InspectionPhotoResult inspectionPhotoResult = new Gson().fromJson(result, InspectionPhotoResult.class);
        if (inspectionPhotoResult.isSuccess()) {
            // Keeps the server's total count for the footer's end-of-list check.
            totalPage = inspectionPhotoResult.getTotalCount();
            if (inspectionPhotoResult.getItems() != null) {
                // A first-page reply clears the old rows so that a refresh or company change
                // starts from scratch.
                if (pageIndex == 1) {
                    data.clear();
                }
                data.addAll(inspectionPhotoResult.getItems());
                adapter.notifyDataSetChanged();
            } else if (pageIndex > 1) {
                pageIndex--;
            }
        } else {
            if (pageIndex > 1) pageIndex--;
            Utils.makeToast(context, inspectionPhotoResult.getShowMessage());
        }
    }

    /**
     * Switches company and reloads from page 1, which replaces the existing rows.
     */
    public void refresh(String companyId) {
        pageIndex = 1;
        this.companyId = companyId;
        getDataResources();
    }
}
