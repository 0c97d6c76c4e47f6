/*
 * Shows three tabs, device list, alarm list and RFID management, in a ViewPager linked to a
 * sliding tab strip. Each fragment gets this activity through setContext before the adapter is
 * built from the title and fragment lists. No company is chosen here, and the back arrow closes
 * the screen.
 */
package com.talretix.alarm.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talretix.alarm.adapter.PagerTabStripAdapter;
import com.talretix.alarm.fragment.AlarmFacilitiesFragment;
import com.talretix.alarm.fragment.EquipmentFacilitiesFragment;
import com.talretix.alarm.fragment.RfidManageListFragment;
import com.talretix.alarm.views.PagerSlidingTabStrip;
import com.talretix.alarm.widgets.TitleBar;
import com.v210.frame.BaseActivity;

import java.util.ArrayList;

public class FireFacilitiesActivity extends BaseActivity {

	private PagerTabStripAdapter adapter;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ArrayList<String> userChannelList = new ArrayList<String>();
	private TitleBar titleBar;

	@Override
	protected void onInitVariable() {

	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_pager_slid);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftImg(R.drawable.arrow_left);
		
		titleBar.setTitleText("消防设施");
		pager = (ViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);		
		// The titles are added in the same order as the fragments below, and both lists go to the
		// adapter together.
		userChannelList.add( "设备列表" );
		userChannelList.add( "报警列表" );
		userChannelList.add( "RFID管理" );
		EquipmentFacilitiesFragment equipmentFragment = new EquipmentFacilitiesFragment();
		// Each fragment receives this activity before it is added to the pager.
		equipmentFragment.setContext(this);
		AlarmFacilitiesFragment alarmFragment = new AlarmFacilitiesFragment();
		alarmFragment.setContext(this);
		RfidManageListFragment rfidFragment = new RfidManageListFragment();
		rfidFragment.setContext(this);
		fragments.add(equipmentFragment);
		fragments.add(alarmFragment);
		fragments.add(rfidFragment);
		adapter = new PagerTabStripAdapter(getSupportFragmentManager(),
				userChannelList, fragments);
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);
		// The limit equals the page count, here 3, so the ViewPager keeps every tab alive instead
		// of recreating fragments when the user swipes.
		pager.setOffscreenPageLimit(fragments.size());
		
		titleBar.getLeftImg().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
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
	
}
