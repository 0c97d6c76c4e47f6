/*
 * Lists patrol query records for a company chosen by the host, which calls upDateResources with a
 * page and companyId. That method stores both values and requests that page from PATROL_QUERY.
 * Pull-down and pull-up gestures reuse the stored companyId, resetting to page 1 or advancing one
 * page. getCallback replaces or appends rows in the shared data list according to pageIndex.
 * Before every request the empty-view text is chosen from companyId, so the placeholder asks the
 * user to pick a company when none is set.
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

public class PersonPatrolQueryOperatorFragment extends BaseFragment implements HttpGet.InterfaceHttpGet {
    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private int pageIndex, totalPage;
    private TextView emptyView;
    private List<PatrolQuery> data;
    private PersonPatrolQueryAdapter adapter;
    /**
     * companyId starts as null and is set only by upDateResources, so a gesture before that call
     * passes null as the company argument.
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
        adapter = new PersonPatrolQueryAdapter(context, data);
        listView.setAdapter(adapter);
        // This is the placeholder before any company is chosen; getDataResources rewrites it on
        // every request.
        emptyView.setText("请先选择单位");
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
                // With a total of 3, pulling up on page 2 requests page 3, and pulling up again on
                // page 3 (or with a total of 0) only shows the toast and closes the footer.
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
     * Both values are stored before the request is sent, so getCallback and later gestures work
     * with this page and company.
     */
    public void upDateResources(int pageIndex, String companyId){
        this.companyId = companyId;
        this.pageIndex = pageIndex;
        getDataResources();
    }

    private void getDataResources() {
        // emptyView is set only in onInitView, so a call made before the view exists sends
        // nothing. The stored page and company are kept for the next gesture.
        if (emptyView == null)
            return ;
        // Null, empty and "0" all count as no company. For example, upDateResources(1, "0") still
        // sends the request, but shows the choose-a-company text if no rows come back.
        if (TextUtils.isEmpty(companyId) || companyId.equals("0"))
            emptyView.setText("请先选择单位");
        else
            emptyView.setText("暂无信息");
        new HttpGet(context, this) {
            @Override
            public void onPreExecute() {
            }
        }.execute(RequestHttp.PATROL_QUERY, pageIndex + "", companyId);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // adapter is null until onInitView has run, and visibility hints can arrive before that.
        if (getUserVisibleHint() && adapter != null) {
            adapter.getCount();
        }
    }

    @Override
    protected void onRelease() {

    }

    @Override
    public void getCallback(int type, String str) {
        // Every reply closes the pull indicators; a later page that did not come is asked for
        // again on the next pull. An empty or null reply returns before parsing.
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
        // totalPage takes the reply's total count, which the footer listener compares against
        // pageIndex.
        totalPage = result.getTotalCount();
        if (result.getPatrolInfos() == null) {
            if (pageIndex > 1) pageIndex--;
            return;
        }
        // On page 1 the rows are replaced; on later pages the rows are appended.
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
