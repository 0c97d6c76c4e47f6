/*
 * Shows the order PaymentOnActivity created (order id in the "ID" extra): duration, amount,
 * state and creation time. The pay button sends the pay request and shows the server's answer;
 * after a successful payment the order is fetched again to show its new state.
 */
package com.talretix.alarm.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.BaseResult;
import com.talretix.alarm.beans.OrderInfo;
import com.talretix.alarm.utils.DateUtils;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

/**
 * One callback, getCallback, receives both the order fetch and the pay answer, told apart by the
 * codes below.
 */
public class OrderDetailActivity extends BaseActivity implements HttpGet.InterfaceHttpGet {
    /**
     * Code the order fetch is tagged with through setResultCode.
     */
    private static final int INFO_CODE = 0;
    /**
     * Code the pay request is tagged with; getCallback compares type against it.
     */
    private static final int PAY_CODE = 1;
    private TitleBar titleBar;
    private TextView orderIdText;
    private TextView duration;
    private TextView money;
    private TextView state;
    private TextView time;
    /**
     * Order id from the "ID" extra; null when the extra is missing, and then passed as is to both
     * requests.
     */
    private String orderId;

    @Override
    protected void onInitVariable() {
        // Read in onInitVariable so orderId is set before onRequestData issues the first fetch.
        orderId = getIntent().getStringExtra("ID");
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below.
        setContentView(R.layout.act_order_detail);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.arrow_left);
        titleBar.setTitleText("订单详情");
        titleBar.getLeftImg().setOnClickListener(myClick);
        orderIdText = (TextView) findViewById(R.id.orderId);
        duration = (TextView) findViewById(R.id.duration);
        money = (TextView) findViewById(R.id.money);
        state = (TextView) findViewById(R.id.state);
        time = (TextView) findViewById(R.id.time);
        // The pay button and the back arrow share myClick, which tells them apart by view id.
        findViewById(R.id.pay).setOnClickListener(myClick);
    }

    View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.leftImg:
                    finish();
                    break;
                case R.id.pay:
                    // Sends PAY_ORDER with the order id and the fixed argument "1", tagged
                    // PAY_CODE so the answer takes the pay branch of getCallback.
                    request(PAY_CODE, RequestHttp.PAY_ORDER, orderId, "1");
                    break;
            }
        }
    };

    /**
     * Wraps HttpGet so every request here carries its code; params are passed straight to execute,
     * the endpoint first, then its arguments.
     */
    private void request(int code, String... params) {
        HttpGet httpGet = new HttpGet(this, this) {
            // Overridden with an empty body, so HttpGet's own onPreExecute is skipped.
            public void onPreExecute() {
            }
        };
        // The code must be set before execute so the answer reaches getCallback with it as type.
        httpGet.setResultCode(code);
        httpGet.execute(params);
    }

    @Override
    protected void onRequestData() {
        // Used both for the first load and, from getCallback, to reload after a successful
        // payment.
        request(INFO_CODE, RequestHttp.GET_ORDER_INFO, orderId);
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onUnLoadData() {

    }

    @Override
    public void getCallback(int type, String result) {
        // A null or empty body is ignored in both branches.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        if (type == PAY_CODE) {
            // The pay answer is parsed as BaseResult, and its message is shown whether or not the
            // payment succeeded.
            BaseResult pay = new Gson().fromJson(result, BaseResult.class);
            Utils.makeToast(this, pay.getShowMessage());
            if (pay.getSuccess()) {
                // Only a successful payment triggers the reload, which then shows the new state.
                onRequestData();
            }
            // Return keeps the pay answer from being parsed as an OrderInfo below.
            return;
        }
        OrderInfo order = new Gson().fromJson(result, OrderInfo.class);
        if (order.getSuccess()) {
            orderIdText.setText(order.getOrderId());
            duration.setText(order.getPaymentDuration());
            money.setText(order.getPaymentAmount() + "元");
            // "0".equals is safe with a null state; any value but "0", null included, shows 已支付.
            // For example "1" shows 已支付 and "0" shows 未支付.
            state.setText("0".equals(order.getOrderState()) ? "未支付" : "已支付");
            // The creation time goes through getDateSecond, like the list screens' times.
            time.setText(DateUtils.getDateSecond(order.getCreateTime()));
        }
    }
}
