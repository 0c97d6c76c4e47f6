/*
 * Feeds a tabbed ViewPager from two parallel lists: the channel names give the tab titles and the
 * page count, and the fragments list gives each page.
 */
package com.talretix.alarm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Fragment晒选适配器
 */
public class PagerTabStripAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments = new ArrayList<>();// 每个Fragment对应一个Tag
    private ArrayList<String> userChannelList = new ArrayList<>();// 当前选中的栏目

    public PagerTabStripAdapter(FragmentManager fm, ArrayList<String> userChannelList, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.userChannelList = userChannelList;
    }

    @Override
    public CharSequence getPageTitle(int position) { // 标题名称为对应的名称
        return userChannelList.get(position);
    }

    public int getCount() {
        // The page count comes from the title list, so fragments must hold at least as many
        // entries for getItem to find a page at every position.
        return userChannelList.size(); // 得到Fragment的个数为选择的个数
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position); // 得到相应的Fragment
    }

}
