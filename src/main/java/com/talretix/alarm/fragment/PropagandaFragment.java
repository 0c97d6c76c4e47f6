/*
 * Shows a paged list of propaganda items from PROPAGANDA_LIST, with pull-down to reload and
 * pull-up to load the next page. The first time the fragment becomes visible with an empty list,
 * setUserVisibleHint sets page 1 and companyId "0" and fetches. The gestures then reuse that
 * companyId. getCallback parses a PropagandaResult, stores its total count, and replaces or
 * appends data according to pageIndex. On failure it shows the server's message as a toast
 * instead.
 */
package com.talretix.alarm.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talretix.alarm.adapter.PropagandaAdapter;
import com.talretix.alarm.app.R;
import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.PropagandaResult;
import com.talretix.alarm.views.PullToRefreshView;
import com.google.gson.Gson;
import com.v210.frame.BaseFragment;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PropagandaFragment extends BaseFragment implements HttpGet.InterfaceHttpGet {
    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    /**
     * pageIndex is the last page requested. totalPage is the total count from the last successful
     * reply, and paging stops once pageIndex reaches it.
     */
    private int pageIndex, totalPage;
    private TextView emptyView;
    private List<PropagandaResult.ItemsBean> data;
    private PropagandaAdapter adapter;
    private String companyId;

    @Override
    protected void onInitVariable() {

    }

    @Override
    protected View onInitView(LayoutInflater inflater, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_pulltorefresh, null);
        pullToRefreshView = (PullToRefreshView) v.findViewById(R.id.pullToRefreshView);
        listView = (ListView) v.findViewById(R.id.listView);
        listView.setDivider(getResources().getDrawable(R.color.backgroundGreen));
        listView.setDividerHeight(1);
        emptyView = (TextView) v.findViewById(R.id.emptyView);
        listView.setEmptyView(emptyView);
        data = new ArrayList<>();
        adapter = new PropagandaAdapter(context, data);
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
                // With a total of 2, pulling up on page 1 requests page 2, and a further pull (or
                // any pull with a total of 0) only shows the toast and closes the footer.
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

    private void getDataResources() {
        // Uses the three-argument HttpGet constructor with false; the reply still comes back to
        // getCallback on this fragment.
        new HttpGet(context, this, false) {
            @Override
            public void onPreExecute() {
            }
        }.execute(RequestHttp.PROPAGANDA_LIST, pageIndex + "", companyId);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The condition is also true while adapter is still null, before onInitView has run, and
        // then a request is sent as well.
        if (getUserVisibleHint() && (adapter == null || adapter.getCount() == 0)) {
            pageIndex = 1;
            // companyId is set to "0" only on this first load, and later gestures keep whatever
            // value it holds.
            companyId = "0";
            getDataResources();
        }
    }

    @Override
    protected void onRelease() {

    }

    @Override
    public void getCallback(int type, String str) {
        // Every reply closes the pull indicators; a later page that did not come is asked for
        // again on the next pull.
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
        if (TextUtils.isEmpty(str)) {
            if (pageIndex > 1) pageIndex--;
            return;
        }
        PropagandaResult result = new Gson().fromJson(str, PropagandaResult.class);
        // A failed reply shows getShowMessage as a toast and leaves the list untouched.
        if (result.isSuccess()) {
            totalPage = result.getTotalCount();
            // Only a null items list returns early. An empty but non-null list on page 1 still
            // clears data, so a reload can empty the list.
            if (result.getItems() == null) {
                if (pageIndex > 1) pageIndex--;
                return;
            }
            // Page 1 replaces the rows; later pages append.
            if (pageIndex == 1) {
                data.clear();
            }
            data.addAll(result.getItems());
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
