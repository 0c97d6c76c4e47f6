/*
 * Runs an inspection screen with two tabbed fragments, a tag-scanning list and a work-order list,
 * sharing one pager and a title bar. The title bar's right text is the action for the current tab:
 * its label follows the selected page, and a tap launches either the scan activity or the photo
 * activity for a result. onActivityResult then refreshes the fragment that activity affects,
 * chosen by request code.
 */
package com.talretix.alarm.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talretix.alarm.adapter.PagerTabStripAdapter;
import com.talretix.alarm.fragment.InspectionFirstFragment;
import com.talretix.alarm.fragment.WorkOrderManagerFragment;
import com.talretix.alarm.views.PagerSlidingTabStrip;
import com.talretix.alarm.widgets.TitleBar;
import com.v210.frame.BaseActivity;

import java.util.ArrayList;

public class InspectionListActivity extends BaseActivity{
	private TitleBar titleBar;

	private ViewPager pager;
	private PagerSlidingTabStrip tabs;
	private ArrayList<String> userChannelList = new ArrayList<String>();
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private PagerTabStripAdapter adapter;
	private InspectionFirstFragment inspectionFirstFragment;
	private WorkOrderManagerFragment workOrderManagerFragment;
	
	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_pager_slid);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftImg(R.drawable.arrow_left);
		titleBar.setTitleText("巡检管理");
		titleBar.setRightText("扫描标签");
		pager = (ViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		userChannelList.add("扫描标签");
		userChannelList.add("工单管理");
		inspectionFirstFragment = new InspectionFirstFragment();
		inspectionFirstFragment.setContext(this);
		workOrderManagerFragment = new WorkOrderManagerFragment();
		workOrderManagerFragment.setContext(this);
		fragments.add(inspectionFirstFragment);
		fragments.add(workOrderManagerFragment);
		adapter = new PagerTabStripAdapter(getSupportFragmentManager(), userChannelList, fragments);
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);
		// With two pages, a limit of two keeps both fragments alive rather than letting the
		// off-screen one be destroyed.
		pager.setOffscreenPageLimit(fragments.size());
		titleBar.getLeftImg().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InspectionListActivity.this.finish();
			}
		});
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					titleBar.setRightText("扫描标签");
				} else {
					titleBar.setRightText("新建工单照片");
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
		});
		titleBar.getRightText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 100 marks the scan activity and 101 the photo activity;
				// onActivityResult uses these codes to pick the fragment to refresh.
				if (pager.getCurrentItem() == 0) {
					startActivityForResult(new Intent(InspectionListActivity.this,InspectionScanActivity.class), 100);
				} else {
					startActivityForResult(new Intent(InspectionListActivity.this, InspectionPhotoActivity.class),101);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 100 and 101 refresh whatever the resultCode, so cancelling the launched activity
		// still reloads; code 1000, which no call in this class starts, refreshes the work orders
		// only when the result code is 101.
		if(requestCode ==100){
	        inspectionFirstFragment.refresh("");
		}else if(requestCode ==101){
			workOrderManagerFragment.refresh();
		}else if(requestCode == 1000 && resultCode == 101){
			workOrderManagerFragment.refresh();
		}
	}
	@Override
	protected void onLoadData() {

	}

	@Override
	protected void onUnLoadData() {

	}

	@Override
	protected void onInitVariable() {

	}

	@Override
	protected void onRequestData() {

	}

}
