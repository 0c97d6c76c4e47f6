/*
 * Shows the details of one fire-protection device. The device id arrives as the "ID" intent extra,
 * and onRequestData sends it with a GET request. getCallback then parses the JSON reply into an
 * AlarmEquipmentDetail and copies each field into a label found in onInitView. Three timestamps
 * are formatted through DateUtils.getDateSecond before they are shown, and the title bar's left
 * image closes the screen.
 */
package com.talretix.alarm.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.AlarmEquipmentDetail;
import com.talretix.alarm.utils.DateUtils;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;

public class AlarmEquipmentDetailActivity extends BaseActivity implements HttpGet.InterfaceHttpGet {
	/**
	 * Device id read from the launching intent; it is null if the extra was absent, and it is
	 * passed to the request unchanged.
	 */
	private String id;
	private TitleBar titleBar;
	private TextView number;
	private TextView company;
	private TextView status;
	private TextView closeTime;
	private TextView brand;
	private TextView companyPhone;
	private TextView checkTime;
	private TextView pictureDetail;
	private TextView equipmentName;
	private TextView systom;
	private TextView loction;
	private TextView bornTime;
	private TextView factory;
	private TextView contactPerson;
	private TextView checkPerson;
	private TextView equipmentDeatil;



	@Override
	protected void onInitVariable() {
		id=getIntent().getStringExtra("ID");
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_alarm_equipment_detail);
		titleBar=(TitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftImg(R.drawable.arrow_left);
		titleBar.setTitleText("消防设备信息详情");
		// The shared myClick listener only reacts to the leftImg id, so it acts as the back action
		// and finishes the activity.
		titleBar.getLeftImg().setOnClickListener(myClick);
		number=(TextView) findViewById(R.id.number);
		company=(TextView) findViewById(R.id.company);
		status=(TextView) findViewById(R.id.status);
		closeTime=(TextView) findViewById(R.id.closeTime);
		brand=(TextView) findViewById(R.id.brand);
		companyPhone=(TextView) findViewById(R.id.companyPhone);
		checkTime=(TextView) findViewById(R.id.checkTime);
		pictureDetail=(TextView) findViewById(R.id.pictureDetail);
		equipmentName=(TextView) findViewById(R.id.equipmentName);
		systom=(TextView) findViewById(R.id.systom);
		loction=(TextView) findViewById(R.id.loction);
		bornTime=(TextView) findViewById(R.id.bornTime);
		factory=(TextView) findViewById(R.id.factory);
		contactPerson=(TextView) findViewById(R.id.contactPerson);
		checkPerson=(TextView) findViewById(R.id.checkPerson);
		equipmentDeatil=(TextView) findViewById(R.id.equipmentDeatil);
	}

	@Override
	protected void onLoadData() {
		
	}

	@Override
	protected void onRequestData() {
		// The anonymous subclass overrides onPreExecute with an empty body, so nothing runs before
		// the request. The reply comes back through getCallback because this activity is passed as
		// the callback.
		new HttpGet(this,this){

			@Override
			public void onPreExecute() {
				
			}}.execute(RequestHttp.GET_FIRECONTROL_EQUIPMENT_DETAIL,id);
	}

	@Override
	public void getCallback(int type, String response) {
		// An empty or null reply returns early and leaves every label as it was rather than
		// clearing it.
		if (TextUtils.isEmpty(response)) {
			return;
		}
		Gson gson = new Gson();
		AlarmEquipmentDetail detail = gson.fromJson(response, AlarmEquipmentDetail.class);
		// A reply whose success flag is false is ignored entirely, so labels are never partly
		// filled from a failed reply.
		if (detail == null || !detail.getSuccess()) {
			return;
		}
		number.setText(detail.getEquipmentNumber());
		company.setText(detail.getCompanyName());
		status.setText(detail.getState());
		// Scrap, measure and shipping times go through DateUtils.getDateSecond; every other field
		// is shown exactly as received.
		closeTime.setText(DateUtils.getDateSecond(detail.getScrapTime()));
		brand.setText(detail.getBrand());
		companyPhone.setText(detail.getPhoneNumber());
		checkTime.setText(DateUtils.getDateSecond(detail.getMeasureTime()));
		pictureDetail.setText(detail.getImageInfo());
		equipmentName.setText(detail.getEquipmentName());
		systom.setText(detail.getAttachSystem());
		loction.setText(detail.getPosition());
		bornTime.setText(DateUtils.getDateSecond(detail.getShippingTime()));
		factory.setText(detail.getManufacturer());
		contactPerson.setText(detail.getContactPerson());
		checkPerson.setText(detail.getMeasurePerson());
		equipmentDeatil.setText(detail.getEquipmentDesc());
	}
	
	@Override
	protected void onUnLoadData() {
		
	}
	
	//设置点击
	View.OnClickListener myClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftImg: // 返回
				finish();
				break;
			}
		}
	};
}
