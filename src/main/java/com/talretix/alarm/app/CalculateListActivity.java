/*
 * Filters company statistics by area, start day, end day and keyword, then loads them page by page
 * with an HTTP POST into a pull-to-refresh list. The area comes back from SelectPrefectureActivity
 * in onActivityResult. The days come from date pickers that write into their labels.
 * getDataResources validates all of these before sending. postCallback updates the online and
 * shut-down counters and replaces or extends the company rows, and tapping a row opens
 * CompayNetActivity for that company.
 */
package com.talretix.alarm.app;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talretix.alarm.adapter.CompanyListAdapter;
import com.talretix.alarm.app.api.HttpPost;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.Company;
import com.talretix.alarm.beans.CompanyListResult;
import com.talretix.alarm.utils.DateUtils;
import com.talretix.alarm.views.PullToRefreshView;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalculateListActivity extends BaseActivity implements HttpPost.InterfaceHttpPost {
    /**
     * Counter labels refreshed from every successful reply, whatever its page.
     */
    private TextView personNum, closeNum;
    private TitleBar titleBar;
    private EditText edit;
    private TextView search;
    private TextView startTime;
    private TextView endTime;
    private TextView area;
    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private TextView emptyView;

    private List<Company> data;
    private CompanyListAdapter adapter;

    /**
     * 1-based page; page 1 means the next reply replaces the rows.
     */
    private int pageIndex;
    private int totalPage;
    /**
     * Both stay null until an area is picked, and getDataResources refuses to send without them.
     */
    private String cityId;
    private String countyId;
    /**
     * Copies of the inputs, taken by getDataResources just before each request.
     */
    private String startTimeString;
    private String endTimeString;
    private String keywordString;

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

    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_calculate);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.arrow_left);
        titleBar.setTitleText("统计列表");
        titleBar.getLeftImg().setOnClickListener(myClick);

        edit = (EditText) findViewById(R.id.edit);
        search = (TextView) findViewById(R.id.search);
        startTime = (TextView) findViewById(R.id.startTime);
        endTime = (TextView) findViewById(R.id.endTime);
        area = (TextView) findViewById(R.id.area);
        personNum = (TextView) findViewById(R.id.personNum);
        closeNum = (TextView) findViewById(R.id.closeNum);

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        listView = (ListView) findViewById(R.id.listView);
        emptyView = (TextView) findViewById(R.id.emptyView);
        listView.setEmptyView(emptyView);
        listView.setDivider(getResources().getDrawable(R.color.backgroundGreen));
        listView.setDividerHeight(1);
        data = new ArrayList<>();
        adapter = new CompanyListAdapter(this, data);
        listView.setAdapter(adapter);

        pageIndex = 1;

        click();
    }

    private void click() {

        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                // A new dialog is built on every click, opened on today.
                DatePickerDialog datePickerDialog = new DatePickerDialog(CalculateListActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

                        // month is 0-based, so it is raised by one, and both month and day are
                        // zero-padded. For example, month 0 and dayOfMonth 5 give "-01-05" after
                        // the year. The text is later passed to DateUtils.getStringToDate.
                        startTime.setText(year + "-" + (month + 1 < 10 ? "0" + (month + 1) : month + 1) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();

            }
        });
        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(CalculateListActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // Same format as the start day, so both labels reach
                        // DateUtils.getStringToDate in one shape.
                        endTime.setText(year + "-" + (month + 1 < 10 ? "0" + (month + 1) : month + 1) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
        area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 100 pairs with result code 1 in onActivityResult.
                startActivityForResult(new Intent(CalculateListActivity.this, SelectPrefectureActivity.class), 100);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position is used directly as the index into data, which holds because the
                // list has no header views.
                startActivity(new Intent(CalculateListActivity.this, CompayNetActivity.class).putExtra("Id", data.get(position).getCompanyId()));
            }
        });
        titleBar.getTitleText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the same screen for a fixed company id instead of a selected row.
                startActivity(new Intent(CalculateListActivity.this, CompayNetActivity.class).putExtra("Id", "bj0002"));
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the current filters through the same validation the pull gestures use.
                pageIndex = 1;
                getDataResources();
            }
        });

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
                // No request is sent when the last reported page is already loaded (or none was
                // reported yet), so the footer spinner is closed here.
                if (pageIndex >= totalPage) {
                    Utils.makeToast(CalculateListActivity.this, "已加载全部");
                    pullToRefreshView.onFooterRefreshComplete();
                    return;
                }
                pageIndex++;
                getDataResources();
            }
        });

    }

    private void getDataResources() {
        // Checks run in the order area, start, end; each failure shows a toast, closes a header
        // pull and returns before any request. The keyword may be empty. A footer pull asks only
        // after an answered search, once all three are set.
        if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(countyId)) {
            Utils.makeToast(this, "请选择区域!");
            pullToRefreshView.onHeaderRefreshComplete();
            return;
        }
        startTimeString = startTime.getText().toString();
        if (TextUtils.isEmpty(startTimeString)) {
            Utils.makeToast(this, "请选择开始时间!");
            pullToRefreshView.onHeaderRefreshComplete();
            return;
        }

        endTimeString = endTime.getText().toString();
        if (TextUtils.isEmpty(endTimeString)) {
            Utils.makeToast(this, "请选择结束!");
            pullToRefreshView.onHeaderRefreshComplete();
            return;
        }
        keywordString = edit.getText().toString();
        // Arguments go in the order endpoint, city, county, start, end, keyword, page. Each day is
        // the value DateUtils.getStringToDate returns for its label text, turned into a string.
        // The empty onPreExecute overrides HttpPost's step without calling super.
        new HttpPost(this, this) {
            @Override
            public void onPreExecute() {

            }
        }.execute(RequestHttp.GET_COMPANY_STATISTICS_LIST, cityId, countyId, DateUtils.getStringToDate(startTimeString) + "", DateUtils.getStringToDate(endTimeString) + "", keywordString, pageIndex + "");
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        // Only the area picker's reply (request 100, result 1) applies, and here data is the
        // returned Intent, not the row list. The new area is stored, but no request is sent until
        // search or a pull.
        if (requestCode == 100 && resultCode == 1) {
            cityId = data.getStringExtra("cityId");
            countyId = data.getStringExtra("countyId");
            area.setText(data.getStringExtra("countyName"));
        }
    }

    @Override

    public void postCallback(int requestCode, String result) {
        // Every reply closes the pull indicators; a later page that did not come is asked for
        // again on the next pull.
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
        // Empty replies change no rows or counters.
        if (TextUtils.isEmpty(result)) {
            if (pageIndex > 1) pageIndex--;
            return;
        }
        CompanyListResult list = new Gson().fromJson(result, CompanyListResult.class);
        if (list.getSuccess()) {
            // The counters are written before the null check on companies, so they update even
            // when no rows arrive.
            personNum.setText("当前在线人数 : " + list.getOnlineCount());
            closeNum.setText("当前关机数：" + list.getOfficeCount());
            totalPage = list.getTotalCount();
            if (list.getCompany() != null) {
                // Page 1 replaces the rows; later pages append.
                if (pageIndex == 1) {
                    data.clear();
                }
                data.addAll(list.getCompany());
                adapter.notifyDataSetChanged();
            } else if (pageIndex > 1) {
                pageIndex--;
            }
        } else if (pageIndex > 1) {
            pageIndex--;
        }
    }
}
