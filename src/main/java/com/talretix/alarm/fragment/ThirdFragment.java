/*
 * Builds a tabbed page: it pairs a list of tab titles with a list of fragments, hands both to
 * PagerTabStripAdapter, and links the PagerSlidingTabStrip to the ViewPager. Each fragment
 * receives the hosting activity through setContext, and web pages receive their path in a "url"
 * argument. Two titles and fragments are added to the lists: the news web page and the publicity
 * notices.
 */
package com.talretix.alarm.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.talretix.alarm.adapter.PagerTabStripAdapter;
import com.talretix.alarm.app.R;
import com.talretix.alarm.views.PagerSlidingTabStrip;
import com.v210.frame.BaseActivity;
import com.v210.frame.BaseFragment;

import java.util.ArrayList;

/**
 * 资讯 营销推广
 */

public class ThirdFragment extends BaseFragment{

    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    private PagerTabStripAdapter adapter;

    /**
     * These lists are created with the fragment, so they outlive any single view; onInitView
     * fills them afresh each time it runs.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ArrayList<String> userChannelList = new ArrayList<String>();


    @Override
    protected void onInitVariable() {

    }

    @Override
    protected View onInitView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_pager,null);
        pager = (ViewPager) view.findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip)view. findViewById(R.id.tabs);

        userChannelList.clear();
        fragments.clear();
        userChannelList.add("新闻资讯");
        userChannelList.add("宣传通知");


        WebViewFragment fragment1 = new WebViewFragment();
        Bundle bundle1 = new Bundle();
        // WebViewFragment gets its page as a relative path under the argument key "url".
        bundle1.putString("url", "/news/");
        fragment1.setArguments(bundle1);
        fragment1.setContext((BaseActivity) getActivity());


        PropagandaFragment fragment2 = new PropagandaFragment();
        fragment2.setContext((BaseActivity) getActivity());

        WebViewFragment fragment3 = new WebViewFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("url", "/shop/");
        fragment3.setArguments(bundle3);
        fragment3.setContext((BaseActivity) getActivity());

        fragments.add(fragment1);
        fragments.add(fragment2);

        // The pages belong to this fragment's child manager, so they come back with its view.
        adapter = new PagerTabStripAdapter(getChildFragmentManager(), userChannelList, fragments);

        pager.setAdapter(adapter);
        tabs.setViewPager(pager);

        // Setting the offscreen limit to the fragment count keeps every tab's fragment alive while
        // swiping.
        pager.setOffscreenPageLimit(fragments.size());
        return view;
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

    @Override
    protected void onRelease() {

    }
}
