/*
 * Operator variant of the duty-check list, driven by a company chosen outside this class. Callers
 * push a page and a company through upDateResources, which starts the list request. Pull-down and
 * pull-up then page using the stored companyId, and postCallback replaces or appends rows in the
 * shared list. The duty-check button and the empty text switch between a "choose a company" state
 * and a normal state. This happens when the fragment becomes visible or resumes, and a null, empty
 * or "0" companyId counts as no selection. Duty-check replies arrive in getCallback and only
 * produce a toast.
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
public class PersonCheckDutyOperatorFragment extends BaseFragment implements
        HttpPost.InterfaceHttpPost, HttpGet.InterfaceHttpGet {

    private PullToRefreshView pullToRefreshView;

    private ListView listView;
    private TextView check;
    private TextView emptyView;

    /**
     * Backing rows for the adapter; postCallback changes this list in place and then notifies the
     * adapter.
     */
    private List<CheckDutyBean> data;
    private PersonCheckDutyAdapter adapter;

    /**
     * One-based page number; 1 makes postCallback replace the rows, and any larger value makes it
     * append.
     */
    private int pageIndex;
    /**
     * Starts as null; a null, empty or "0" value counts as no company selected in both checkDuty
     * and setVisibility.
     */
    private String companyId;
    /**
     * Filled from the reply's total count and used by the footer listener as the last page.
     */
    private int totalPage;

    @Override
    protected void onInitVariable() {

    }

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
        // The ListView shows this view whenever the adapter has no rows; setVisibility changes its
        // text.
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
                        // Restarts paging with the stored companyId, so the reply replaces the
                        // existing rows.
                        pageIndex = 1;
                        getDataResources();

                    }
                });
        // 上拉加载
        pullToRefreshView
                .setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

                    @Override
                    public void onFooterRefresh(PullToRefreshView view) {
                        // With totalPage 4, a pull at page 4 (or any pull with a total of 0) toasts
                        // and closes the footer, while a pull at page 3 requests page 4.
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
        // The same no-selection test as setVisibility: null, empty or "0" gives a toast instead of
        // a request.
        if (TextUtils.isEmpty(companyId) || companyId.equals("0")) {
            Utils.makeToast(getActivity(), "请选择企业");
        } else {
            new HttpGet(context, this) {
                @Override
                public void onPreExecute() {
                }
            }.execute(RequestHttp.CHECK_DUTY, companyId);
        }

    }

    /**
     * 更新数据源
     */
    public void upDateResources(int pageIndex, String companyId) {
        // Public entry point for the host. It stores the page and company, then requests that
        // page. It does not refresh the button or the empty text; those change on the next resume
        // or visibility change.
        this.pageIndex = pageIndex;
        this.companyId = companyId;
        getDataResources();
    }

    /**
     * 获取数据源
     */
    private void getDataResources() {
        new HttpPost(context, this) {
            @Override
            public void onPreExecute() {
            }

        }.execute(RequestHttp.GET_CHECKDUTY_LIST, pageIndex + "", companyId);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only updates the button and the empty text; it never starts a list request.
        if (getUserVisibleHint()) {
            setVisibility();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setVisibility();
    }

    private void setVisibility() {
        // check is null until onInitView has run, and a visibility hint can arrive before the view
        // exists.
        if (check == null)
            return;
        // No company hides the duty-check button and tells the user to pick a unit. Otherwise the
        // button shows and the empty text says there is no information.
        if (TextUtils.isEmpty(companyId) || companyId.equals("0")) {
            emptyView.setText("请先选择单位");
            check.setVisibility(View.GONE);
        } else {
            emptyView.setText("暂无信息");
            check.setVisibility(View.VISIBLE);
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
            this.totalPage = checkDutyResult.getTotalCount();
            // A successful reply with no list leaves the rows as they were.
            if (checkDutyResult.getProvinces() == null) {
                if (pageIndex > 1) pageIndex--;
                return;
            }
            // Page 1 replaces the rows; later pages append.
            if (pageIndex == 1) {
                data.clear();
            }
            data.addAll(checkDutyResult.getProvinces());
            adapter.notifyDataSetChanged();
        } else if (pageIndex > 1) {
            // A reply whose success flag is false shows no toast and leaves the rows as they were.
            pageIndex--;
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
