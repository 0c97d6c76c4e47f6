/*
 * Shows a paged, pull-to-refresh list of broadcast items fetched with an HTTP GET and filtered by
 * an optional company id and an optional day. Every load goes through getDataResources, which
 * reads the current pageIndex, companyId and the date label. The reply arrives in getCallback,
 * which either replaces the list for page 1 or appends to it. Header pulls reset to page 1, and
 * footer pulls advance the page until it reaches totalPage. Picking a day, clearing it or choosing
 * a company in CompanyListActivity each send a new request.
 */
package com.talretix.alarm.app;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talretix.alarm.adapter.BroadCastAdapter;
import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.BroadCastListResult;
import com.talretix.alarm.beans.UserInfoBean;
import com.talretix.alarm.views.PullToRefreshView;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BroadCastListActivity extends BaseActivity implements HttpGet.InterfaceHttpGet {
    /**
     * Never null after onInitVariable, because a missing extra becomes the empty string; empty
     * versus non-empty also decides whether the company picker is shown.
     */
    private String companyId;

    private TitleBar titleBar;
    private ImageView search;
    private TextView date;
    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private TextView emptyView;

    /**
     * Backing list shared with the adapter. It is changed in place and the adapter notified, so it
     * must not be reassigned after onInitView.
     */
    private List<BroadCastListResult.ItemsBean> data;
    private BroadCastAdapter adapter;

    /**
     * 1-based page sent with each request; page 1 means the next response replaces the list
     * instead of extending it.
     */
    private int pageIndex;
    /**
     * Set from the last successful response's total count and compared with pageIndex to stop
     * footer loading.
     */
    private int totalPage;

    /**
     * Read from the application's file cache when the activity object is constructed, before any
     * lifecycle callback; onInitView dereferences it.
     */
    UserInfoBean userInfo = (UserInfoBean) FrameApplication.getInstance().getFileCache().getAsObject("user_info");
    View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.leftImg) {
                finish();
            }
        }
    };

    @Override
    protected void onInitVariable() {
        companyId = getIntent().getStringExtra("companyId") == null ? "" : getIntent().getStringExtra("companyId");
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_pulltorefresh_date);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.arrow_left);
        titleBar.setTitleText("每日播报");
        titleBar.getLeftImg().setOnClickListener(myClick);
        // User type "1" gets a blank right label and other types get the "select company" text;
        // the label's visibility is decided again below from companyId.
        if (userInfo.getUserType().equals("1")) {
            titleBar.setRightText("");
        } else {
            titleBar.setRightText("选择企业");
        }

        search = (ImageView) findViewById(R.id.search);
        date = (TextView) findViewById(R.id.date);

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        listView = (ListView) findViewById(R.id.listView);
        emptyView = (TextView) findViewById(R.id.emptyView);
        listView.setEmptyView(emptyView);
        listView.setDivider(getResources().getDrawable(R.color.backgroundGreen));
        listView.setDividerHeight(1);
        data = new ArrayList<>();
        adapter = new BroadCastAdapter(this, data);
        listView.setAdapter(adapter);

        pageIndex = 1;

        // Opened without a company, the picker is shown so one can be chosen; opened for a given
        // company, it is hidden.
        if (TextUtils.isEmpty(companyId)) {
            titleBar.getRightText().setVisibility(View.VISIBLE);
        } else {
            titleBar.getRightText().setVisibility(View.GONE);
        }
        // The first request runs before the listeners are attached; its reply only touches the
        // list and adapter set up above.
        getDataResources();
        click();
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
                // Stops once the current page reaches totalPage, e.g. totalPage 3 once page 3 is
                // loaded, or a totalPage of 0. No request is sent, so the footer spinner is closed
                // here and an "all loaded" toast shown.
                if (pageIndex >= totalPage) {
                    Utils.makeToast(BroadCastListActivity.this, "已加载全部");
                    pullToRefreshView.onFooterRefreshComplete();
                    return;
                }
                pageIndex++;
                getDataResources();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });

        titleBar.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 100 is matched in onActivityResult together with result code 101.
                startActivityForResult(new Intent(BroadCastListActivity.this, CompanyListActivity.class), 100);
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the day filter. The placeholder text has no '-', so getDataResources
                // sends an empty date, and this clear button stays hidden until a day is picked
                // again.
                date.setText("请选择日期");
                search.setVisibility(View.GONE);
                pageIndex = 1;
                getDataResources();
            }
        });
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
    }

    DatePickerDialog datePickerDialog;

    private void showDialog() {
        // Built once, starting on today, and reused afterwards, so it reopens on the last chosen
        // day.
        if (datePickerDialog == null) {
            Calendar calendar = Calendar.getInstance();
            datePickerDialog = new DatePickerDialog(BroadCastListActivity.this, onDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        datePickerDialog.show();
    }

    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            String date_str;
            // DatePicker months are 0-based. After adding one, month and day are zero-padded to
            // two digits, so month index 2 and day 7 yield "-03-07" after the year.
            month = month + 1;
            if (month < 10) {
                if (dayOfMonth < 10) {
                    date_str = new StringBuffer().append(year).append("-").append("0").append(month).append("-").append("0").append(dayOfMonth).toString();
                } else {
                    date_str = new StringBuffer().append(year).append("-").append("0").append(month).append("-").append(dayOfMonth).toString();
                }
            } else {
                if (dayOfMonth < 10) {
                    date_str = new StringBuffer().append(year).append("-").append(month).append("-").append("0").append(dayOfMonth).toString();
                } else {
                    date_str = new StringBuffer().append(year).append("-").append(month).append("-").append(dayOfMonth).toString();
                }
            }
            date.setText(date_str);
            search.setVisibility(View.VISIBLE);
            // The formatted day is stored only in the label, and getDataResources reads it back
            // from there as the filter.
            pageIndex = 1;
            getDataResources();
        }
    };

    private void getDataResources() {
        String dateString = date.getText().toString();
        // Only a picked day contains '-'; the placeholder is sent as an empty date.
        if (!dateString.contains("-")) {
            dateString = "";
        }
        // Sends the endpoint, page, company id and date in that order. The empty onPreExecute
        // overrides HttpGet's pre-execute step without calling super, and the reply comes back in
        // getCallback.
        new HttpGet(this, this) {
            @Override
            public void onPreExecute() {

            }
        }.execute(RequestHttp.STATISTICAL_LIST, pageIndex + "", companyId, dateString);
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onUnLoadData() {

    }

    @Override
    protected void onRequestData() {

    }

    @Override

    public void getCallback(int requestCode, String result) {
        // Every reply closes the pull indicators; a later page that did not come is asked for
        // again on the next pull.
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
        // An empty response leaves the list as it is.
        if (TextUtils.isEmpty(result)) {
            if (pageIndex > 1) pageIndex--;
            return;
        }
        BroadCastListResult list = new Gson().fromJson(result, BroadCastListResult.class);
        if (list.isSuccess()) {
            totalPage = list.getTotalCount();
            if (list.getItems() != null) {
                // Page 1 replies (the first load, a header pull, a new company) replace the list;
                // later pages append. A reply with null items keeps the rows.
                if (pageIndex == 1) {
                    data.clear();
                }
                data.addAll(list.getItems());
                adapter.notifyDataSetChanged();
            } else if (pageIndex > 1) {
                pageIndex--;
            }
        } else if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        // Only a company chosen in CompanyListActivity (request 100, result 101) applies. The
        // parameter named data here is the returned Intent, which shadows the list field.
        if (requestCode == 100 && resultCode == 101) {

            companyId = data.getExtras().getString("companyId");
            titleBar.getRightText().setText(data.getExtras().getString("companyName"));
            // A new company restarts paging so the reply replaces the old company's rows.
            pageIndex = 1;
            getDataResources();
        }
    }
}
