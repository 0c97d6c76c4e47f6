/*
 * Second step of an area choice: it receives a CityBean under "Bean" and loads that city's
 * counties once. Tapping a county returns cityId, countyId and countyName as string extras with
 * result code 1, then closes the screen.
 */
package com.talretix.alarm.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talretix.alarm.adapter.CountyListAdapter;
import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.AreaResult;
import com.talretix.alarm.beans.CityBean;
import com.talretix.alarm.beans.CountyBean;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectCountyActivity extends BaseActivity implements HttpGet.InterfaceHttpGet {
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
	private List<CountyBean> data;
	private ListView listView;
	private CountyListAdapter adapter;
	/**
	 * Must be present in the intent, because both the request and the item click read its city id.
	 */
	private CityBean areaBean;
	
	@Override
	protected void onInitVariable() {
		areaBean=(CityBean) getIntent().getSerializableExtra("Bean");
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
		data = new ArrayList<CountyBean>();
		adapter = new CountyListAdapter(this, data);
		listView.setAdapter(adapter);
		// The list is loaded only once, and answers are appended to the empty list, with no paging
		// or refresh.
		getDataResources();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				CountyBean item=(CountyBean) adapter.getItem(position);
				Intent intent=new Intent();
				// The city id comes from the incoming bean, so the caller gets both levels of the
				// choice from this one result.
				intent.putExtra("cityId", areaBean.getcityId());
				intent.putExtra("countyId", item.getcountyId());
				intent.putExtra("countyName", item.getcountyName());
				setResult(1,intent);
				finish();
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
		HttpGet get=new HttpGet(SelectCountyActivity.this, this) {
			
			@Override
			public void onPreExecute() {}
		};
		get.execute(RequestHttp.GET_COUNTYLIST,areaBean.getcityId());
	}

	@Override
	public void getCallback(int resultCode, String result) {
		// An empty response is dropped before parsing.
		if(result.equals(""))
			return;
		AreaResult bean=new Gson().fromJson(result, AreaResult.class);
		// Counties are shown only when the answer reports success and has a non-null list.
		if(bean.getSuccess()&&bean.getCountyList()!=null){
			data.addAll(bean.getCountyList());
			adapter.notifyDataSetChanged();
		}
	}
}
