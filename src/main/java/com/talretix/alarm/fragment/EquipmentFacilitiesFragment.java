/*
 * Loads a company's equipment list from the server, one page at a time, into a pull-to-refresh
 * list. Pulling the header resets pageIndex to 1. Pulling the footer moves to the next page unless
 * pageIndex already reaches totalPage. Every fetch goes through getDataResources, which sends
 * pageIndex and companyId. The reply arrives in getCallback, which replaces the rows for page 1
 * and appends them for any later page. pageIndex, totalPage and companyId are shared by the
 * listeners, the public upDateResources entry point and the callback.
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

public class EquipmentFacilitiesFragment extends BaseFragment implements HttpGet.InterfaceHttpGet {

    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private TextView emptyView;
    /**
     * Backing list handed to the adapter; it is cleared only when a page-1 reply succeeds.
     */
    private List<EquipmentFacilitiesBean> data;
    private EquipmentFacilitiesAdapter adapter;

    /**
     * Page to request next. The value 1 marks a fresh load, which clears the old rows in
     * getCallback.
     */
    private int pageIndex;
    /**
     * Overwritten from the result's total count on every successful reply and compared with
     * pageIndex by the footer listener.
     */
    private int totalPage;
    /**
     * Sent as the last request argument; setUserVisibleHint sets it to "0" for a first load.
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
        listView.setEmptyView(emptyView);
        data = new ArrayList<>();
        // The adapter holds this same list instance, so changing data and then calling
        // notifyDataSetChanged redraws the rows.
        adapter = new EquipmentFacilitiesAdapter(context,data);
        listView.setAdapter(adapter);

        click();
        return view;
    }

    private void click(){
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Going back to page 1 makes getCallback clear the existing rows before it adds
                // the new ones.
                pageIndex=  1;
                getDataResources();
            }
        });

        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // For example, with totalPage 3 and pageIndex 3 (or a total of 0) no request is
                // sent, so the footer spinner is stopped here instead of in getCallback.
                if (pageIndex>=totalPage){
                    Utils.makeToast(context, "已加载全部");
                    pullToRefreshView.onFooterRefreshComplete();
                }else {
                    // The page is incremented before the request, so the callback sees a value
                    // other than 1 and appends.
                    pageIndex++;
                    getDataResources();
                }
            }
        });

    }

    /**
     * For example, upDateResources(1, "5") loads page 1 for company "5" and replaces the current
     * rows.
     */
    public void upDateResources(int pageIndex, String companyId) {
        this.pageIndex = pageIndex;
        this.companyId = companyId;
        getDataResources();
    }

    private void getDataResources(){
        // onPreExecute is overridden with an empty body, so the base class's pre-request step does
        // not run.
        HttpGet httpGet = new HttpGet(context,this) {
            @Override
            public void onPreExecute() {
            }
        };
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
        // The first load runs when the fragment becomes visible with no rows, also before its view
        // (and adapter) is built.
        if (getUserVisibleHint()&&(adapter==null||adapter.getCount()==0)){
            pageIndex = 1;
            companyId = "0";
            getDataResources();
        }
    }

    @Override
    public void getCallback(int requestCode, String content) {
        // Every reply closes the pull indicators; a later page that did not come is asked for
        // again on the next pull.
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
        if (TextUtils.isEmpty(content)){
            if (pageIndex > 1) pageIndex--;
            return;
        }
        EquipmentFacilitiesResult result = new Gson().fromJson(content, EquipmentFacilitiesResult.class);
        // totalPage is updated on success even when the equipment list is null.
        if (result.getSuccess()){
            totalPage = result.getTotalCount();
            if (result.getEquipments()!=null){
                if(pageIndex==1){
                    data.clear();
                }
                data.addAll(result.getEquipments());
                adapter.notifyDataSetChanged();
            }else if (pageIndex > 1){
                pageIndex--;
            }
        }else {
            // On failure the server's message is shown and the rows are left as they were.
            if (pageIndex > 1) pageIndex--;
            Utils.makeToast(context,result.getShowMessage());
        }
    }
}
