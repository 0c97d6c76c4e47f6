/*
 * Fetches the current user's profile with one GET and fills a fixed set of labels from it.
 * onInitView binds every label and then sends the request, so the views exist before getCallback
 * writes into them. The only other interaction is the back arrow, which closes the screen.
 */
package com.talretix.alarm.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.UserInfo;
import com.talretix.alarm.utils.DateUtils;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;

public class PersonDetailActivity extends BaseActivity implements HttpGet.InterfaceHttpGet {
    private TitleBar titleBar;
    private TextView company;
    private TextView day;
    private TextView number;
    private TextView netStatus;
    private TextView noAtTime;
    private TextView fasType;
    private TextView fasStatus;
    private TextView fasNum;
    private TextView alarmDetail;
    private TextView faultNumber;
    private TextView allAlarmNum;
    private TextView allFaultNum;

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_person_detail);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.arrow_left);
        titleBar.setTitleText("用户信息");
        titleBar.getLeftImg().setOnClickListener(myClick);
        company = (TextView) findViewById(R.id.company);
        day = (TextView) findViewById(R.id.day);
        number = (TextView) findViewById(R.id.number);
        netStatus = (TextView) findViewById(R.id.netStatus);
        noAtTime = (TextView) findViewById(R.id.noAtTime);
        fasType = (TextView) findViewById(R.id.fasType);
        fasStatus = (TextView) findViewById(R.id.fasStatus);
        fasNum = (TextView) findViewById(R.id.fasNum);
        alarmDetail = (TextView) findViewById(R.id.alarmDetail);
        faultNumber = (TextView) findViewById(R.id.faultNumber);
        allAlarmNum = (TextView) findViewById(R.id.allAlarmNum);
        allFaultNum = (TextView) findViewById(R.id.allFaultNum);

        getDataResources();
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

    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onRequestData() {

    }

    private void getDataResources() {
        new HttpGet(this, this) {

            public void onPreExecute() {
            }
        }.execute(RequestHttp.GET_USER_INFO);
    }

    @Override
    public void getCallback(int type, String result) {

        // An empty response leaves every label with its layout text.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Each UserInfo field below goes to one label. A false success flag leaves the whole
        // screen unchanged.
        UserInfo user = new Gson().fromJson(result, UserInfo.class);
        if (user.getSuccess()) {
            company.setText(user.getCompanyName());
            // The day count is shown with "天" appended, so a surplus of 30 reads "30天".
            day.setText(user.getSurplusDay() + "天");
            number.setText(user.getGatewayNumber());
            // Only connect state 1 reads as online; any other value, including 0 or an unknown
            // code, shows as offline.
            if (user.getConnectState() == 1) {
                netStatus.setText("在线");
            } else {
                netStatus.setText("离线");
            }
            noAtTime.setText(DateUtils.getTimeString(user.getOfflineTime()));
            fasType.setText(user.getFASType());
            // The FAS boot state follows the same rule: 1 shows "开", and every other value shows
            // "关".
            if (user.getFASBootState() == 1) {
                fasStatus.setText("开");
            } else {
                fasStatus.setText("关");
            }
            fasNum.setText(user.getFASBootTimes());
            alarmDetail.setText(user.getRecentAlarmCase());
            // Each count gets "次" appended, so 5 undisposed faults reads "5次".
            faultNumber.setText(user.getUndisposedSurfunctionCount() + "次");
            allAlarmNum.setText(user.getTotalAlarmCount() + "次");
            allFaultNum.setText(user.getTotalSurfunctionCount() + "次");
        }
    }

    @Override
    protected void onUnLoadData() {

    }

}
