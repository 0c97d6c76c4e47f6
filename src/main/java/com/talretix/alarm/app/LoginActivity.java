/*
 * Login screen that picks a server, shows a verification image and signs the user in. onLoadData
 * reads the saved URL prefix and requests SYSTEM_HOSTS; getCallback uses result code 2 for that
 * list, then either shows the host choice or restores the saved host before getCodeImage fetches a
 * verification code under result code 1. showHostList sets the static RequestHttp.URL_PREFIX and
 * persists it, and signIn reloads it before posting credentials with codeId. postCallback stores
 * the user data, session header and preferences on success and opens MainNewActivity; on failure
 * it refreshes the verification image.
 */
package com.talretix.alarm.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.HttpPost;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.HostResultBean;
import com.talretix.alarm.beans.UserInfoBean;
import com.talretix.alarm.beans.VerificationCodeBean;
import com.talretix.alarm.utils.Constants;
import com.talretix.alarm.utils.ImageOptions;
import com.talretix.alarm.views.CustomListDialog;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;
import com.v210.utils.Utils;

import java.util.List;

public class LoginActivity extends BaseActivity implements HttpPost.InterfaceHttpPost, HttpGet.InterfaceHttpGet {

    private ImageView codeImage;
    private TitleBar titleBar;
    private TextView forgetPwd;
    private TextView free;
    private TextView loginBtn;
    private EditText userName;
    private EditText password;
    private EditText code;
    private TextView host;
    /**
     * Identifies which verification image the typed code answers; replaced on each code fetch and
     * by a "-2" login error, and cleared for the free sign-in.
     */
    private String codeId = "0";
    private CustomListDialog customListDialog;
    /**
     * Null until the host list arrives; showHostList treats null or empty as a failed request and
     * retries.
     */
    List<HostResultBean.ItemsBean> hostBeans;
    /**
     * Saved prefix read in onLoadData and compared in getCallback against each host address.
     */
    String prefix;
    /**
     * Stored under Constants.APP_NAME only when login succeeds.
     */
    private String hostName;

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_login);

        titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.arrow_left);
        titleBar.setTitleText("登录");
        titleBar.setRightText("注册");
        titleBar.getLeftImg().setVisibility(View.GONE);
        titleBar.getRightText().setOnClickListener(myClick);
        forgetPwd = findViewById(R.id.forget_txt);
        free = findViewById(R.id.free);
        userName = findViewById(R.id.userName);
        password = findViewById(R.id.password);
        code = findViewById(R.id.code);
        loginBtn = findViewById(R.id.loginBtn);
        codeImage = findViewById(R.id.codeImage);
        host = findViewById(R.id.host);
        host.setVisibility(View.GONE);
        host.setOnClickListener(myClick);
        codeImage.setOnClickListener(myClick);
        loginBtn.setOnClickListener(myClick);
        forgetPwd.setOnClickListener(myClick);
        free.setOnClickListener(myClick);
        // Prefills the name that postCallback saved after the last successful login.
        String username = FrameApplication.getInstance().getPrefsManager().getString("user_name");
        if (!TextUtils.isEmpty(username)) {
            userName.setText(username);

        }
    }
    private void showHostList() {
        if(hostBeans == null || hostBeans.size() < 1){
            Utils.makeToast(this, "服务器请求失败，请重试!");
            // Retrying re-requests the list; the answer reopens this method only while no prefix
            // is saved.
            onLoadData();
            return;
        }
        // A single host is chosen without showing the dialog.
        if (hostBeans.size() == 1) {
            RequestHttp.URL_PREFIX = hostBeans.get(0).getHostAddress();
            FrameApplication.getInstance().getPrefsManager().putString("URL_PREFIX", RequestHttp.URL_PREFIX);
            host.setText(hostBeans.get(0).getHostName());
            hostName = hostBeans.get(0).getHostName();
            getCodeImage();
            return;
        }
        customListDialog = new CustomListDialog(LoginActivity.this);
        for (HostResultBean.ItemsBean item : hostBeans) {
            customListDialog.addData(item.getHostName());

        }
        customListDialog.setCancelable(false);
        customListDialog.show();
        customListDialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes hostBeans directly because the dialog items were added in the
                // list's order.
                RequestHttp.URL_PREFIX = hostBeans.get(position).getHostAddress();
                FrameApplication.getInstance().getPrefsManager().putString("URL_PREFIX", RequestHttp.URL_PREFIX);
                host.setText(hostBeans.get(position).getHostName());
                hostName=hostBeans.get(position).getHostName();
                getCodeImage();
                customListDialog.cancel();

            }
        });
    }

    private void getCodeImage() {
        HttpGet httpGet = new HttpGet(this, this) {
            @Override
            public void onPreExecute() {

            }
        };
        // Result code 1 lets getCallback tell the verification response from the host list, which
        // uses 2.
        httpGet.setResultCode(1);
        httpGet.execute(new String[]{RequestHttp.NEED_VERIFICATIONCODE, "2"});
    }

    private void signIn(final String name, String pwd, String code) {
        // Reloads the persisted prefix and overwrites the static one, so login goes to the saved
        // server; with none saved it stops with a toast.
        prefix = FrameApplication.getInstance().getPrefsManager().getString("URL_PREFIX");
        RequestHttp.URL_PREFIX = prefix;
        if (TextUtils.isEmpty(RequestHttp.URL_PREFIX)) {
            Utils.makeToast(LoginActivity.this, "请先选择服务器!");
            return;
        }
        new HttpPost(LoginActivity.this, this) {
            @Override
            public void onPreExecute() {

            }
        }.execute(new String[]{RequestHttp.USER_SIGNIN, name, pwd, code, "" + codeId, "11"});
    }

    View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.forget_txt:
                    startActivity(new Intent(LoginActivity.this, BackPasswordActivity.class));
                    break;
                case R.id.rightText:
                    startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                    break;
                case R.id.loginBtn:
                    signIn(userName.getText().toString(), password.getText().toString(), code.getText().toString());
                    break;
                case R.id.codeImage:
                    getCodeImage();
                    break;
                case R.id.host:
                    showHostList();
                    break;
                case R.id.free:
                    // Clears codeId and signs in with fixed account values and no code, bypassing
                    // the typed fields.
                    codeId = "";
                    signIn("12312345679", "111111", "");
                    break;
            }
        }
    };

    @Override
    protected void onInitVariable() {

    }


    @Override
    protected void onUnLoadData() {

    }

    @Override
    protected void onRequestData() {

    }

    @Override
    protected void onLoadData() {
        // Kept in prefix for getCallback, which needs it once the host list returns.
        prefix = FrameApplication.getInstance().getPrefsManager().getString("URL_PREFIX");
        HttpGet httpGet = new HttpGet(LoginActivity.this, this) {
            @Override
            public void onPreExecute() {

            }
        };
        httpGet.setResultCode(2);
        httpGet.execute(RequestHttp.SYSTEM_HOSTS);
    }

    @Override
    public void postCallback(int resultCode, String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        UserInfoBean resultBean = new Gson().fromJson(result,
                UserInfoBean.class);
        if (resultBean.getSuccess()) {
            FrameApplication.getInstance().getFileCache().put("user_info", resultBean);
            // The user id becomes the "sid" request header for later calls.
            FrameApplication.REQUEST_HEADER.put("sid", String.valueOf(resultBean.getUserId()));
            FrameApplication.getInstance().getPrefsManager().putString("user_name", userName.getText().toString());
            // Saves the prefix used for this login, so the next start restores the same server.
            FrameApplication.getInstance().getPrefsManager().putString("URL_PREFIX", RequestHttp.URL_PREFIX);
            FrameApplication.getInstance().getPrefsManager().putString(Constants.APP_NAME,hostName);
            startActivity(new Intent(this, MainNewActivity.class));
            finish();
        } else {
            Utils.makeToast(LoginActivity.this, resultBean.getshowMessage());

            // On error "-2" the response itself carries a new code id and image, shown directly;
            // any other failure fetches a fresh code.
            if (resultBean.getErrorCode().equals("-2")) {
                codeId = resultBean.getverificationCodeId();
                getImageLoader().displayImage(resultBean.getverificationCodeUrl(), codeImage, ImageOptions.getImageDefault());
            } else {
                getCodeImage();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key is delegated to the application, which decides whether to close the app.
        return FrameApplication.getInstance().closeAppByBack(keyCode, event);
    }

    @Override
    public void getCallback(int resultCode, String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        if (resultCode == 1) {
            VerificationCodeBean resultBean = new Gson().fromJson(result,
                    VerificationCodeBean.class);
            if (resultBean.getSuccess()) {
                codeId = resultBean.getcodeId();
                getImageLoader().displayImage(resultBean.getcodeUrl(), codeImage);
                // Clears the typed code because it belonged to the previous image.
                code.setText("");
            }
        } else if (resultCode == 2) {
            HostResultBean resultBean = new Gson().fromJson(result,
                    HostResultBean.class);
            if (resultBean.isSuccess()) {
                hostBeans = resultBean.getItems();
                // With no saved prefix the user must pick a host; otherwise the matching address
                // restores the host name.
                if (TextUtils.isEmpty(prefix)) {
                    showHostList();
                } else {
                    // The loop does not stop at a match, so if several hosts share an address the
                    // last one's name wins; with no match the name stays unchanged but a code is
                    // still fetched.
                    for (HostResultBean.ItemsBean item : hostBeans) {
                        if (prefix.equals(item.getHostAddress())) {
                            FrameApplication.getInstance().getPrefsManager().putString(Constants.APP_NAME,item.getHostName());
                            hostName=item.getHostName();
                            host.setText(item.getHostName());
                        }
                    }
                    getCodeImage();
                }
            }
        }
    }

}
