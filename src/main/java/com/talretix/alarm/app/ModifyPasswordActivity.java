/*
 * Lets the user enter the old and a new password and posts both to the password-change endpoint.
 * A tap on confirm first runs the comparison check, then modify sends the request. postCallback
 * shows the server's message and closes the screen only when the reply reports success.
 */
package com.talretix.alarm.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talretix.alarm.app.api.HttpPost;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.BaseResult;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

public class ModifyPasswordActivity extends BaseActivity implements HttpPost.InterfaceHttpPost{

    private EditText oldPassword, newPassword;
    private EditText code;
    private TextView confirm;
    private TitleBar titleBar;

	View.OnClickListener myClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.confirm) {

			    // reject when both entered passwords are identical
			    if ((oldPassword.getText().toString()).equals(newPassword.getText().toString())) {
                    Utils.makeToast(ModifyPasswordActivity.this, "两次输入的密码一致");
                    return;
                }
                // Both field texts are sent in the order old password, new password.
                modify(oldPassword.getText().toString(), newPassword.getText().toString());
			}

		}
	};

	@Override
	protected void onRequestData() {
	
		
	}

	private void modify(String oldPassword, String newPassword) {

	    // The empty onPreExecute override replaces whatever the base HttpPost does before sending.
	    new HttpPost(this, this) {
            @Override
            public void onPreExecute() {
            }
        }.execute(RequestHttp.MODIFY_PASSWORD, oldPassword, newPassword);
    }

	@Override
	public void postCallback(int requestCode, String result) {

		// The server's message is shown for success and failure alike; only a successful reply
		// closes the screen. An empty reply (the request failed) leaves the form as it is.
		if (TextUtils.isEmpty(result)) {
			return;
		}
		BaseResult baseResult = new Gson().fromJson(result, BaseResult.class);

		Utils.makeToast(ModifyPasswordActivity.this, baseResult.getShowMessage());
			
		if(baseResult.getSuccess()) {
            finish();
		}
		
	}


	//初始化布局
	@Override
	protected void onInitView(Bundle savedInstanceState) {
		
		setContentView(R.layout.act_modify_password);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.arrow_left);
		titleBar.setTitleText("更改密码");;
		newPassword = (EditText) findViewById(R.id.confirmPassword);
		oldPassword = (EditText) findViewById(R.id.password);
        code = (EditText) findViewById(R.id.code);
		confirm = (TextView)findViewById(R.id.confirm);
		// Only the confirm button uses myClick; the back arrow gets its own listener below.
		confirm.setOnClickListener(myClick);

        titleBar.getLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });
	
	}
	
	
	
	@Override
	protected void onLoadData() {
	
		
	}

	
	@Override
	protected void onUnLoadData() {
	

		
	}

	@Override
	protected void onInitVariable() {
	
		
	}
}
