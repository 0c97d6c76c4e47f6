/*
 * Shows the signed-in operator's own information, fetched with one GET: name, contact phone,
 * address and the number of companies it serves. The back arrow closes the screen.
 */
package com.talretix.alarm.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.OperatorInfo;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;

/**
 * Implements HttpGet.InterfaceHttpGet so the single GET reports its body to getCallback below.
 */
public class NetCompayDetailActivity extends BaseActivity implements HttpGet.InterfaceHttpGet {
    /**
     * Title bar whose left image is turned into the back arrow in onInitView.
     */
    private TitleBar titleBar;
    private TextView operatorName;
    private TextView phoneNumber;
    private TextView address;
    /**
     * Receives the company count with "家" appended.
     */
    private TextView companyCount;

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // setContentView must run before the findViewById calls below, or they find no views.
        setContentView(R.layout.act_net_company_detail);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.arrow_left);
        titleBar.setTitleText("运营商信息");
        titleBar.getLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow only finishes this screen; nothing is sent back to the caller.
                finish();
            }
        });
        operatorName = (TextView) findViewById(R.id.operatorName);
        phoneNumber = (TextView) findViewById(R.id.phoneNumber);
        address = (TextView) findViewById(R.id.address);
        companyCount = (TextView) findViewById(R.id.companyCount);
    }

    @Override
    protected void onInitVariable() {

    }

    @Override
    protected void onRequestData() {
        // The anonymous subclass overrides onPreExecute with an empty body, so HttpGet's own
        // onPreExecute does not run for this request.
        new HttpGet(this, this) {
            public void onPreExecute() {
            }
        }.execute(RequestHttp.GET_OPERATORINFO);
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onUnLoadData() {

    }

    /**
     * type is not read, since this screen makes only one kind of request.
     */
    @Override
    public void getCallback(int type, String result) {
        // A null or empty body leaves the fields as they were in the layout.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // The body is parsed with Gson into OperatorInfo; fields are filled only when getSuccess
        // is true.
        OperatorInfo info = new Gson().fromJson(result, OperatorInfo.class);
        if (info.getSuccess()) {
            operatorName.setText(info.getOperatorName());
            phoneNumber.setText(info.getPhoneNumber());
            address.setText(info.getAddress());
            // The count is joined to "家" by string concatenation, so a count of 3 shows as "3家".
            companyCount.setText(info.getCompanyCount() + "家");
        }
    }
}
