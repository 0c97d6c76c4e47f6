/*
 * Shows a paged alarm list for an operator, filtered by company and optionally by a day.
 * getDataResources posts GET_ALARMLIST with companyId, pageIndex and a date string, and the
 * fragment itself receives the reply in postCallback. There, page 1 replaces the list and any
 * other page is appended, and both pull-to-refresh animations are ended. pageIndex is shared
 * state: header refresh, onRequestData, becoming visible, a new company and a date pick or clear
 * reset it to 1, and a footer pull increments it until it reaches totalPage. The date TextView
 * doubles as the date filter: the picker writes a date into it, and the search icon resets it to
 * the placeholder.
 */
package com.talretix.alarm.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talretix.alarm.adapter.AlarmListAdapter;
import com.talretix.alarm.app.R;
import com.talretix.alarm.app.api.HttpPost;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.AlarmBean;
import com.talretix.alarm.beans.AlarmListResult;
import com.talretix.alarm.views.PullToRefreshView;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.v210.frame.BaseActivity;
import com.v210.frame.BaseFragment;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SecondOperatorFragment extends BaseFragment implements HttpPost.InterfaceHttpPost{

    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private TextView emptyView;
    private TextView date;
    private ImageView search;

    /**
     * The adapter wraps the same data list instance that postCallback clears and fills, so
     * notifyDataSetChanged is enough to refresh the rows.
     */
    private AlarmListAdapter adapter;
    private List<AlarmBean> data;
    private int pageIndex;
    private int totalPage;
    private String companyId;
    private String companyName;


    private TitleBar titleBar;

    @Override
    protected void onInitVariable() {
        // onInitView later overwrites this with "0", which is the value sent on the first request.
        companyId = "";
    }

    @Override
    protected View onInitView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alarm_operator_list,null);
        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pullToRefreshView);
        listView = (ListView) view.findViewById(R.id.listView);
        emptyView = (TextView) view.findViewById(R.id.emptyView);
        search = (ImageView) view.findViewById(R.id.search);
        date = (TextView) view.findViewById(R.id.date);

        // The empty view is shown whenever the adapter has no rows, including before the first
        // reply arrives.
        listView.setEmptyView(emptyView);
        listView.setDivider(getResources().getDrawable(R.color.backgroundGreen));
        listView.setDividerHeight(1);

        data = new ArrayList<>();
        adapter = new AlarmListAdapter((BaseActivity) getActivity(), data);
        listView.setAdapter(adapter);

        pageIndex = 1;
        companyId = "0";
        // The first page is requested as soon as the view is built, with company "0" and no date,
        // because the date text still has no "-".
        getDataResources();
        click();
        return view;
    }

    @Override
    protected void onRequestData() {
        pageIndex = 1;
        getDataResources();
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
                // The footer stops paging once pageIndex reaches totalPage. With totalPage 3,
                // pulls go to pages 2 and 3, and the next pull (or any pull with totalPage 0) only
                // shows the toast and ends the animation.
                if (pageIndex >= totalPage) {
                    Utils.makeToast(getActivity(), "已加载全部");
                    pullToRefreshView.onFooterRefreshComplete();
                } else {
                    pageIndex = pageIndex + 1;
                    getDataResources();
                }
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder contains no "-", so getDataResources sends an empty date and the
                // date filter is dropped.
                date.setText("请选择日期");
                search.setVisibility(View.GONE);
                pageIndex = 1;
                getDataResources();
            }
        });
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    DatePickerDialog datePickerDialog;

    private void showDialog() {
        // The dialog is built once, starting on today's date. Later calls reuse the same instance,
        // so it reopens on the last date picked.
        if (datePickerDialog == null) {
            Calendar calendar = Calendar.getInstance();
            datePickerDialog = new DatePickerDialog(getActivity(), onDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        datePickerDialog.show();
    }

    private void getDataResources() {
        String time = date.getText().toString();
        // Any text without "-" (the placeholder) counts as no date filter and is sent as an empty
        // string.
        if(!time.contains("-")){
            time = "";
        }
        // The empty onPreExecute override replaces the base class's pre-execute step for this
        // request.
        new HttpPost((BaseActivity)getActivity(), this, false) {

            @Override
            public void onPreExecute() {

            }
        }.execute(RequestHttp.GET_ALARMLIST,companyId,pageIndex+"",time);
    }

    /**
     * Changes the company filter and refetches from page 1 at the current date.
     */
    public void setCompany(String company_id,String company_name) {
        companyId = company_id;
        companyName = company_name;
        pageIndex = 1;
        getDataResources();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // adapter is non-null only after onInitView, so no request is sent before the list and
        // views exist.
        if (getUserVisibleHint()) {
            if(adapter != null ){
                pageIndex = 1;
                getDataResources();
            }
        }
    }

    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            //显示的是当前用户选择的时间
            monthOfYear += 1;
            // The picker's month is zero-based, so it is increased by one, and month and day are
            // zero-padded to two digits. For example, month 2 and day 5 become year-03-05, and
            // month 11 and day 25 become year-12-25; that "-" is what getDataResources looks for.
            String selDate = monthOfYear < 10 ?
                    (dayOfMonth < 10 ? new StringBuffer().append(year).append("-").append("0").append(monthOfYear).append("-").append("0").append(dayOfMonth).toString() : new StringBuffer().append(year).append("-").append("0").append(monthOfYear).append("-").append(dayOfMonth).toString()) :
                    (dayOfMonth < 10 ? new StringBuffer().append(year).append("-").append(monthOfYear).append("-").append("0").append(dayOfMonth).toString() : new StringBuffer().append(year).append("-").append(monthOfYear).append("-").append(dayOfMonth).toString());
            date.setText(selDate);
            // The search icon appears only while a date is set, and tapping it clears the date.
            search.setVisibility(View.VISIBLE);
            pageIndex = 1;
            getDataResources();
        }
    };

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
    public void postCallback(int statusCode, String content) {
        // Every reply closes the pull indicators; a later page that did not come is asked for
        // again on the next pull.
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
        if(TextUtils.isEmpty(content)) {
            if (pageIndex > 1) pageIndex--;
            return;
        }
        AlarmListResult result;
        try {
            result = new Gson().fromJson(content,AlarmListResult.class);
        } catch (JsonSyntaxException e) { // 不是JSON的回复(如错误页)同样按失败处理
            if (pageIndex > 1) pageIndex--;
            return;
        }
        if(result.getSuccess()) {
            // The reply's total count is stored as the number of pages and compared with pageIndex
            // in the footer listener.
            totalPage = result.getTotalCount();
            if(result.getAlarms() != null) {
                // Page 1 replaces the list; later pages append.
                if (pageIndex == 1) {
                    data.clear();
                }
                data.addAll(result.getAlarms());
                adapter.notifyDataSetChanged();
            } else if (pageIndex > 1) {
                pageIndex--;
            }
        } else if (pageIndex > 1) {
            pageIndex--;
        }
    }
}
