/*
 * Base of the app's fragments. The owning activity hands itself over through setContext before the
 * fragment is attached; onAttach fills context only when that did not happen. onCreate runs
 * onInitVariable, onCreateView returns onInitView's view, onActivityCreated runs onRequestData,
 * onResume/onPause run onLoadData/onUnLoadData and onDestroy runs onRelease.
 */
package com.v210.frame;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    protected BaseActivity context;

    public void setContext(BaseActivity context) {
        this.context = context;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (context == null && activity instanceof BaseActivity) {
            context = (BaseActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitVariable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onInitView(inflater, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onRequestData();
    }

    @Override
    public void onResume() {
        super.onResume();
        onLoadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        onUnLoadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onRelease();
    }

    protected abstract void onInitVariable();

    protected abstract View onInitView(LayoutInflater inflater, Bundle savedInstanceState);

    protected abstract void onRequestData();

    protected abstract void onLoadData();

    protected abstract void onUnLoadData();

    protected abstract void onRelease();
}
