/*
 * Shows a paged list of alarm equipment in a pull-to-refresh ListView, fetched through HttpPost.
 * Pulling down restarts at page 1, pulling up advances pageIndex until it reaches totalPage, and
 * upDateResources lets the host choose page and company. Every request goes through
 * getDataResources, which reads the shared pageIndex and companyId, and postCallback parses the
 * reply with Gson, replacing rows on page 1 and appending them on later pages.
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

public class AlarmFacilitiesFragment extends BaseFragment implements
        HttpPost.InterfaceHttpPost {

    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private TextView emptyView;
    /**
     * Created once in onInitView and handed to the adapter, then only cleared or added to, never
     * reassigned.
     */
    private List<MaintenanceFacilitiesBean> data;
    private AlarmFacilitiesAdapter adapter;
    private int pageIndex;
    /**
     * Taken from the reply's getTotalCount(); the pull-up handler compares it with pageIndex to
     * decide whether another page is fetched.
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
                        // Example: with totalPage 3 and pageIndex 3, or totalPage 0, the
                        // all-loaded toast shows and the footer spinner closes with no request; at
                        // pageIndex 2 the index becomes 3 and page 3 is fetched.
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
     * The page is sent as given, so passing 1 makes the reply replace the list, while a higher
     * number appends.
     */
    public void upDateResources(int pageIndex, String companyId) {
        this.pageIndex = pageIndex;
        this.companyId = companyId;
        getDataResources();
    }

    /**
     * Passes the URL constant, the page number as text, and companyId as execute arguments;
     * onPreExecute is overridden empty, so nothing runs before the request.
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
            //可见时执行加载
            // This also runs before the view is built; the reply is handled once it exists.
            if (adapter == null || adapter.getCount() == 0) {
                pageIndex = 1;
                companyId = "0";
                getDataResources();
            }
        }
    }

    @Override
    public void postCallback(int id, String result) {
        // Every reply closes the pull indicators; a later page that did not come is asked for
        // again on the next pull. An empty or null reply leaves the list as it was.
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
                // Page 1 clears old rows before adding, so a refresh replaces rather than
                // duplicates; other pages keep the rows.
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
            // A failed reply leaves the current rows in place and only shows the server's message.
            Utils.makeToast(context, bean.getShowMessage());
        }
    }
}
