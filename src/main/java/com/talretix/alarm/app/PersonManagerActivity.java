/*
 * Hosts three duty-management tabs in a ViewPager with a sliding tab strip. Tab titles and
 * fragments are added to two lists in the same order, so titles and pages line up by position when
 * both are handed to PagerTabStripAdapter. All data loading is left to the fragments; the activity
 * only builds the pager and closes on the back arrow.
 */
package com.talretix.alarm.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talretix.alarm.adapter.PagerTabStripAdapter;
import com.talretix.alarm.fragment.PersonCheckDutyFragment;
import com.talretix.alarm.fragment.PersonDutyPersonFragment;
import com.talretix.alarm.fragment.PersonPatrolQueryFragment;
import com.talretix.alarm.views.PagerSlidingTabStrip;
import com.talretix.alarm.widgets.TitleBar;
import com.v210.frame.BaseActivity;

import java.util.ArrayList;

public class PersonManagerActivity extends BaseActivity {
    private TitleBar titleBar;
    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    // 对应的Fragment
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Tab titles. This list must keep the same length and order as fragments.
     */
    private ArrayList<String> userChannelList = new ArrayList<String>();
    private PagerTabStripAdapter adapter;
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_pager_slid);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.arrow_left);
        titleBar.setTitleText("值班人员管理");
        pager = (ViewPager) findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip)findViewById(R.id.tabs);
        userChannelList.add("查岗");
        userChannelList.add("值班人员");
        userChannelList.add("巡更查询");

        PersonCheckDutyFragment frag = new PersonCheckDutyFragment();
        // Each fragment gets the activity through setContext before it is handed to the adapter.
        frag.setContext(PersonManagerActivity.this);
        PersonDutyPersonFragment dutyPerson = new PersonDutyPersonFragment();
        dutyPerson.setContext(PersonManagerActivity.this);
        PersonPatrolQueryFragment patrol = new PersonPatrolQueryFragment();
        patrol.setContext(PersonManagerActivity.this);
        fragments.add(frag);
        fragments.add(dutyPerson);
        fragments.add(patrol);
        adapter = new PagerTabStripAdapter(getSupportFragmentManager(),userChannelList,fragments);
        pager.setAdapter(adapter);

        tabs.setViewPager(pager);
        // With three pages the limit is 3, so ViewPager keeps every fragment alive instead of
        // destroying off-screen ones while swiping.
        pager.setOffscreenPageLimit(fragments.size());

        titleBar.getLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onInitVariable() {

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
