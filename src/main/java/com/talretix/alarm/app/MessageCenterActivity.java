/*
 * Acts as a hub that opens the alarm, fault and system message lists, and marks pending alarms or
 * faults with red dots. One shared click listener routes taps by view id. onRequestData asks the
 * server for the main status, and its callback makes visible each dot whose flag equals "1".
 */
package com.talretix.alarm.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.MainStatusResult;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;

public class MessageCenterActivity extends BaseActivity {

    private TextView alarm, fault, system;
    /**
     * These red dots are made visible by the status reply; nothing in this class hides them again.
     */
    private View alarmCircleRed, faultRed;

    private TitleBar titleBar;

    /**
     * Handles the three list entries and the back arrow by view id; any other id does nothing.
     */
    View.OnClickListener myClick = new View.OnClickListener(){

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.alarm:
                    startActivity(new Intent(MessageCenterActivity.this, AlarmListActivity.class));
                    break;
                case R.id.fault:
                    startActivity(new Intent(MessageCenterActivity.this, FaultListActivity.class));
                    break;
                case R.id.system:

                    startActivity(new Intent(MessageCenterActivity.this, SysMessageListActivity.class));
                    break;
                case R.id.leftImg:
                    finish();
                    break;
                default:
                    break;

            }


        }
    };

    @Override
    protected void onInitVariable() {

    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {

        setContentView(R.layout.act_message_center);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.arrow_left);
        titleBar.setTitleText("消息中心");
        titleBar.getLeftImg().setOnClickListener(myClick);
        alarm = (TextView) findViewById(R.id.alarm);
        fault = (TextView) findViewById(R.id.fault);
        system = (TextView) findViewById(R.id.system);
        alarmCircleRed = findViewById(R.id.alarmCircleRed);
        faultRed = findViewById(R.id.faultRed);
        alarm.setOnClickListener(myClick);
        system.setOnClickListener(myClick);
        fault.setOnClickListener(myClick);
        titleBar.getLeftImg().setOnClickListener(myClick);
    }

    @Override
    protected void onRequestData() {

        // The reply is handled in an anonymous callback, since this class does not implement the
        // callback interface itself.
        new HttpGet(this, new HttpGet.InterfaceHttpGet() {
            @Override
            public void getCallback(int requestCode, String result) {

                if (TextUtils.isEmpty(result)) return;

               MainStatusResult mainStatusResult = new Gson().fromJson(result, MainStatusResult.class);
                // An empty or unsuccessful reply leaves both dots as they are.
                if (!mainStatusResult.getSuccess()) return;
               // Only the exact string "1" shows a dot; the maintenance flag controls the dot
               // beside the fault entry.
               if (mainStatusResult.getalarm().equals("1")) {
                   alarmCircleRed.setVisibility(View.VISIBLE);
               }
               if (mainStatusResult.getmaintenance().equals("1")) {
                   faultRed.setVisibility(View.VISIBLE);
               }

            }



        }) {
            @Override
            public void onPreExecute() {}
        }.execute(RequestHttp.GET_MAIN_STATUS);
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onUnLoadData() {

    }
}
