/*
 * Placeholder screen for the person-management module: it only inflates the view_test layout, and
 * every lifecycle hook is left empty.
 */
package com.talretix.alarm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.talretix.alarm.app.R;
import com.v210.frame.BaseFragment;

/**
 * 人员管理model
 */
public class PersonFragment extends BaseFragment {

    @Override
    protected void onInitVariable() {

    }

    @Override
    protected View onInitView(LayoutInflater inflater, Bundle savedInstanceState) {
        // No listeners or data are attached to this view.
        View view = inflater.inflate(R.layout.view_test, null);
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
