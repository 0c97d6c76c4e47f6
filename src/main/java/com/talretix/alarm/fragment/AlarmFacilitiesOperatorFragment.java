/*
 * Lists alarm equipment page by page in a pull-to-refresh ListView, with requests sent by HttpPost
 * and replies parsed by Gson in postCallback. Pull-down reloads from page 1, pull-up advances
 * pageIndex until it reaches totalPage, and upDateResources sets page and company and then
 * fetches. Becoming visible only resets the paging state, so the first request comes from
 * upDateResources or a gesture, and every request reads the shared pageIndex and companyId.
 */
package com.talretix.alarm.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talretix.alarm.adapter.AlarmFacilitiesAdapter;
import com.talretix.alarm.app.R;
import com.talretix.alarm.app.api.HttpPost;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.MaintenanceFacilitiesBean;
import com.talretix.alarm.beans.MaintenanceFacilitiesResult;
import com.talretix.alarm.views.PullToRefreshView;
import com.google.gson.Gson;
import com.v210.frame.BaseFragment;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AlarmFacilitiesOperatorFragment extends BaseFragment implements
        HttpPost.InterfaceHttpPost {

    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private TextView emptyView;
    /**
     * Built once in onInitView and passed to the adapter; afterwards it is only cleared and
     * appended to.
     */
    private List<MaintenanceFacilitiesBean> data;
    private AlarmFacilitiesAdapter adapter;
    private int pageIndex;
    /**
     * Filled from getTotalCount() in each successful reply and used as the last page number when
     * pulling up.
     */
    private int totalPage;
    private String companyId;

    @Override
    protected void onRequestData() {

    }

    @Override
    protected View onInitView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_pulltorefresh, null);
        pullToRefreshView = (PullToRefreshView) view
                .findViewById(R.id.pullToRefreshView);
        listView = (ListView) view.findViewById(R.id.listView);
        emptyView = (TextView) view.findViewById(R.id.emptyView);
        listView.setDivider(getResources().getDrawable(R.color.backgroundGreen));
        listView.setDividerHeight(1);
        listView.setEmptyView(emptyView);
        data = new ArrayList<>();
        adapter = new AlarmFacilitiesAdapter(context, data);
        listView.setAdapter(adapter);
        click();
        return view;
    }

    @Override
    protected void onInitVariable() {

    }

    private void click() {
        pullToRefreshView
                .setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
                    @Override
                    public void onHeaderRefresh(PullToRefreshView view) {
                        pageIndex = 1;
                        getDataResources();
                    }
                });
        pullToRefreshView
                .setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
                    @Override
                    public void onFooterRefresh(PullToRefreshView view) {
                        // Example: totalPage 4 and pageIndex 4, or totalPage 0, shows the
                        // all-loaded toast and stops the footer spinner; at pageIndex 3 it moves to
                        // 4 and that page is requested.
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

    /**
     * Both values must be set before the fetch, since getDataResources reads them when it builds
     * the request.
     */
    public void upDateResources(int pageIndex, String companyId) {
        this.pageIndex = pageIndex;
        this.companyId = companyId;
        getDataResources();
    }

    /**
     * Sends the URL constant, pageIndex as text and companyId; nothing is done before the request
     * because onPreExecute is empty.
     */
    private void getDataResources() {
        new HttpPost(context, this) {
            @Override
            public void onPreExecute() {

            }
        }.execute(RequestHttp.GET_ALARMLIST_EQUIPMENT, "" + pageIndex, companyId);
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            // When the list is empty, or not built yet, this resets pageIndex to 1 but sends no
            // request, so rows appear only after upDateResources or a pull gesture. The company
            // stays as handed over.
            if (adapter == null || adapter.getCount() == 0) {
                pageIndex = 1;
            }
        }
    }

    @Override
    public void postCallback(int id, String result) {
        // Every reply closes the pull indicators; a later page that did not come is asked for
        // again on the next pull. Null or empty replies leave the rows as they were.
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
        if (TextUtils.isEmpty(result)) {
            if (pageIndex > 1) pageIndex--;
            return;
        }
        MaintenanceFacilitiesResult bean = new Gson().fromJson(result,
                MaintenanceFacilitiesResult.class);
        if (bean.getSuccess()) {
            totalPage = bean.getTotalCount();
            if (bean.getAlarms() != null) {
                // A reply for page 1 clears the list first; later pages append.
                if (pageIndex == 1) {
                    data.clear();
                }
                data.addAll(bean.getAlarms());
                adapter.notifyDataSetChanged();
            } else if (pageIndex > 1) {
                pageIndex--;
            }
        } else {
            if (pageIndex > 1) pageIndex--;
            // On failure the current rows stay and the server's message is shown as a toast.
            Utils.makeToast(context, bean.getShowMessage());
        }
    }
}
