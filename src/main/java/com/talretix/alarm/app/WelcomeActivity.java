/*
 * Decides at launch whether a privacy prompt must be accepted, then sends the user to either the
 * main screen or the login screen. onCreate sets the layout and calls zhengceDialog, which reads
 * the "notFirst" preference. When that flag is not set, it shows a dialog whose accept button
 * stores the flag and continues to nextData. nextData restores the cached user and the saved
 * request URL prefix, and skips login only when both are present. Either way, the next screen is
 * started from a posted runnable and this activity finishes, so it does not stay on the back
 * stack.
 */
package com.talretix.alarm.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.UserInfoBean;
import com.talretix.alarm.views.CustomDialog;
import com.v210.frame.FrameApplication;

public class WelcomeActivity extends FragmentActivity {

    private TextView ver;
    /**
     * Created with the activity on the main thread, so the navigation runnables posted to it run
     * on the UI thread.
     */
    private  Handler handler=new Handler();

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_welcome);

        zhengceDialog();
    }

    private void zhengceDialog(){
        // Only the accept button below writes this flag as true, so the dialog appears on every
        // launch until the user accepts once.
        boolean notFirst=FrameApplication.getInstance().getPrefsManager().getBoolean("notFirst");
        if (!notFirst){//如果第一次启动，就显示提示对话框
            final CustomDialog customDialog=new CustomDialog(this);
            TextView title=(TextView)customDialog.findViewById(R.id.title);
            TextView message=(TextView)customDialog.findViewById(R.id.message);
            TextView left=(TextView)customDialog.findViewById(R.id.left);
            TextView right=(TextView)customDialog.findViewById(R.id.right);
            // The dialog cannot be dismissed with back, so the user must pick a button, and each
            // button leads somewhere.
            customDialog.setCancelable(false);
            title.setText("温馨提示");
            right.setText("同意");
            left.setText("拒绝");
            message.setText("请点击此处,并仔细阅读隐私政?");

            // Opens the policy page in WebViewActivity while the dialog stays up, so the user
            // comes back to the same choice.
            message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebViewActivity.gotoActivity(WelcomeActivity.this, "http://www.vendor.example/policy", "隐私政策");
                }
            });
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is stored before nextData, so later launches go straight to
                    // nextData.
                    FrameApplication.getInstance().getPrefsManager().putBoolean("notFirst",true);
                    customDialog.cancel();
                    nextData();
                }
            });
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customDialog.cancel();
                    // Declining ends the whole process, not just this screen. No flag is stored,
                    // so the prompt returns on the next launch.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            customDialog.show();
        }else{
            nextData();
        }
    }
    private void nextData(){
        UserInfoBean userInfo=(UserInfoBean)FrameApplication.getInstance().getFileCache().getAsObject("user_info");
        // Written into RequestHttp's static field, so requests made later from other screens use
        // the saved prefix.
        RequestHttp.URL_PREFIX=FrameApplication.getInstance().getPrefsManager().getString("URL_PREFIX");
        // A cached user alone is not enough: if the prefix is empty or missing, the login screen
        // opens.
        if (userInfo!=null&& !TextUtils.isEmpty(RequestHttp.URL_PREFIX)) {
            userInfo.getUserType();
            // Adds the cached user id to the shared request header map under "sid", so requests
            // sent after this point carry it.
            FrameApplication.REQUEST_HEADER.put("sid", userInfo.getUserId());
            // Even with a zero delay, the runnable waits until the current message finishes, such
            // as the accept click handler, before it starts the next screen.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent=new Intent(WelcomeActivity.this,MainNewActivity.class);
                    startActivity(intent);
                    finish();
                }
            },0);
        }else{
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent=new Intent(WelcomeActivity.this,LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            },0);
        }


    }

}
