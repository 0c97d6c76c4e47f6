/*
 * Shows the details of one device, identified by the id passed in the "ID" extra, spelled upper
 * case unlike the "Id" the other screens read. onInitVariable stores the id, onInitView binds the
 * text views, and onRequestData sends a GET with it. getCallback parses the reply into an
 * EquipmentDetail and writes each value to its view.
 */
package com.talretix.alarm.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.EquipmentDetail;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;

/**
 * 设备信息详情
 */

public class EquipmentDetailActivity extends BaseActivity implements com.talretix.alarm.app.api.HttpGet.InterfaceHttpGet {

	private TitleBar titleBar;
	/**
	 * Device id from the "ID" extra; a caller using a different key leaves it null, and null is
	 * what gets sent.
	 */
	private String id;
	private TextView company;
	private TextView adress;
	private TextView companyPhone;
	private TextView building;
	private TextView customerStatus;
	private TextView alarmName;
	private TextView netNumber;
	private TextView floor;
	private TextView status;
	private TextView topNum;
	private TextView bottomNum;
	private TextView rangeBottom;
	private TextView rangeTop;
	private TextView alarmType;

	@Override
	protected void onInitVariable() {
		id = getIntent().getStringExtra("ID");
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_equipment_detail);
		// 标题栏
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftImg(R.drawable.arrow_left);
		titleBar.setTitleText("设备信息详情");
		titleBar.getLeftImg().setOnClickListener(myClick);
		company = (TextView) findViewById(R.id.company);
		adress = (TextView) findViewById(R.id.adress);
		companyPhone = (TextView) findViewById(R.id.companyPhone);
		building = (TextView) findViewById(R.id.building);
		customerStatus = (TextView) findViewById(R.id.customerStatus);
		alarmName = (TextView) findViewById(R.id.alarmName);
		netNumber = (TextView) findViewById(R.id.netNumber);
		floor = (TextView) findViewById(R.id.floor);
		status = (TextView) findViewById(R.id.status);
		topNum = (TextView) findViewById(R.id.topNum);
		bottomNum = (TextView) findViewById(R.id.bottomNum);
		rangeBottom = (TextView) findViewById(R.id.rangeBottom);
		rangeTop = (TextView) findViewById(R.id.rangeTop);
		alarmType = (TextView) findViewById(R.id.alarmType);
	}

	@Override
	protected void onLoadData() {

	}

	@Override
	protected void onRequestData() {
		// GET with the equipment detail key and id; the result arrives in getCallback.
		new HttpGet(EquipmentDetailActivity.this, this) {

			@Override
			public void onPreExecute() {
			}
		}.execute(RequestHttp.GET_EQUIPMENT_DETAIL, id);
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

	@Override
	public void getCallback(int tag, String content) {
		// An empty reply leaves all views as laid out.
		if (TextUtils.isEmpty(content)) {
			return;
		}

		EquipmentDetail detail = new Gson().fromJson(content, EquipmentDetail.class);

		// Views are written only when the parsed reply exists and reports success.
		if (detail != null && detail.getSuccess()) {
			company.setText(detail.getCompanyName());
			adress.setText(detail.getCompanyAddress());
			companyPhone.setText(detail.getPhoneNumber());
			building.setText(detail.getBuildingNature());
			customerStatus.setText(detail.getCustomType());
			alarmName.setText(detail.getAlarmSystemName());
			netNumber.setText(detail.getGatewayNumber());
			// floor shows the device position and status its state value.
			floor.setText(detail.getPosition());
			status.setText(detail.getStateValue());
			// topNum and bottomNum hold the high and low alarm limits, while rangeBottom and
			// rangeTop hold the lowest and upper range values.
			topNum.setText(detail.getHighLimitValue());
			bottomNum.setText(detail.getLowLimitValue());
			rangeBottom.setText(detail.getLowestRangeValue());
			rangeTop.setText(detail.getUpperRangeValue());
			// alarmType shows the device's alarm state from the reply.
			alarmType.setText(detail.getAlarmState());
		}
	}

}
