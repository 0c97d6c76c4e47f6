/*
 * Statistics screen that shows the NFC state, the online count and a bar chart of alarm and
 * malfunction totals. onRequestData checks the device's NFC adapter directly, then sends a GET
 * request. Its anonymous callback parses a BroadCastDailyResult, sets the chart's axes and column
 * data, and redraws the chart. The activity's own getCallback stays empty because the request is
 * given the anonymous callback instead. Both the daily list label and the title's right text open
 * BroadCastListActivity.
 */
package com.talretix.alarm.app;

import android.content.Intent;
import android.graphics.Color;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.BroadCastDailyResult;
import com.talretix.alarm.views.BarGraphView;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;

/**
 * @Description 广播首页
 */
public class BroadCastDailyActivity extends BaseActivity implements HttpGet.InterfaceHttpGet {
    private TextView broad_cast_daily_list;
    private TextView check_number;
    private TextView other_login_number;
    private TextView nfc_status;
    private TitleBar titleBar;
    private BarGraphView mBarGraphView;

    @Override
    protected void onInitVariable() {

    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_broad_cast_main);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.arrow_left);
        titleBar.setTitleText("统计");
        titleBar.setRightText("每日播报");
        titleBar.getLeftImg().setOnClickListener(myClick);

        broad_cast_daily_list = (TextView) findViewById(R.id.broad_cast_daily_list);
        check_number = (TextView) findViewById(R.id.check_number);
        other_login_number = (TextView) findViewById(R.id.other_login_number);
        nfc_status = (TextView) findViewById(R.id.nfc_status);
        mBarGraphView = (BarGraphView) findViewById(R.id.bar_graph);

        broad_cast_daily_list.setOnClickListener(myClick);
        titleBar.getLeftImg().setOnClickListener(myClick);
        titleBar.getRightText().setOnClickListener(myClick);
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onRequestData() {
        // getDefaultAdapter returns null on devices without NFC, so that case is reported
        // separately from NFC being switched off.
        NfcAdapter mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (mNfcAdapter == null) {
            nfc_status.setText("本机不支持NFC！");
        } else if (!mNfcAdapter.isEnabled()) {
            nfc_status.setText("未打开");
        } else {
            nfc_status.setText("已打开");
        }
        
        new HttpGet(this, new HttpGet.InterfaceHttpGet() {

            public void getCallback(int type, String response) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                Gson gson = new Gson();
                BroadCastDailyResult result = gson.fromJson(response, BroadCastDailyResult.class);

                other_login_number.setText(result.getOnlineCount() + "");

                // The Y range is at least 500 and grows with the larger of the two totals
                // multiplied by 100. With 7 alarms and 3 malfunctions it becomes 700, so the axis
                // maximum is 800 with 8 steps.
                int yRange = 500;
                int alarmNum = result.getAlarmTotalCount();//分别取出报警、故障的总数
                int repairNum = result.getMalfunctionTotalCount();
                yRange = Math.max(yRange, Math.max(repairNum, alarmNum) * 100);

                // The X axis values are fixed constants and do not depend on the reply.
                mBarGraphView.setAxisX(800.0F, 8);
                mBarGraphView.setAxisY(yRange + 100, (int) Math.floor(yRange / 100) + 1);

                // There are seven columns: alarm total, alarm processed, two zero-height white
                // spacers, malfunction total, malfunction processed and a final spacer. Counts are
                // multiplied by 100 to match the Y scale; totals use backgroundRed and processed
                // counts use backgroundBlue.
                int[][] columnInfo = {{result.getAlarmTotalCount() * 100, ContextCompat.getColor(BroadCastDailyActivity.this, R.color.backgroundRed)}, {result.getAlarmProcessCount() * 100, ContextCompat.getColor(BroadCastDailyActivity.this, R.color.backgroundBlue)},
                        {0, Color.WHITE}, {0, Color.WHITE},
                        {result.getMalfunctionTotalCount() * 100, ContextCompat.getColor(BroadCastDailyActivity.this, R.color.backgroundRed)}, {result.getMalfunctionProcessCount() * 100, ContextCompat.getColor(BroadCastDailyActivity.this, R.color.backgroundBlue)},
                        {0, Color.WHITE}
                };//分别取出数据
                mBarGraphView.setColumnInfo(columnInfo);
                // invalidate forces a redraw so the new axes and columns appear.
                mBarGraphView.invalidate();
            }
        }) {
            @Override
            public void onPreExecute() {

            }
        }
                .execute(RequestHttp.STATISTICAL_DETAIL);
    }

    /**
     * Required by the interface but not used, since the request in onRequestData carries its own
     * callback.
     */
    @Override
    public void getCallback(int type, String response) {

    }

    @Override
    protected void onUnLoadData() {

    }

    //设置点击
    View.OnClickListener myClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.leftImg:
                    finish();
                    break;
                case R.id.broad_cast_daily_list:
                    startActivity(new Intent(BroadCastDailyActivity.this, BroadCastListActivity.class));
                    break;
                case R.id.rightText:
                    startActivity(new Intent(BroadCastDailyActivity.this, BroadCastListActivity.class));
                    break;
            }
        }
    };
}
