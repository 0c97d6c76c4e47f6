/*
 * Shows a paged, pull-to-refresh list of duty-check records and lets the user trigger a duty
 * check. Page 1 loads when the fragment becomes visible or the list is pulled down. A pull at the
 * footer fetches the next page until pageIndex reaches totalPage. The list request is a POST whose
 * reply lands in postCallback, which replaces or appends rows in the shared data list. The
 * duty-check request is a GET whose reply lands in getCallback, which only shows a toast; the two
 * callbacks are told apart by which interface method fires, not by requestCode.
 */
package com.talretix.alarm.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talretix.alarm.adapter.PersonCheckDutyAdapter;
import com.talretix.alarm.app.R;
import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.HttpPost;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.BaseResult;
import com.talretix.alarm.beans.CheckDutyBean;
import com.talretix.alarm.beans.CheckDutyResult;
import com.talretix.alarm.views.PullToRefreshView;
import com.google.gson.Gson;
import com.v210.frame.BaseFragment;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 人员查岗
 */
public class PersonCheckDutyFragment extends BaseFragment implements
        HttpPost.InterfaceHttpPost, HttpGet.InterfaceHttpGet {

    private PullToRefreshView pullToRefreshView;

    private ListView listView;
    private TextView check;
    private TextView emptyView;

    /**
     * Backing rows for the adapter built in onInitView; postCallback clears or extends this list
     * in place and then notifies that adapter.
     */
    private List<CheckDutyBean> data;
    private PersonCheckDutyAdapter adapter;

    /**
     * One-based page number sent with the list request; 1 makes postCallback replace the rows, and
     * any larger value makes it append.
     */
    private int pageIndex;
    /**
     * Sent unchanged with both requests; it starts empty and nothing in this class assigns it.
     */
    private String companyId = "";
    /**
     * Filled from the reply's total count and compared with pageIndex to decide when footer
     * loading stops.
     */
    private int totalPage;

    @Override
    protected View onInitView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_check_duty, null);

        pullToRefreshView = (PullToRefreshView) view
                .findViewById(R.id.pullToRefreshView);
        listView = (ListView) view
                .findViewById(R.id.listView);
        listView.setDivider(getResources().getDrawable(R.color.backgroundGreen));
        // Has to come after setDivider, because setDivider sets the divider height from the
        // drawable.
        listView.setDividerHeight(1);

        check = (TextView) view.findViewById(R.id.check);

        emptyView = (TextView) view.findViewById(R.id.emptyView);
        // The ListView shows this view whenever the adapter reports no rows.
        listView.setEmptyView(emptyView);
        data = new ArrayList<CheckDutyBean>();
        adapter = new PersonCheckDutyAdapter(context, data);
        listView.setAdapter(adapter);

        click();
        return view;
    }

    private void click() {
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDuty();
            }
        });

        // 下拉刷新
        pullToRefreshView
                .setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

                    @Override
                    public void onHeaderRefresh(PullToRefreshView view) {
                        // Back to the first page, so the reply clears old rows before adding new
                        // ones.
                        pageIndex = 1;
                        getDataResources();

                    }
                });
        // 上拉加载
        pullToRefreshView
                .setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

                    @Override
                    public void onFooterRefresh(PullToRefreshView view) {
                        // With totalPage 3, a pull at pageIndex 3 (or any pull with a total of 0)
                        // only toasts and closes the footer, while a pull at pageIndex 2 moves to 3
                        // and requests that page.
                        if (pageIndex >= totalPage) {
                            Utils.makeToast(context, "已加载全部");
                            pullToRefreshView.onFooterRefreshComplete();
                            return;
                        } else {
                            pageIndex++;
                            getDataResources();
                        }
                    }
                });
    }

    // 查岗接口
    private void checkDuty() {
        // This fragment is the listener, so the reply is delivered to getCallback.
        new HttpGet(context, this) {
            @Override
            public void onPreExecute() {
            }
        }.execute(RequestHttp.CHECK_DUTY, companyId);
    }

    /**
     * 获取数据源
     */
    private void getDataResources() {
        // Sends the endpoint, the page number as a string, then companyId; the reply arrives in
        // postCallback.
        new HttpPost(context, this) {
            @Override
            public void onPreExecute() {
            }

        }.execute(RequestHttp.GET_CHECKDUTY_LIST, pageIndex + "", companyId);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Starts a page-1 load on becoming visible while the list has no rows, including before
        // the view (and adapter) exists.
        if (getUserVisibleHint() && (adapter == null || adapter.getCount() == 0)) {
            pageIndex = 1;
            getDataResources();
        }
    }

    @Override
    public void postCallback(int requestCode, String result) {
        // Every reply closes the pull indicators; a later page that did not come is asked for
        // again on the next pull. An empty or null body is dropped without a message.
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
        if (TextUtils.isEmpty(result)) {
            if (pageIndex > 1) pageIndex--;
            return;
        }
        Gson gson = new Gson();
        CheckDutyResult checkDutyResult = gson.fromJson(result, CheckDutyResult.class);
        if (checkDutyResult.getSuccess()) {
            // The footer listener treats this stored count as the last page number.
            this.totalPage = checkDutyResult.getTotalCount();
            // A successful reply with no list leaves the rows as they were.
            if (checkDutyResult.getProvinces() == null) {
                if (pageIndex > 1) pageIndex--;
                return;
            }
            // Page 1 replaces the rows; later pages append. For example, a page-2 reply of 10 rows
            // turns a 10-row list into 20.
            if (pageIndex == 1) {
                data.clear();
            }
            data.addAll(checkDutyResult.getProvinces());
            adapter.notifyDataSetChanged();
        } else {
            if (pageIndex > 1) pageIndex--;
            Utils.makeToast(context, checkDutyResult.getShowMessage());
        }
    }

    @Override
    public void getCallback(int requestCode, String result) {
        // Only the success flag and message are read from the reply, through BaseResult.
        if (TextUtils.isEmpty(result))
            return;
        Gson gson = new Gson();
        BaseResult baseResult = gson.fromJson(result, BaseResult.class);
        if (baseResult.getSuccess()) {
            Utils.makeToast(context, "查岗成功!");
        } else {
            Utils.makeToast(context, baseResult.getShowMessage());
        }
    }

    @Override
    protected void onInitVariable() {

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

}
