/*
 * Lists the payment durations on offer, lets the user pick one and posts an order for it.
 * onRequestData sends the GET whose result fills the adapter in getCallback. The chosen item is
 * tracked through the adapter's flag, which is copied into the flag field after loading and on
 * every item tap. The create-order button posts that flag, and postCallback opens the order detail
 * screen with the new order id.
 */
package com.talretix.alarm.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talretix.alarm.adapter.PaymentOnAdapter;
import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.HttpPost;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.OrderBean;
import com.talretix.alarm.beans.PaymentBean;
import com.talretix.alarm.beans.PaymentHistoryResult;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PaymentOnActivity extends BaseActivity implements HttpGet.InterfaceHttpGet, HttpPost.InterfaceHttpPost {
    private TitleBar titleBar;
    private TextView creatOrder;
    private PaymentOnAdapter adapter;
    private List<PaymentBean> data;
    private ListView listView;
    /**
     * Value posted with the create-order request. It is whatever the adapter's getFlag returns,
     * and stays null until a load or a tap sets it.
     */
    private String flag;

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_payment_on);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.arrow_left);
        titleBar.setTitleText("在线缴费");
        titleBar.setRightText("缴费记录");
        titleBar.getLeftImg().setOnClickListener(myClick);
        titleBar.getRightText().setOnClickListener(myClick);
        creatOrder = (TextView) findViewById(R.id.creatOrder);
        creatOrder.setOnClickListener(myClick);
        listView = (ListView) findViewById(R.id.listView);
        data = new ArrayList<>();
        adapter = new PaymentOnAdapter(this, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter records the tapped position and yields the value to send, so the
                // field is refreshed from the adapter rather than computed here.
                adapter.setFlag(position);
                flag =adapter.getFlag();
            }
        });


    }

    View.OnClickListener myClick = new View.OnClickListener() {//监听事件设置与按钮绑定，并设置响应

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.leftImg:
                    finish();
                    break;
                case R.id.rightText:
                    // The title's right text opens PaymentHistoryListActivity, not the order flow.
                    startActivity(new Intent(PaymentOnActivity.this,PaymentHistoryListActivity.class));
                    break;
                case R.id.creatOrder:
                    createOrder();
                    break;
            }
        }
    };

    @Override
    protected void onInitVariable() {

    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onUnLoadData() {

    }


    @Override
    protected void onRequestData() {

        getDataResources();
    }

    private void getDataResources() {
        new HttpGet(this,this) {
            public void onPreExecute() {
            }
        }.execute(RequestHttp.GET_PAY_DURATION_LIST);

    }

    private void createOrder() {

        // Sends the current flag as the only parameter after the request key. The reply arrives in
        // postCallback, not getCallback.
        new HttpPost(this,this){
            public void onPreExecute() {
            }
        }.execute(RequestHttp.CREATE_ORDER,flag);
    }


    @Override
    public void getCallback(int type, String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        PaymentHistoryResult payment = new Gson().fromJson(result, PaymentHistoryResult.class);
        if (payment.getSuccess()) {
            if (payment.getPayDurationList() == null || payment.getPayDurationList().size() == 0) {
                return;
            }
            // Rows are appended without clearing, so each call of getDataResources adds the
            // returned durations after any already shown.
            data.addAll(payment.getPayDurationList());
            adapter.notifyDataSetChanged();
            // Re-reading the flag after the rows arrive keeps the field in step with the adapter
            // before any tap.
            flag = adapter.getFlag();
        }

    }

    @Override
    public void postCallback(int type, String result) {

        if (TextUtils.isEmpty(result)) {
            return;
        }
        OrderBean order = new Gson().fromJson(result, OrderBean.class);
        // Only a successful reply navigates; the order id goes to OrderDetailActivity under the
        // "ID" extra.
        if (order.getSuccess()) {
            Intent intent = new Intent(this,OrderDetailActivity.class);
            intent.putExtra("ID",order.getOrderId());
            startActivity(intent);
        }
    }
}
