/*
 * Base of the app's screens. onCreate registers the activity with FrameApplication and runs
 * onInitVariable, onInitView and onRequestData in that order; onResume runs onLoadData and onPause
 * runs onUnLoadData. Subclasses set their own content view in onInitView.
 */
package com.v210.frame;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameApplication.addActivity(this);
        onInitVariable();
        onInitView(savedInstanceState);
        onRequestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onLoadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onUnLoadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FrameApplication.removeActivity(this);
    }

    public ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    public void destroy() {
    }

    protected abstract void onInitVariable();

    protected abstract void onInitView(Bundle savedInstanceState);

    protected abstract void onRequestData();

    protected void onLoadData() {
    }

    protected abstract void onUnLoadData();
}
