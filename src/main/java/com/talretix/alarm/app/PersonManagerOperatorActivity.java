/*
 * Operator version of the duty-management screen: the same three tabs, plus a company picker that
 * scopes all of them. companyId starts as "0", and onRequestData pushes it into each fragment's
 * upDateResources with page 1. Tapping the right-hand title text opens CompanyListActivity for a
 * result. A reply with request code 100 and result code 101 replaces companyId, shows the company
 * name in place of the button text and reloads all three fragments for that company.
 */
package com.talretix.alarm.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talretix.alarm.adapter.PagerTabStripAdapter;
import com.talretix.alarm.fragment.PersonCheckDutyOperatorFragment;
import com.talretix.alarm.fragment.PersonDutyPersonOperatorFragment;
import com.talretix.alarm.fragment.PersonPatrolQueryOperatorFragment;
import com.talretix.alarm.views.PagerSlidingTabStrip;
import com.talretix.alarm.widgets.TitleBar;
import com.v210.frame.BaseActivity;

import java.util.ArrayList;

public class PersonManagerOperatorActivity extends BaseActivity {
    private TitleBar titleBar;
    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    // 对应的Fragment
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ArrayList<String> userChannelList = new ArrayList<String>();
    private PagerTabStripAdapter adapter;
    /**
     * Company filter shared by all three tabs; it stays "0" until a company is picked.
     */
    private String companyId;
    PersonCheckDutyOperatorFragment personCheckDutyFragment;
    PersonDutyPersonOperatorFragment personDutyPersonFragment;
    /**
     * The three fragments are kept as fields, not only in the list, so they can be reloaded
     * directly when the company changes.
     */
    PersonPatrolQueryOperatorFragment personPatrolQueryFragment;
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_pager_slid);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.arrow_left);
        titleBar.setTitleText("值班人员管理");
        titleBar.setRightText("选择企业");
        companyId = "0";
        pager = (ViewPager) findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip)findViewById(R.id.tabs);
        userChannelList.add("查岗");
        userChannelList.add("值班人员");
        userChannelList.add("巡更查询");

        personCheckDutyFragment = new PersonCheckDutyOperatorFragment();
        personCheckDutyFragment.setContext(PersonManagerOperatorActivity.this);
        personDutyPersonFragment = new PersonDutyPersonOperatorFragment();
        personDutyPersonFragment.setContext(PersonManagerOperatorActivity.this);
        personPatrolQueryFragment = new PersonPatrolQueryOperatorFragment();
        personPatrolQueryFragment.setContext(PersonManagerOperatorActivity.this);
        fragments.add(personCheckDutyFragment);
        fragments.add(personDutyPersonFragment);
        fragments.add(personPatrolQueryFragment);
        adapter = new PagerTabStripAdapter(getSupportFragmentManager(),userChannelList,fragments);
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        // Three pages under a limit of 3 keeps every tab's fragment alive while swiping.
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
                startActivityForResult(new Intent(PersonManagerOperatorActivity.this, CompanyListActivity.class),100);


            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a result Intent there are no extras to read, so nothing changes.
        if (data == null) {
            return;
        }

        // Only request code 100 paired with result code 101 counts as a company pick; any other
        // pair is ignored.
        if (requestCode == 100 && resultCode == 101) {
            companyId =data.getExtras().getString("companyId");
            titleBar.getRightText().setText(data.getExtras().getString("companyName"));
            // Every tab is asked for page 1 with the new companyId.
            personCheckDutyFragment.upDateResources(1,companyId);
            personDutyPersonFragment.upDateResources(1,companyId);
            personPatrolQueryFragment.upDateResources(1,companyId);
        }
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

        // Uses the fragments created in onInitView, so that setup must have run first. companyId
        // is still "0" here unless a pick has already arrived.
        personCheckDutyFragment.upDateResources(1,companyId);
        personDutyPersonFragment.upDateResources(1,companyId);
        personPatrolQueryFragment.upDateResources(1,companyId);

    }
}
