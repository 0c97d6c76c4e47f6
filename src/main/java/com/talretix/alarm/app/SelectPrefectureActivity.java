/*
 * First step of an area choice: it loads the prefecture-level city list once. Tapping a city opens
 * SelectCountyActivity with request code 1, and this screen stays underneath. When a county comes
 * back with result code 1, its three extras are forwarded unchanged as this screen's own result 1,
 * and the screen closes, so the caller sees one result for the two-level pick.
 */
package com.talretix.alarm.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talretix.alarm.adapter.PrefectureListAdapter;
import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.AreaResult;
import com.talretix.alarm.beans.CityBean;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectPrefectureActivity extends BaseActivity implements HttpGet.InterfaceHttpGet {
	private TitleBar titleBar;
	View.OnClickListener myClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.leftImg:
				finish();
				break;
			}
		}
	};
	private List<CityBean> data;
	private ListView listView;
	private PrefectureListAdapter adapter;
	
	@Override
	protected void onInitVariable() {
		
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_list);
		titleBar=(TitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftImg(R.drawable.arrow_left);
		titleBar.setTitleText("选择区域");
		titleBar.getLeftImg().setOnClickListener(myClick);
		listView=(ListView)findViewById(R.id.listView);
		listView.setDivider(getResources().getDrawable(R.color.backgroundGreen));
		listView.setDividerHeight(1);
		data = new ArrayList<CityBean>();
		adapter = new PrefectureListAdapter(this, data);
		listView.setAdapter(adapter);
		getDataResources();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				CityBean item=(CityBean) adapter.getItem(position);
				Intent intent=new Intent(SelectPrefectureActivity.this, SelectCountyActivity.class);
				// The whole CityBean is passed, because the county screen needs its city id both
				// to load counties and to put it into its result.
				intent.putExtra("Bean",  item);
				startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	protected void onRequestData() {
		
	}

	@Override
	protected void onUnLoadData() {

	}

	@Override
	protected void onLoadData() {
		
	}

	private void getDataResources(){
		HttpGet get=new HttpGet(SelectPrefectureActivity.this, this) {
			
			@Override
			public void onPreExecute() {}
		};
		get.execute(RequestHttp.GET_PREFECTURE_LEVEL_CITYLIST);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must be 1. The county screen's back arrow finishes without setting a result,
		// so resultCode is RESULT_CANCELED (0) and this screen stays open for another pick.
		if(requestCode==1&&resultCode==1){
			Intent intent=new Intent();
			// Each extra is copied by name, so the caller reads the same keys the county screen
			// set.
			intent.putExtra("cityId", data.getStringExtra("cityId"));
			intent.putExtra("countyId", data.getStringExtra("countyId"));
			intent.putExtra("countyName", data.getStringExtra("countyName"));
			setResult(1,intent);
			finish();
		}
	}
	
	@Override
	public void getCallback(int resultCode, String result) {
		// An empty response is ignored before parsing.
		if(result.equals(""))
			return;
		AreaResult bean=new Gson().fromJson(result, AreaResult.class);
		// Cities are appended only on success with a non-null list; the list is loaded once, so
		// nothing is cleared first.
		if(bean.getSuccess()&&bean.getCities()!=null){
			data.addAll(bean.getCities());
			adapter.notifyDataSetChanged();
		}
	}
}
