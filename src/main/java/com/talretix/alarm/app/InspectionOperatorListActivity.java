/*
 * Runs an inspection screen with the same two tabs as InspectionListActivity, scoped to a company
 * the user picks. The title bar's right text opens a company picker. Its result stores the chosen
 * id in companyId, shows the company name in place of the prompt and refreshes both fragments with
 * that id. Later results with request code 1000 and result 101 reload both fragments for the
 * company last chosen.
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

public class InspectionOperatorListActivity extends BaseActivity {

	private TitleBar titleBar;

	private ViewPager pager;
	private PagerSlidingTabStrip tabs;
	private ArrayList<String> userChannelList = new ArrayList<String>();
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private PagerTabStripAdapter adapter;
	InspectionFirstFragment inspectionFirstFragment;
	WorkOrderManagerFragment workOrderManagerFragment;

	@Override
	protected void onInitVariable() {

	}

	/**
	 * Company id passed to both fragments' refresh calls; it is "0" until a company is picked and
	 * afterwards keeps the last picked value.
	 */
	private String companyId = "0";

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_pager_slid);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftImg(R.drawable.arrow_left);
		titleBar.setTitleText("巡检管理");
		titleBar.setRightText("选择企业");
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
		pager.setOffscreenPageLimit(fragments.size());

		titleBar.getLeftImg().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InspectionOperatorListActivity.this.finish();
			}
		});

		titleBar.getRightText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike InspectionListActivity, this action does not change with the selected
				// tab; it always opens the company list under request code 100.
				startActivityForResult(new Intent(InspectionOperatorListActivity.this, CompanyListActivity.class), 100);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100 && resultCode == 101) {

			// A result without data returns before refreshing, leaving companyId and the label
			// unchanged.
			if (data == null) {
				return;
			} else {
				companyId = data.getExtras().getString("companyId");
				titleBar.getRightText().setText(data.getExtras().getString("companyName"));
			}
			inspectionFirstFragment.refresh(companyId);
			// Both fragments get the new id, so both tabs switch to the picked company together.
			workOrderManagerFragment.refresh(companyId);
		} else if (requestCode == 1000 && resultCode == 101) {
			inspectionFirstFragment.refresh(companyId);
			workOrderManagerFragment.refresh(companyId);
		}
	}

	@Override
	protected void onLoadData() {

	}

	@Override
	protected void onUnLoadData() {

	}

	@Override
	protected void onRequestData() {

	}

}
