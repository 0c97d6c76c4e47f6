/*
 * Supplies a fixed list of fragments to a ViewPager, one page per list entry, with optional tab
 * titles looked up by the same index.
 */
package com.talretix.alarm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.v210.frame.BaseFragment;

import java.util.ArrayList;

/**
 * ViewPager Fragment适配器
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference from the caller; both page count and page content come from this list, so
     * it has to be passed through the three-argument constructor.
     */
    private ArrayList<BaseFragment> fragments;// 每个Fragment对应一个Tag

    private ArrayList<String> titleList = null; // 每一个Tab的标题

    public FragmentViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public FragmentViewPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments, ArrayList<String> titleList) {
        super(fm);
        this.fragments = fragments; 
        this.titleList = titleList; 
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);// 得到相应的Fragment
    }

    @Override
    public int getCount() {
        return fragments.size();// 得到Fragment的个数
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        // A missing or short title list gives an empty title instead of failing; e.g. three
        // fragments with two titles give page 2 an empty tab label.
        if (titleList != null && titleList.size() > position) { 
            return titleList.get(position); 
        } else { 
            return ""; 
        } 
    } 
}
