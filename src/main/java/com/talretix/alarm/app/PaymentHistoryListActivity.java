/*
 * Shows the signed-in user's own payment records as a paged list with the remaining days, as
 * PaymentHistoryOfNetActivity does for a chosen user. A header pull reloads page 1, which
 * replaces the rows; a footer pull asks for the next page until totalPage is reached.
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

public class PaymentHistoryListActivity extends BaseActivity implements HttpGet.InterfaceHttpGet {
    private TextView day;
    private TitleBar titleBar;
    private PaymentHistoryListAdapter adapter;
    private List<PaymentBean> data;
    private ListView listView;
    private TextView emptyView;
    private PullToRefreshView pullToRefreshView;
    private int totalPage;
    private int pageIndex;

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_payment_history);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.arrow_left);
        titleBar.setTitleText("缴费记录");
        titleBar.getLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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
                if (totalPage == pageIndex) {
                    Utils.makeToast(PaymentHistoryListActivity.this, "已加载全部");
                    pullToRefreshView.onFooterRefreshComplete();
                } else {
                    pageIndex++;
                    getDataResources();
                }
            }
        });
    }

    @Override
    protected void onInitVariable() {

    }

    @Override
    protected void onRequestData() {
        pageIndex = 1;
        getDataResources();
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onUnLoadData() {

    }

    private void getDataResources() {
        new HttpGet(this, this) {
            public void onPreExecute() {
            }
        }.execute(RequestHttp.GET_PAYMENTRECORD_LIST, pageIndex + "");
    }

    @Override
    public void getCallback(int type, String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        PaymentHistoryResult pay = new Gson().fromJson(result, PaymentHistoryResult.class);
        if (pay.getSuccess()) {
            totalPage = pay.getTotalCount();
            day.setText("剩余天数 ： " + pay.getSurplusDay() + "天");
            if (pay.getPaymentRecords() == null) {
                return;
            }
            if (pageIndex == 1) {
                data.clear();
                pullToRefreshView.onHeaderRefreshComplete();
            } else {
                pullToRefreshView.onFooterRefreshComplete();
            }
            data.addAll(pay.getPaymentRecords());
            adapter.notifyDataSetChanged();
        }
    }
}
