/*
 * Shows a paged list of patrol query records from the PATROL_QUERY endpoint, with pull-down to
 * reload from page one and pull-up to append the next page. onInitView creates the data list and
 * adapter, and click wires the two gestures. Both gestures and setUserVisibleHint go through
 * getDataResources, whose asynchronous reply arrives in getCallback. getCallback reads pageIndex
 * to decide whether to replace or append rows, so pageIndex must be set before each request is
 * sent.
 */
package com.talretix.alarm.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talretix.alarm.adapter.PersonPatrolQueryAdapter;
import com.talretix.alarm.app.R;
import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.PatrolQuery;
import com.talretix.alarm.beans.PatrolQueryResult;
import com.talretix.alarm.views.PullToRefreshView;
import com.google.gson.Gson;
import com.v210.frame.BaseFragment;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PersonPatrolQueryFragment extends BaseFragment implements HttpGet.InterfaceHttpGet {
    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    /**
     * pageIndex is the page most recently requested, starting at 1. totalPage holds the total
     * count from the last successful reply and stays 0 until one arrives.
     */
    private int pageIndex, totalPage;
    private TextView emptyView;
    private List<PatrolQuery> data;
    private PersonPatrolQueryAdapter adapter;
    /**
     * companyId is never changed in this class, so every request sends an empty company argument.
     */
    private String companyId = "";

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
        // The adapter holds this same list, so getCallback edits data in place and calls
        // notifyDataSetChanged instead of building a new adapter.
        data = new ArrayList<>();
        adapter = new PersonPatrolQueryAdapter(context, data);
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
                // Paging stops once the current page reaches totalPage. With a total of 3, pulling
                // up on page 2 fetches page 3; pulling up again, or with a total of 0, shows the
                // toast and closes the footer without a request.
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
        new HttpGet(context, this) {
            @Override
            public void onPreExecute() {
            }
        }.execute(RequestHttp.PATROL_QUERY, pageIndex + "", companyId);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads page 1 only when the fragment becomes visible and the list is still empty, so
        // returning to a list that already has rows keeps them. Before onInitView has run there
        // is no adapter yet; the load still goes out and its reply comes once the view exists.
        if (getUserVisibleHint() && (adapter == null || adapter.getCount() == 0)) {
            pageIndex = 1;
            getDataResources();
        }
    }

    @Override
    protected void onRelease() {

    }

    @Override
    public void getCallback(int type, String str) {
        // Every reply closes the pull indicators; a later page that did not come is asked for
        // again on the next pull. An empty or null reply is dropped before parsing.
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
        if (TextUtils.isEmpty(str)) {
            if (pageIndex > 1) pageIndex--;
            return;
        }
        PatrolQueryResult result = new Gson().fromJson(str, PatrolQueryResult.class);
        if (!result.getSuccess()) {
            if (pageIndex > 1) pageIndex--;
            return;
        }
        totalPage = result.getTotalCount();
        // totalPage is already updated at this point. A reply with no record list returns before
        // data is cleared; an empty list on page 1 clears the earlier rows.
        if (result.getPatrolInfos() == null) {
            if (pageIndex > 1) pageIndex--;
            return;
        }
        // Page 1 means a fresh load: old rows are cleared. Any later page is appended.
        if (pageIndex == 1) {
            data.clear();
        }
        data.addAll(result.getPatrolInfos());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onUnLoadData() {

    }
}
