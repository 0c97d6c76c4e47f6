/*
 * Shows a paged list of RFID records from GET_RFID_LIST for a company set by the host through
 * upDateResources, with pull-down to reload and pull-up to load the next page. Becoming visible
 * only resets pageIndex, so the first request comes from upDateResources or a
 * gesture. Every request's reply goes to getCallback. It replaces rows on page 1, appends them on
 * later pages, and shows the server's message when the reply reports failure.
 */
package com.talretix.alarm.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talretix.alarm.adapter.RfidListAdapter;
import com.talretix.alarm.app.R;
import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.RfidBean;
import com.talretix.alarm.beans.RfidResult;
import com.talretix.alarm.views.PullToRefreshView;
import com.google.gson.Gson;
import com.v210.frame.BaseFragment;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RfidManageListOperatorFragment extends BaseFragment implements HttpGet.InterfaceHttpGet {
    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    /**
     * pageIndex is the last page requested. totalPage is the total count from the latest
     * successful reply, and it stays 0 before the first one.
     */
    private int pageIndex, totalPage;
    private TextView emptyView;
    private List<RfidBean> data;
    private RfidListAdapter adapter;
    /**
     * companyId stays null until upDateResources sets it.
     */
    private String companyId;

    @Override
    protected void onInitVariable() {

    }

    @Override
    protected View onInitView(LayoutInflater inflater, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_pulltorefresh, null);
        pullToRefreshView = (PullToRefreshView) v.findViewById(R.id.pullToRefreshView);
        listView = (ListView) v.findViewById(R.id.listView);
        emptyView = (TextView) v.findViewById(R.id.emptyView);
        listView.setDivider(getResources().getDrawable(R.color.backgroundGreen));
        listView.setDividerHeight(1);
        listView.setEmptyView(emptyView);
        data = new ArrayList<>();
        adapter = new RfidListAdapter(context, data);
        listView.setAdapter(adapter);
        click();
        return v;
    }

    private void click() {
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
                // With a total of 2, pulling up on page 1 requests page 2, and a further pull only
                // shows the toast and closes the footer.
                if (pageIndex >= totalPage) {
                    Utils.makeToast(context, "已加载全部");
                    pullToRefreshView.onFooterRefreshComplete();
                    return;
                }
                pageIndex++;
                getDataResources();
            }
        });
    }

    @Override
    protected void onRequestData() {

    }

    /**
     * Both values are stored before the request so getCallback and later gestures use them.
     */
    public void upDateResources(int pageIndex, String companyId){
        this.pageIndex = pageIndex;
        this.companyId = companyId;
        getDataResources();
    }

    private void getDataResources() {
        new HttpGet(context, this) {
            @Override
            public void onPreExecute() {
            }
        }.execute(RequestHttp.GET_RFID_LIST, pageIndex + "", companyId);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // With an empty list, or none built yet, this only sets page 1 and keeps the company
        // handed over; no request is sent here, so the next pull gesture or upDateResources call
        // does the loading.
        if (getUserVisibleHint() && (adapter == null || adapter.getCount() == 0)) {
            pageIndex = 1;
        }
    }

    @Override
    protected void onRelease() {

    }

    @Override
    public void getCallback(int type, String str) {
        // Every reply closes the pull indicators; a later page that did not come is asked for
        // again on the next pull. An empty reply returns before parsing.
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
        if (TextUtils.isEmpty(str)) {
            if (pageIndex > 1) pageIndex--;
            return;
        }
        RfidResult result = new Gson().fromJson(str, RfidResult.class);
        // A failed reply shows getShowMessage as a toast and leaves data unchanged.
        if (result.getSuccess()) {
            totalPage = result.getTotalCount();
            // Only a null RFID list returns early. An empty list on page 1 still clears the rows.
            if (result.getRFIDs() == null) {
                if (pageIndex > 1) pageIndex--;
                return;
            }
            // Page 1 replaces the rows; any later page appends.
            if (pageIndex == 1) {
                data.clear();
            }
            data.addAll(result.getRFIDs());
            adapter.notifyDataSetChanged();
        } else {
            if (pageIndex > 1) pageIndex--;
            Utils.makeToast(context, result.getShowMessage());
        }
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onUnLoadData() {

    }
}
