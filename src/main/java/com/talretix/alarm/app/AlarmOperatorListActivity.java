/*
 * Lists alarms with paging, the same way as the plain alarm list, but lets the user pick the
 * company and a date filter. The company starts as "0". The title bar's right text launches
 * CompanyListActivity for a result, and onActivityResult stores the chosen id and name and reloads
 * from page 1. A DatePickerDialog writes a zero-padded date into the date label, and
 * getDataResources reads that label on every request, sending it only if it contains a dash.
 * postCallback keeps the same paging rules: page 1 replaces the rows, and later pages append.
 */
package com.talretix.alarm.app;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talretix.alarm.adapter.AlarmListAdapter;
import com.talretix.alarm.app.api.HttpPost;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.AlarmBean;
import com.talretix.alarm.beans.AlarmListResult;
import com.talretix.alarm.views.PullToRefreshView;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 报警列表
 *
 */
public class AlarmOperatorListActivity extends BaseActivity implements HttpPost.InterfaceHttpPost {
	private PullToRefreshView pullToRefreshView;
	private ListView listView;
	private List<AlarmBean> data;
	private AlarmListAdapter adapter;
	private TitleBar titleBar;
	private TextView emptyView,date;
	/**
	 * Paging state shared by the pull listeners and postCallback; totalPage stays 0 until a
	 * successful reply arrives.
	 */
	private int pageIndex,totalPage;
	private String companyId;
	private ImageView search;

	@Override
	protected void onInitVariable() {
	
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_alarm_operator_list);
		titleBar=(TitleBar)findViewById(R.id.title_bar);
		titleBar.setLeftImg(R.drawable.arrow_left);
		titleBar.setTitleText("报警信息");
		titleBar.setRightText("选择企业");
		titleBar.getLeftImg().setOnClickListener(myClick);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		listView = (ListView) findViewById(R.id.listView);
		emptyView = (TextView) findViewById(R.id.emptyView);
		search=(ImageView) findViewById(R.id.search);
		date=(TextView) findViewById(R.id.date);

		listView.setEmptyView(emptyView);
		listView.setDivider(getResources().getDrawable(R.color.backgroundGreen));
		listView.setDividerHeight(1);
		data = new ArrayList<AlarmBean>();
		adapter = new AlarmListAdapter(this, data);
		listView.setAdapter(adapter);
		pageIndex=1;
		// Set here rather than read from an intent, so the first load covers company "0" until a
		// company is picked.
		companyId="0";
		getDataResources();
		click();
	}

	@Override
	protected void onLoadData() {
		
	}

	@Override
	protected void onRequestData() {
		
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
	
	private void click() {
		titleBar.getRightText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 100 is matched in onActivityResult together with result code 101.
				startActivityForResult(new Intent(AlarmOperatorListActivity.this,CompanyListActivity.class), 100);
			}
		});
		//刷新列表监听
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				pageIndex = 1;
				getDataResources();
			}

		});
		//加载更多监听
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Paging stops once the page index reaches the stored total. For example, a total
				// of 2 at page 2, or of 0, shows the toast and sends no request.
				if(pageIndex>=totalPage){
					Utils.makeToast(AlarmOperatorListActivity.this, "已加载全部");
					pullToRefreshView.onFooterRefreshComplete();
					return;
				}
				pageIndex++;
				getDataResources();
			}
		});

		date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picking a date only updates the label. The new filter is applied on the next
				// pull-down, page load or company change.
				showDialog();
			}
		});
	}

	/**
	 * 定义DatePickerDialog.OnDateSetListener:用于DatePickerDialog组件发生日期被改变的事件监听器
	 */
	private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// 三个参数是：年，月，日；其中月是数值从0-11,所以显示给用户看的月份要在这基础上+1.
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Each branch adds a "0" to the month or day when it is below 10. So month index 2
			// with day 5 produces the year followed by -03-05, while month index 10 with day 12
			// gives -11-12.
			monthOfYear += 1;
			String m = "";
			String d = "";
			if (monthOfYear < 10) {
				if (dayOfMonth < 10) {
					m = "0";
					d = "0";
					StringBuffer sb=new StringBuffer();
					sb.append(year).append("-");
					sb.append(m).append(monthOfYear)
							.append("-").append(d).append(dayOfMonth);
					date.setText(sb);
				} else {
					m = "0";
					StringBuffer sb=new StringBuffer();
					sb.append(year).append("-");
					sb.append(m).append(monthOfYear)
							.append("-").append(dayOfMonth);
					date.setText(sb);
				}
			} else {
				if (dayOfMonth < 10) {
					d = "0";
				StringBuffer sb=new StringBuffer();
				sb.append(year).append("-");
				sb.append(monthOfYear).append
						("-").append(d).append(dayOfMonth);
					date.setText(sb);
				} else {
				StringBuffer sb=new StringBuffer();
				sb.append(year).append("-");
				sb.append(monthOfYear).append
						("-").append(dayOfMonth);
					date.setText(sb);
				}
			}
		}
	};

	/**
	 * The dialog is built once on first use, so its starting date is the current date at that
	 * moment, and later opens reuse the same dialog.
	 */
	DatePickerDialog datePickerDialog;

	private void showDialog() {
		if (this.datePickerDialog == null) {
			Calendar calendar = Calendar.getInstance();
			datePickerDialog = new DatePickerDialog (this, onDateSetListener, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
		}
		datePickerDialog.show();
	}

	
	private void getDataResources(){
		String time=date.getText().toString();
		// Until a date is chosen, the label holds text without a dash. That text is sent as an
		// empty string, so no date filter applies.
		if(!time.contains("-")){
		time="";}
		new HttpPost(this,this){
			@Override
			public void onPreExecute() {

			}
		}.execute(RequestHttp.GET_ALARMLIST,companyId,pageIndex+"",time);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without an intent returns early, since the company id and name are read from
		// its extras below.
		if(data==null){
			return;
		}
		if(requestCode==100&&resultCode==101){
			companyId=data.getExtras().getString("companyId");
			titleBar.getRightText().setText(data.getExtras().getString("companyName"));
			// A new company restarts paging at page 1, so postCallback clears the previous
			// company's rows before adding new ones.
			pageIndex=1;
			getDataResources();
		}
	}

	@Override
	public void postCallback(int type, String response) {
		// Every reply closes the pull indicators; a later page that did not come is asked for
		// again on the next pull.
		pullToRefreshView.onHeaderRefreshComplete();
		pullToRefreshView.onFooterRefreshComplete();
		if(TextUtils.isEmpty(response)){
			if (pageIndex > 1) pageIndex--;
			return;
		}
		Gson gson=new Gson();
		AlarmListResult result=gson.fromJson(response, AlarmListResult.class);
		if(result.getSuccess()){
			totalPage=result.getTotalCount();
			if(result.getAlarms()!=null){
				if (pageIndex == 1) {
					data.clear();
				}
				data.addAll(result.getAlarms());
				adapter.notifyDataSetChanged();
			} else if (pageIndex > 1) {
				pageIndex--;
			}
		} else if (pageIndex > 1) {
			pageIndex--;
		}
	}

	@Override
	protected void onUnLoadData() {
		
	}
}
