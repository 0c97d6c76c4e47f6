/*
 * Shows a static about screen: it inflates the layout, sets up a title bar whose left arrow closes
 * the activity, and fills a text view with the installed app's version name. The BaseActivity
 * hooks for requesting, loading and unloading data are left empty because nothing is fetched.
 */
package com.talretix.alarm.app;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talretix.alarm.widgets.TitleBar;
import com.v210.frame.BaseActivity;

public class AboutUsActivity extends BaseActivity {

    private TitleBar titleBar;
    private ImageView image;

    private TextView versionCode;

    /**
     * Only the title bar's left image is given this listener, so the finish branch is the only one
     * that runs.
     */
    View.OnClickListener myClick = new View.OnClickListener(){
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.leftImg:
                    finish();
                    break;
                default:

                    break;
            }
        }
    };

    @Override
    protected void onInitVariable() {

    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_about_us);
        titleBar = (TitleBar) this.findViewById(R.id.title_bar);
        titleBar.setTitleText("关于");
        titleBar.setLeftImg(R.drawable.arrow_left);
        titleBar.getLeftImg().setOnClickListener(myClick);

        image  = (ImageView)this.findViewById(R.id.image);
        versionCode  = (TextView)this.findViewById(R.id.versionCode);
        versionCode.setText(getVersion());

    }

    /**
     * Looks up this package's own PackageInfo with flags 0 and puts a label before its
     * versionName. If the lookup throws, it logs the trace and returns an empty string, so the
     * text view is left blank.
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            return "版本 : "+ version;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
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
}
