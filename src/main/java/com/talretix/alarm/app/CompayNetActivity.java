/*
 * Shows one company's network and alarm statistics, fetched by the id passed in the "Id" extra.
 * onInitVariable reads that id, onInitView binds the views and points the title bar's back and
 * right buttons and the two "show" labels at one shared click listener, and onRequestData sends a
 * GET with the id. getCallback parses the reply and writes each value into its text view. The same
 * id is forwarded to the payment, alarm and fault list screens opened from this one.
 */
package com.talretix.alarm.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.Company;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;

/**
 * 联网信息
 */

public class CompayNetActivity extends BaseActivity implements com.talretix.alarm.app.api.HttpGet.InterfaceHttpGet {

	private TitleBar titleBar;
	private ImageView image;
	private TextView company;
	private TextView alarmNum;
	private TextView time;
	private TextView plague;
	private TextView noTime;
	private TextView faultNum;
	private TextView fasStatus;
	private TextView closeNum;
	private TextView fasCloseNum;
	private TextView leaveNum;
	private TextView alarmStatus;
	private TextView netStatus;
	private TextView unFaultNum;
	private TextView allAlarmNum;
	private TextView allFaultNum;
	private TextView showAlarm;
	private TextView showFault;

	/**
	 * Read once from the "Id" extra; onRequestData sends it unchanged and every navigation intent
	 * forwards it under the same key.
	 */
	private String companyId;

	@Override
	protected void onInitVariable() {
		companyId = getIntent().getStringExtra("Id");
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_company_net);
		// 标题栏
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftImg(R.drawable.arrow_left);
		titleBar.setTitleText("企业联网信息");
		titleBar.setRightText("缴费记录");
		// One listener serves all four clickable views and tells them apart by view id in the
		// switch below.
		titleBar.getLeftImg().setOnClickListener(myClick);
		titleBar.getRightText().setOnClickListener(myClick);

		image = (ImageView) findViewById(R.id.image);
		company = (TextView) findViewById(R.id.company);
		alarmNum = (TextView) findViewById(R.id.alarmNum);
		time = (TextView) findViewById(R.id.time);
		plague = (TextView) findViewById(R.id.plague);
		noTime = (TextView) findViewById(R.id.noTime);
		faultNum = (TextView) findViewById(R.id.faultNum);
		fasStatus = (TextView) findViewById(R.id.fasStatus);
		closeNum = (TextView) findViewById(R.id.closeNum);
		fasCloseNum = (TextView) findViewById(R.id.fasCloseNum);
		leaveNum = (TextView) findViewById(R.id.leaveNum);
		alarmStatus = (TextView) findViewById(R.id.alarmStatus);
		netStatus = (TextView) findViewById(R.id.netStatus);
		unFaultNum = (TextView) findViewById(R.id.unFaultNum);
		allAlarmNum = (TextView) findViewById(R.id.allAlarmNum);
		allFaultNum = (TextView) findViewById(R.id.allFaultNum);
		showAlarm = (TextView) findViewById(R.id.showAlarm);
		showFault = (TextView) findViewById(R.id.showFault);
		showAlarm.setOnClickListener(myClick);
		showFault.setOnClickListener(myClick);
	}

	@Override
	protected void onLoadData() {

	}

	@Override
	protected void onRequestData() {
		// GET with the company detail key and companyId; the reply is delivered to getCallback on
		// this activity.
		new HttpGet(CompayNetActivity.this, this) {

			@Override
			public void onPreExecute() {
			}
		}.execute(RequestHttp.GET_COMPANYONLINE_DETAIL, companyId);
	}

	@Override
	protected void onUnLoadData() {

	}

	View.OnClickListener myClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each target screen gets the company id under "Id", the same key this screen reads;
			// ids with no case are ignored.
			switch (v.getId()) {
			case R.id.leftImg:
				finish();
				break;
			case R.id.rightText:
				// The title's right text opens the account list for this company.
				startActivity(new Intent(CompayNetActivity.this, AccountListActivity.class).putExtra("Id", companyId));
				break;
			case R.id.showAlarm:
				startActivity(new Intent(CompayNetActivity.this, AlarmListActivity.class).putExtra("Id", companyId));
				break;
			case R.id.showFault:
				startActivity(new Intent(CompayNetActivity.this, FaultListActivity.class).putExtra("Id", companyId));
				break;

			}
		}
	};

	@Override
	public void getCallback(int tag, String content) {
		// An empty reply leaves every view showing its layout default.
		if (TextUtils.isEmpty(content)) {
			return;
		}
		// The local company hides the TextView field of the same name, which is why the name is
		// set through this.company below.
		Company company = new Gson().fromJson(content, Company.class);
		if (company != null && company.getSuccess()) {
			// Only the first image URL is shown; a null or empty list leaves the ImageView
			// untouched.
			if (company.getImageUrls() != null && !company.getImageUrls().isEmpty()) {
				String url = company.getImageUrls().get(0).getUrl();
				getImageLoader().displayImage(url, image);
			}

			// Each getter's value goes straight into its view with no formatting, so the server's
			// text is shown as is.
			this.company.setText(company.getCompanyName());
			alarmNum.setText(company.getalarmCount());
			time.setText(company.getSurplusDay());
			plague.setText(company.getDamageCount());
			noTime.setText(company.getOfflineTime());
			faultNum.setText(company.getMalfunctionCount());
			fasStatus.setText(company.getFASBootState());
			closeNum.setText(company.getShutdownCount());
			fasCloseNum.setText(company.getFASShutdownCount());
			leaveNum.setText(company.getOffJobCount());
			alarmStatus.setText(company.getRecentAlarmCase());
			unFaultNum.setText(company.getUndisposedMalfunctionCount());
			// netStatus shows the gateway state reported in the reply.
			netStatus.setText(company.getGatewayState());
			allAlarmNum.setText(company.getTotalAlarmCount());
			// The totals come from the same reply, so the whole screen reflects a single response.
			allFaultNum.setText(company.getTotalMalfunciotnCount());

		}
	}

}
