/*
 * Shows the same three tabs as the non-operator screen, backed by operator fragments, and adds a
 * company picker in the title bar. The three fragments are kept in fields so the activity can tell
 * each one about the current company through upDateResources. onRequestData does this with
 * companyId "0", and onActivityResult does it again after CompanyListActivity returns result code
 * 101 with a new id and name.
 */
package com.talretix.alarm.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talretix.alarm.adapter.PagerTabStripAdapter;
import com.talretix.alarm.fragment.AlarmFacilitiesOperatorFragment;
import com.talretix.alarm.fragment.EquipmentFacilitiesOperatorFragment;
import com.talretix.alarm.fragment.RfidManageListOperatorFragment;
import com.talretix.alarm.views.PagerSlidingTabStrip;
import com.talretix.alarm.widgets.TitleBar;
import com.v210.frame.BaseActivity;

import java.util.ArrayList;

public class FireFacilitiesOperatorActivity extends BaseActivity {

	private PagerTabStripAdapter adapter;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ArrayList<String> userChannelList = new ArrayList<String>();
	private TitleBar titleBar;
	private String companyId;
	/**
	 * Held as fields, not only in the fragments list, so the refresh calls can reach each
	 * fragment's upDateResources directly.
	 */
	EquipmentFacilitiesOperatorFragment equipmentFragment;
	AlarmFacilitiesOperatorFragment alarmFragment;
	RfidManageListOperatorFragment rfidFragment;
	
	@Override
	protected void onInitVariable() {

	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_pager_slid);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftImg(R.drawable.arrow_left);
		
		titleBar.setTitleText("消防设施");
		titleBar.setRightText("选择企业");
		// "0" is the company id the fragments are given until the user picks one.
		companyId = "0";
		pager = (ViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);		
		userChannelList.add( "设备列表" );
		userChannelList.add( "报警列表" );
		userChannelList.add( "RFID管理" );
		equipmentFragment = new EquipmentFacilitiesOperatorFragment();
		equipmentFragment.setContext(this);
		alarmFragment = new AlarmFacilitiesOperatorFragment();
		alarmFragment.setContext(this);
		rfidFragment = new RfidManageListOperatorFragment();
		rfidFragment.setContext(this);
		fragments.add(equipmentFragment);
		fragments.add(alarmFragment);
		fragments.add(rfidFragment);
		adapter = new PagerTabStripAdapter(getSupportFragmentManager(),
				userChannelList, fragments);
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);
		pager.setOffscreenPageLimit(fragments.size());
		
		titleBar.getLeftImg().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		titleBar.getRightText().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 100 is matched in onActivityResult.
				startActivityForResult(new Intent(FireFacilitiesOperatorActivity.this,CompanyListActivity.class), 100);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without an intent, such as leaving the picker with back, leaves the current
		// company in place.
		if (data == null) {
			return;
		}
		// On 100/101 the title shows the chosen name, and all three fragments reload with 1 and
		// the new id.
		if ( requestCode == 100&&resultCode==101) {			
			companyId = data.getExtras().getString("companyId");	
			titleBar.getRightText().setText(data.getExtras().getString("companyName"));
			equipmentFragment.upDateResources(1, companyId);
			alarmFragment.upDateResources(1, companyId);
			rfidFragment.upDateResources(1, companyId);
		}
	}
	
	@Override
	protected void onRequestData() {
		// Uses the companyId set in onInitView and the fragments created there, so it relies on
		// onInitView having run first.
		equipmentFragment.upDateResources(1, companyId);
		alarmFragment.upDateResources(1, companyId);
		rfidFragment.upDateResources(1, companyId);
	}

	@Override
	protected void onLoadData() {
	}

	@Override
	protected void onUnLoadData() {
	}
}
