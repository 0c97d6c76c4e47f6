/*
 * Shows the details of one equipment alarm identified by the "Id" extra. Unlike the sibling
 * screens, it sends its request from onInitView through getDataResources, right after all text
 * views are bound, and leaves onRequestData empty. getCallback parses the reply into an
 * EquipmentAlarmDetailBean and copies each field into its view. The alarm time is the only value
 * that gets converted before display.
 */
package com.talretix.alarm.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.EquipmentAlarmDetailBean;
import com.talretix.alarm.utils.DateUtils;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;

/**
 * 设备报警信息详情
 */

public class EquipmentAlarmDetailActivity extends BaseActivity implements com.talretix.alarm.app.api.HttpGet.InterfaceHttpGet {

	private TitleBar titleBar;

	/**
	 * Alarm id read from the "Id" extra in onInitVariable and sent as the single request argument.
	 */
	private String id;

	private TextView serialNumber;
	private TextView alarmTime;
	private TextView companyName;
	private TextView companyAddress;
	private TextView phoneNumber;
	private TextView buildingNature;
	private TextView customType;
	private TextView alarmSystemName;
	private TextView alarmPosition;
	private TextView gatewayNumber;
	private TextView alarmValue;
	private TextView upperLimit;
	private TextView lowerLimit;
	private TextView alarmType;

	@Override
	protected void onInitVariable() {
		id = getIntent().getStringExtra("Id");
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_equipment_alarm_detail);

		// 标题栏
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftImg(R.drawable.arrow_left);
		titleBar.setTitleText("设备报警信息详情");
		titleBar.getLeftImg().setOnClickListener(myClick);
		serialNumber = (TextView) findViewById(R.id.serialNumber);
		alarmTime = (TextView) findViewById(R.id.alarmTime);
		companyName = (TextView) findViewById(R.id.companyName);
		companyAddress = (TextView) findViewById(R.id.companyAddress);
		phoneNumber = (TextView) findViewById(R.id.phoneNumber);
		buildingNature = (TextView) findViewById(R.id.buildingNature);
		customType = (TextView) findViewById(R.id.customType);
		alarmSystemName = (TextView) findViewById(R.id.alarmSystemName);
		alarmPosition = (TextView) findViewById(R.id.alarmPosition);
		gatewayNumber = (TextView) findViewById(R.id.gatewayNumber);
		alarmValue = (TextView) findViewById(R.id.alarmValue);
		upperLimit = (TextView) findViewById(R.id.upperLimit);
		lowerLimit = (TextView) findViewById(R.id.lowerLimit);
		alarmType = (TextView) findViewById(R.id.alarmType);

		// The request is sent only after every view is looked up, so getCallback always has views
		// to write into.
		getDataResources();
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

	View.OnClickListener myClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftImg:
				finish();
				break;

			}
		}
	};

	/**
	 * 请求数据
	 */
	private void getDataResources() {
		// GET with the alarm detail key and id; the reply comes back through getCallback.
		new HttpGet(EquipmentAlarmDetailActivity.this, this) {
			@Override
			public void onPreExecute() {
			}
		}.execute(RequestHttp.GET_EQUIPMENTALARM_DETAIL, id);
	}

	@Override
	public void getCallback(int tag, String content) {

		// There is no empty check here; Gson parses an empty reply to null, and the null check
		// below then skips the update.
		EquipmentAlarmDetailBean bean = new Gson().fromJson(content, EquipmentAlarmDetailBean.class);

		// Fields are written only when the reply reports success; otherwise the layout defaults
		// stay.
		if (bean != null && bean.getSuccess()) {
			serialNumber.setText(bean.getSerialNumber());
			// The alarm time arrives as a numeric string; Long.valueOf parses it and
			// DateUtils.getDateSecond formats it. A non-numeric value makes Long.valueOf throw
			// NumberFormatException.
			alarmTime.setText(DateUtils.getDateSecond(Long.valueOf(bean.getalarmTime())));
			companyName.setText(bean.getcompanyName());
			companyAddress.setText(bean.getCompanyAddress());
			phoneNumber.setText(bean.getPhoneNumber());
			buildingNature.setText(bean.getbuildingNature());
			customType.setText(bean.getcustomType());
			alarmSystemName.setText(bean.getalarmSystemName());
			alarmPosition.setText(bean.getalarmPosition());
			gatewayNumber.setText(bean.getgatewayNumber());
			// Measured value and its upper and lower limits are shown as plain text, with no
			// comparison made here.
			alarmValue.setText(bean.getalarmValue());
			upperLimit.setText(bean.getupperLimit());
			lowerLimit.setText(bean.getlowerLimit());
			alarmType.setText(bean.getAlarmType());
		}
	}
}
