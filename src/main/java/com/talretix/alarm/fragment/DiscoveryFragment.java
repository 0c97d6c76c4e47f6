/*
 * Fragment that only inflates a fixed layout and shows it; every lifecycle hook is empty, so it
 * loads no data and holds no state.
 */
package com.talretix.alarm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.talretix.alarm.app.R;
import com.v210.frame.BaseFragment;

public class DiscoveryFragment extends BaseFragment {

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

    @Override
    protected View onInitView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the root element of the XML are not
        // applied.
        return inflater.inflate(R.layout.view_test, null);
    }

    @Override
    protected void onInitVariable() {

    }
}
