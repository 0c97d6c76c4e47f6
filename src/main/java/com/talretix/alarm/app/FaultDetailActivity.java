/*
 * Shows the details of one fault record, fetched from the server by the "Id" string passed in the
 * starting intent. onInitView binds the views, registers the activity in Constants.activityList
 * and starts an HttpGet whose reply arrives in getCallback. getCallback parses the reply into a
 * FaultBean, fills the text views, sizes the image to the server-given width and height, and
 * places redCircle by server-given X and Y margins. Taps on either phone number dial the text that
 * view shows at that moment.
 */
package com.talretix.alarm.app;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.FaultBean;
import com.talretix.alarm.utils.Constants;
import com.talretix.alarm.utils.PermissionUtil;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;

public class FaultDetailActivity extends BaseActivity implements HttpGet.InterfaceHttpGet {
	private TitleBar titleBar;
	private ImageView image;
	private ImageView redCircle;
	private TextView companyAdress;
	private TextView number;
	private TextView company;
	private TextView adress;
	private TextView person;
	private TextView personPhone;
	private TextView centerPhone;
	private TextView location;
	private TextView firstTime;
	private TextView endTime;
	private TextView getTime;
	private TextView netNumber;
	private TextView alarmAdress;
	private TextView equipmentType;
	private TextView way;
	private String id;

	/**
	 * Last parsed reply; null until getCallback runs, and also null when the reply could not be
	 * parsed into a bean.
	 */
	FaultBean resultBean;
	private PermissionUtil permissionUtil;

	// 点击事件
	View.OnClickListener myClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One listener serves the title-bar images and both phone views, dispatched by view
			// id. The phone cases read the view's current text, so a tap before the reply arrives
			// dials whatever text the layout put there.
			switch (v.getId()) {
			case R.id.leftImg:
				finish();
				break;
			case R.id.rightImg:
				gotoLocation();
				break;
			case R.id.centerPhone:
				callPhone(centerPhone.getText().toString());
				break;
			case R.id.persionPhone:
				callPhone(personPhone.getText().toString());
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
		setContentView(R.layout.act_fault_detail);

		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftImg(R.drawable.arrow_left);
		titleBar.setTitleText("故障信息详情");
		titleBar.getLeftImg().setOnClickListener(myClick);
		titleBar.setRightImg(R.drawable.location);
		titleBar.getRightImg().setOnClickListener(myClick);

		image = (ImageView) findViewById(R.id.image);
		redCircle = (ImageView) findViewById(R.id.redCircle);
		companyAdress = (TextView) findViewById(R.id.companyAdress);
		number = (TextView) findViewById(R.id.number);
		company = (TextView) findViewById(R.id.company);
		adress = (TextView) findViewById(R.id.adress);
		person = (TextView) findViewById(R.id.person);
		personPhone = (TextView) findViewById(R.id.persionPhone);
		centerPhone = (TextView) findViewById(R.id.centerPhone);
		location = (TextView) findViewById(R.id.location);
		firstTime = (TextView) findViewById(R.id.firstTime);
		endTime = (TextView) findViewById(R.id.endTime);
		getTime = (TextView) findViewById(R.id.getTime);
		netNumber = (TextView) findViewById(R.id.netNumber);
		alarmAdress = (TextView) findViewById(R.id.alarmAdress);
		equipmentType = (TextView)findViewById(R.id.equipmentType);
		way = (TextView) findViewById(R.id.way);
		// Read before getDataResources so the request carries it; if the extra is absent, null is
		// passed to execute.
		id = getIntent().getStringExtra("Id");

		personPhone.setOnClickListener(myClick);
		centerPhone.setOnClickListener(myClick);
		
		// Adds this activity to a shared static list; nothing in this class removes it again.
		Constants.activityList.add(this);
		getDataResources();
	}

	// Dials the number, asking for the call permission first if it is missing
	private void callPhone(String tel) {
		// Builds a dial URI from the shown text, e.g. "12345" becomes "tel:12345"; the intent is
		// built even when it is not used.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Without CALL_PHONE it asks for the permission with request code 10 and returns without
		// dialing, so this tap places no call.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CALL_PHONE},10);
			return;
		}else{
			startActivity(intent);
		}
	}

	private void gotoLocation() {
	}

	@Override
	protected void onRequestData() {
	}

	@Override
	protected void onLoadData() {
	}

	@Override
	protected void onUnLoadData() {
	}

	private void getDataResources() {
		// Passes this activity as both context and callback, so the response is delivered to
		// getCallback; onPreExecute is overridden to do nothing.
		new HttpGet(this, this) {

			@Override
			public void onPreExecute() {

			}
		}.execute(RequestHttp.GET_MALFUNCTIONDETAIL, id);
	}

	@Override
	public void getCallback(int type, String response) {

		Gson gson = new Gson();
		// Gson returns null for an empty body, and the next check also drops replies whose success
		// flag is false; in both cases every view keeps its layout contents.
		resultBean = gson.fromJson(response, FaultBean.class);
		if (null == resultBean || resultBean.getSuccess() == false) {
			return;
		}
		
		getImageLoader().displayImage(resultBean.getImageUrl(), image);
		number.setText(resultBean.getSerialNumber());
		company.setText(resultBean.getAlarmCompany());
		companyAdress.setText(resultBean.getAddress());
		// The same address fills both companyAdress and adress.
		adress.setText(resultBean.getAddress());
		person.setText(resultBean.getContactPerson());
		personPhone.setText(resultBean.getContactNumber());
		location.setText(resultBean.getGatewayInstallPosition());
		netNumber.setText(resultBean.getGatewayNumber());
		alarmAdress.setText(resultBean.getAlarmAddress());
		way.setText(resultBean.getAlarmMode());
		equipmentType.setText(resultBean.getequipmentType());
		
		// 修改图片大小
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Width and height come as strings and are parsed to pixels, e.g. "600" gives 600; from a
		// missing or non-numeric one on, the sizes stay WRAP_CONTENT. The fresh params carry no
		// RelativeLayout rules, so the image sits at the parent's top-left corner.
		try {
			layoutParams.width = Integer.valueOf(resultBean.getImageWidth());
			layoutParams.height = Integer.valueOf(resultBean.getImageHeight());
		} catch (NumberFormatException e) {
		}
		image.setLayoutParams(layoutParams);

		// 红色圈
		
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Left and top margins offset the circle's top-left corner from the parent's top-left,
		// e.g. X "120" and Y "80" put it 120 px right and 80 px down; a missing or non-numeric
		// one leaves it at that corner.
		try {
			layoutParams2.setMargins(Integer.valueOf(resultBean.getPositionX()),
					Integer.valueOf(resultBean.getPositionY()), 0, 0);
		} catch (NumberFormatException e) {
		}
		redCircle.setLayoutParams(layoutParams2);
	}
}
