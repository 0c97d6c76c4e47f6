/*
 * Loads the province list once and shows it. Tapping a province returns that ProvinceBean under
 * "Bean" with result code 1 and closes the screen. RegisterActivity reads this result for its
 * request code 1 and takes the province name and id from it.
 */
package com.talretix.alarm.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talretix.alarm.adapter.ProvinceListAdapter;
import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.ProvinceBean;
import com.talretix.alarm.beans.ProvinceResult;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectProvinceActivity extends BaseActivity implements HttpGet.InterfaceHttpGet {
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
	private List<ProvinceBean> data;
	private ListView listView;
	private ProvinceListAdapter adapter;
	
	@Override
	protected void onInitVariable() {
		
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_list);
		titleBar=(TitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftImg(R.drawable.arrow_left);
		titleBar.setTitleText("选择省份");
		titleBar.getLeftImg().setOnClickListener(myClick);
		listView=(ListView)findViewById(R.id.listView);
		listView.setDivider(getResources().getDrawable(R.color.backgroundGreen));
		listView.setDividerHeight(1);
		data = new ArrayList<ProvinceBean>();
		adapter = new ProvinceListAdapter(this, data);
		listView.setAdapter(adapter);
		// Fetched once, right after the adapter is attached. Each answer is appended to the
		// initially empty list.
		getDataResources();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ProvinceBean item=(ProvinceBean) adapter.getItem(position);
				Intent intent=new Intent();
				// The bean goes in as a Serializable extra, and the receiver reads it back with
				// getSerializableExtra under the same "Bean" key.
				intent.putExtra("Bean",  item);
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
		HttpGet get=new HttpGet(SelectProvinceActivity.this, this) {
			
			@Override
			public void onPreExecute() {}
		};
		// The province list request takes no parameters.
		get.execute(RequestHttp.GET_PROVINCELIST);
	}

	@Override
	public void getCallback(int resultCode, String result) {
		ProvinceResult bean=new Gson().fromJson(result, ProvinceResult.class);
		// The list is filled only when the answer succeeds and holds at least one province. An
		// empty reply (Gson gives null for it), or an empty or null list, leaves the screen blank.
		if(bean!=null&&bean.getSuccess()&&bean.getProvinces()!=null&&bean.getProvinces().size()!=0){
			data.addAll(bean.getProvinces());
			adapter.notifyDataSetChanged();
		}
	}
}
