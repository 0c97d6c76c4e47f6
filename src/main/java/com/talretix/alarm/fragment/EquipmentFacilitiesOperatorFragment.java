/*
 * Shows a paged equipment list for a company in a pull-to-refresh view. The header gesture
 * restarts from page 1. The footer gesture requests the next page until pageIndex reaches
 * totalPage. Each request passes through getDataResources with the current pageIndex and
 * companyId, and getCallback either replaces or extends the rows. Only upDateResources and the two
 * gestures send requests. Becoming visible merely primes pageIndex and companyId without fetching.
 */
package com.talretix.alarm.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talretix.alarm.adapter.EquipmentFacilitiesAdapter;
import com.talretix.alarm.app.R;
import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.EquipmentFacilitiesBean;
import com.talretix.alarm.beans.EquipmentFacilitiesResult;
import com.talretix.alarm.views.PullToRefreshView;
import com.google.gson.Gson;
import com.v210.frame.BaseFragment;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class EquipmentFacilitiesOperatorFragment extends BaseFragment implements HttpGet.InterfaceHttpGet {

    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private TextView emptyView;
    /**
     * Same list instance the adapter renders; page-1 replies clear it before adding.
     */
    private List<EquipmentFacilitiesBean> data;
    private EquipmentFacilitiesAdapter adapter;

    /**
     * Next page to fetch. A value of 1 means replace rather than append.
     */
    private int pageIndex;
    /**
     * Refreshed from the reply's total count on each success; the footer gesture stops when it
     * equals pageIndex.
     */
    private int totalPage;
    /**
     * Third request argument, defaulted to "0" in setUserVisibleHint.
     */
    private String companyId;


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
        // The empty-view TextView takes the list's place whenever data holds no rows.
        listView.setEmptyView(emptyView);
        data = new ArrayList<>();
        adapter = new EquipmentFacilitiesAdapter(context,data);
        listView.setAdapter(adapter);

        click();
        return view;
    }

    private void click(){
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Resetting to the first page makes the reply clear the stale rows first.
                pageIndex=  1;
                getDataResources();
            }
        });

        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Once pageIndex equals totalPage, for example 4 and 4, no request is made, so the
                // footer spinner is ended directly here.
                if (totalPage==pageIndex){
                    Utils.makeToast(context, "已加载全部");
                    pullToRefreshView.onFooterRefreshComplete();
                }else {
                    // Incrementing first means the reply is treated as a later page and appended.
                    pageIndex++;
                    getDataResources();
                }
            }
        });

    }

    /**
     * Public entry point: the caller chooses the page and company, and passing page 1 reloads the
     * list from scratch.
     */
    public void upDateResources(int pageIndex, String companyId) {
        this.pageIndex = pageIndex;
        this.companyId = companyId;
        getDataResources();
    }

    private void getDataResources(){
        // The empty onPreExecute override suppresses the base class's pre-request behaviour.
        HttpGet httpGet = new HttpGet(context,this) {
            @Override
            public void onPreExecute() {
            }
        };
        // The page number is sent as a string, followed by the company id.
        httpGet.execute(RequestHttp.GET_EQUIPMENT_LIST, pageIndex+"",companyId);
    }

    @Override
    protected void onRequestData() {
    }

    @Override
    protected void onUnLoadData() {

    }

    @Override
    protected void onLoadData() {
    }

    @Override
    protected void onRelease() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Because adapter is set only in onInitView, this branch runs only before the view exists;
        // it sets defaults but sends no request.
        if (getUserVisibleHint()&&adapter==null){
            pageIndex = 1;
            companyId = "0";
        }
    }

    @Override
    public void getCallback(int requestCode, String content) {
        // A null or empty body is ignored and no spinner is stopped.
        if (TextUtils.isEmpty(content)){
            return;
        }
        EquipmentFacilitiesResult result = new Gson().fromJson(content, EquipmentFacilitiesResult.class);
        // totalPage is taken from a successful reply even when it contains no equipment list.
        if (result.getSuccess()){
            totalPage = result.getTotalCount();
            if (result.getEquipments()!=null){
                // The spinner that is stopped depends on the page: the header one for page 1,
                // otherwise the footer one.
                if(pageIndex==1){
                    data.clear();
                    pullToRefreshView.onHeaderRefreshComplete();
                }else {
                    pullToRefreshView.onFooterRefreshComplete();
                }
                data.addAll(result.getEquipments());
                adapter.notifyDataSetChanged();
            }
        }else {
            // An unsuccessful reply only shows the server's message; pageIndex keeps any increment
            // made by the footer gesture.
            Utils.makeToast(context,result.getShowMessage());
        }
    }
}
