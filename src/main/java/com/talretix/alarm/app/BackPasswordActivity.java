/*
 * Shows a support phone number for password recovery. getPhoneNumber sends a GET to the
 * password-search endpoint, and getCallback puts the returned number into the label, or a fixed
 * fallback when none is given. Tapping the label opens the dialer with the label's text.
 */
package com.talretix.alarm.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.BackPasswordBean;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;

/**
 *@Description 找回密码
 */
public class BackPasswordActivity extends BaseActivity implements HttpGet.InterfaceHttpGet {
	private TitleBar titleBar;
	private TextView phoneNum;
	
	@Override
	protected void onInitVariable() {
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_back_password);
		titleBar=(TitleBar)findViewById(R.id.title_bar);
		titleBar.setLeftImg(R.drawable.arrow_left);
		titleBar.setTitleText("找回密码");
		titleBar.getLeftImg().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		phoneNum=(TextView)findViewById(R.id.phoneNum);
		
		getPhoneNumber();

		phoneNum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL only fills in the dialer with the number and the user still places
				// the call, so no call permission is involved.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + BackPasswordActivity.this.phoneNum.getText().toString()));
				startActivity(intent);
			}
		});
		
	}

	@Override
	protected void onLoadData() {

	}

	@Override
	protected void onRequestData() {

	}

	@Override
	protected void onUnLoadData() {

	}

	private void getPhoneNumber(){
		new HttpGet(this,this){
			@Override
			public void onPreExecute() {
				
			}}.execute(RequestHttp.SEARCH_PASSWORD);
	}
	
	@Override
	public void getCallback(int type, String response) {
		if(TextUtils.isEmpty(response)){
			return;
		}
		Gson gson=new Gson();
		BackPasswordBean bean=gson.fromJson(response,BackPasswordBean.class);
		// A reply with an empty or missing number still updates the label, using the fallback, so
		// it is never blank after a non-empty reply.
		if(TextUtils.isEmpty(bean.getphoneNumber())){
			phoneNum.setText("4000000000");
		}else{
			phoneNum.setText(bean.getphoneNumber());
		}
	}
}
