/*
 * Inflates a fixed layout and nothing else; every BaseFragment lifecycle hook is left empty, so no
 * data is loaded or released.
 */
package com.talretix.alarm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.talretix.alarm.app.R;
import com.v210.frame.BaseFragment;

/**
 * 团队广场
 */
public class TeamSquareFragment extends BaseFragment {

    @Override
    protected View onInitView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_test,null);
        return view;
    }

    @Override
    protected void onInitVariable() {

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
