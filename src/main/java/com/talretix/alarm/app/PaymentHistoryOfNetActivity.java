/*
 * Shows one user's payment records as a paged list, fetched from the server one page at a time,
 * along with a remaining-days label. onInitView builds the list, requests the first page and wires
 * the pull-to-refresh listeners. Each reply arrives in getCallback, which either replaces the rows
 * (page 1) or appends to them. pageIndex and totalPage hold the shared paging state: a header pull
 * resets pageIndex to 1, a footer pull advances it, and every successful reply refreshes totalPage
 * and the days label.
 */
package com.talretix.alarm.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talretix.alarm.adapter.PaymentHistoryListAdapter;
import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.PaymentBean;
import com.talretix.alarm.beans.PaymentHistoryResult;
import com.talretix.alarm.views.PullToRefreshView;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PaymentHistoryOfNetActivity extends BaseActivity implements HttpGet.InterfaceHttpGet {
    private TextView day;
    private TitleBar titleBar;
    private PaymentHistoryListAdapter adapter;
    private List<PaymentBean> data;
    private ListView listView;
    private TextView emptyView;
    private PullToRefreshView pullToRefreshView;
    /**
     * Page count last reported by the server. It is compared with pageIndex to decide whether a
     * footer pull can load more.
     */
    private int totalPage;
    /**
     * The 1-based page currently requested. It is sent as the page parameter and read in
     * getCallback to choose between replacing and appending.
     */
    protected int pageIndex;
    private String userId;

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_payment_history);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.arrow_left);
        titleBar.setTitleText("缴费记录");
        titleBar.getLeftImg().setOnClickListener(myClick);
        day = (TextView) findViewById(R.id.day);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        listView = (ListView) findViewById(R.id.listView);
        emptyView = (TextView) findViewById(R.id.emptyView);
        listView.setEmptyView(emptyView);
        listView.setDivider(getResources().getDrawable(R.color.backgroundGreen));
        listView.setDividerHeight(1);
        data = new ArrayList<>();
        adapter = new PaymentHistoryListAdapter(this, data);
        listView.setAdapter(adapter);
        // The first request must be page 1 so that getCallback clears the list instead of
        // appending to it.
        pageIndex = 1;
        // Sends userId, which only onInitVariable assigns, so that hook must have run before this
        // view setup.
        getDataResources();
        click();
    }

    View.OnClickListener myClick = new View.OnClickListener() {//监听事件设置与按钮绑定，并设置响应

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.leftImg:
                    finish();
                    break;

            }
        }
    };

    @Override
    protected void onInitVariable() {
        userId = getIntent().getStringExtra("Id");
        if (userId == null) {
            // Without an "Id" extra, the request is sent with user id "0" rather than null.
            userId = "0";
        }
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onUnLoadData() {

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

                // With totalPage 3, pulls after pages 1 and 2 fetch pages 2 and 3. At pageIndex 3
                // (or a total of 0) this branch only shows a toast and closes the footer, so no
                // request goes out.
                if (pageIndex >= totalPage) {
                    Utils.makeToast(PaymentHistoryOfNetActivity.this, "已加载全部");
                    pullToRefreshView.onFooterRefreshComplete();
                } else {
                    pageIndex++;
                    getDataResources();
                }

            }
        });
    }

    @Override
    protected void onRequestData() {


    }

    protected void getDataResources() {
        new HttpGet(PaymentHistoryOfNetActivity.this, this) {
            public void onPreExecute() {
            }
        }.execute(RequestHttp.GET_PAYMENTRECORDLIST_BYUSERID, pageIndex + "", userId);

    }

    @Override
    public void getCallback(int type, String result) {

        // Every reply closes the pull indicators; a later page that did not come is asked for
        // again on the next pull. An empty response leaves the rows and the days label untouched.
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
        if (TextUtils.isEmpty(result)) {
            if (pageIndex > 1) pageIndex--;
            return;
        }
        PaymentHistoryResult pay = new Gson().fromJson(result, PaymentHistoryResult.class);
        if (pay.getSuccess()) {
            totalPage = pay.getTotalCount();
            day.setText("剩余天数 ： " + pay.getSurplusDay() + "天");
            // An empty page returns before the list is cleared, so rows already on screen stay
            // there.
            if (pay.getPaymentRecords() == null || pay.getPaymentRecords().size() == 0) {
                if (pageIndex > 1) pageIndex--;
                return;
            }
            // Page 1 comes from the first load or a header pull, so old rows are dropped. Any
            // other page comes from a footer pull and is appended.
            if (pageIndex == 1) {
                data.clear();
            }

            data.addAll(pay.getPaymentRecords());
            adapter.notifyDataSetChanged();
        } else if (pageIndex > 1) {
            pageIndex--;
        }
    }

}
