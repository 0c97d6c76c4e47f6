/*
 * Runs the settings screen: one click listener routes each row to the password screen, the about
 * screen, closing the screen, or a version-check or sign-out request. Both requests go through
 * HttpGet with this activity as the callback. Each carries a request code that getCallback uses to
 * pass the reply to checkUp or signOut. When a newer build is found, a dialog offers to download
 * the APK and hand it to the installer. Signing out drops the cached user and the session header
 * and returns to the login screen.
 */
package com.talretix.alarm.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.VersionResult;
import com.talretix.alarm.views.CustomDialog;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;
import com.v210.http.DownloadTask;
import com.v210.http.HttpAsyncCallback;
import com.v210.utils.ConfigLoader;
import com.v210.utils.Utils;

import java.io.File;

public class SettingActivity extends BaseActivity implements HttpGet.InterfaceHttpGet {
	/**
	 * Request codes set on each HttpGet so getCallback can tell the sign-out reply from the
	 * version reply; the two values must stay distinct.
	 */
	private static final int SIGNOUT_CODE = 0;
	private static final int CHECKUP_CODE = 1;
	private TitleBar titleBar;
	private TextView forgetPassword, versionCode, about, exit;
	private LinearLayout checkUpdate;

	@Override
	protected void onInitVariable() {

	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_set);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftImg(R.drawable.arrow_left);
		titleBar.setTitleText("设置");
		titleBar.getLeftImg().setOnClickListener(myClick);
		forgetPassword = (TextView) findViewById(R.id.forgetPassword);
		checkUpdate = (LinearLayout) findViewById(R.id.checkUpdate);
		versionCode = (TextView) findViewById(R.id.code);
		about = (TextView) findViewById(R.id.about);
		exit = (TextView) findViewById(R.id.exit);
		checkUpdate.setOnClickListener(myClick);// 设置点击事件
		exit.setOnClickListener(myClick);
		forgetPassword.setOnClickListener(myClick);
		about.setOnClickListener(myClick);
		titleBar.getLeftImg().setOnClickListener(myClick);
	}

	/**
	 * 退出登录
	 */
	private void signOutFromServer() {
		// The empty onPreExecute override replaces HttpGet's own pre-request step with nothing for
		// this call; the version check below does the same.
		HttpGet getdate = new HttpGet(this, this) {
			@Override
			public void onPreExecute() {
			}
		};
		getdate.setResultCode(SIGNOUT_CODE);
		getdate.execute(RequestHttp.USER_SIGNOUT);

	}

	/*
	 * 将要更新的版本同服务器的版本进行比对
	 */
	private void CheckUpFromServer() {
		HttpGet getdate = new HttpGet(this, this) {
			@Override
			public void onPreExecute() {
			}
		};
		getdate.setResultCode(CHECKUP_CODE);
		getdate.execute(RequestHttp.VERSION);
	}

	@Override
	protected void onRequestData() {
		// Shows the locally configured version string, the same value checkUp compares with the
		// server's version.
		versionCode.setText(ConfigLoader.version);
	}

	/**
	 * A field initializer runs when the activity is constructed, so this listener already exists
	 * when onInitView registers it on the views.
	 */
	View.OnClickListener myClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftImg:
				finish();
				break;
			case R.id.forgetPassword:
				startActivity(new Intent(SettingActivity.this, ModifyPasswordActivity.class));
				break;
			case R.id.checkUpdate:
				CheckUpFromServer();
				break;
			case R.id.exit:
				signOutFromServer();
				break;
			case R.id.about:
				startActivity(new Intent(SettingActivity.this,AboutUsActivity.class));
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onLoadData() {

	}

	@Override
	public void getCallback(int resultCode, String result) {
		// An empty or null reply is dropped for both request codes, so neither signOut nor checkUp
		// runs and the user sees no message.
		if (TextUtils.isEmpty(result)) {
			return;
		}
		switch (resultCode) {
		case SIGNOUT_CODE:
			signOut(result);
			break;
		case CHECKUP_CODE:
			checkUp(result);
			break;
		default:
			break;
		}

	}

	private void checkUp(String result) {
		Gson gson = new Gson();
		final VersionResult versionResult = gson.fromJson(result, VersionResult.class);
		// Only a reply flagged successful is compared; an unsuccessful one shows the server's
		// showMessage text in a toast instead.
		if (versionResult.getSuccess()) {
			// The update dialog appears only when Utils.compareVersion returns true for the server
			// version against ConfigLoader.version; any other result gives the up-to-date toast.
			if (Utils.compareVersion(versionResult.getVersion(), ConfigLoader.version)) {
				final CustomDialog dialog = new CustomDialog(this);
				TextView title = (TextView) dialog.findViewById(R.id.title);
				TextView message = (TextView) dialog.findViewById(R.id.message);
				TextView left = (TextView) dialog.findViewById(R.id.left);
				TextView right = (TextView) dialog.findViewById(R.id.right);
				title.setText("新版本");
				message.setText("发现新的版本,是否要更新?");
				// The left button starts a background download from the server-supplied URL; the
				// right button only cancels the dialog.
				left.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Utils.makeToast(SettingActivity.this, "转入后台下载,完成后会提示您更新.");
						// The success callback receives the downloaded file as an Object, and it
						// is installed only if it exists on disk; onFail is empty, so a failed
						// download shows no message.
						final DownloadTask task = new DownloadTask("FireAlarm", ".apk");
						task.setCallback(new HttpAsyncCallback() {

							@Override
							public void onSuccess(Object obj) {
								File file = (File) obj;
								if (file.exists()) {
									Utils.installApk(SettingActivity.this, file);
								}
							}

							@Override
							public void onFail(int errorCode) {
							}
						});
						task.execute(versionResult.getUrl());
					}
				});
				right.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				dialog.show();
			} else {
				Utils.makeToast(this, "已经是最新版本了!");
			}
		} else {
			Utils.makeToast(this, versionResult.getShowMessage());
		}
	}

	/**
	 * 退出登录
	 * 
	 * @param result
	 */
	private void signOut(String result) {
		// Any non-empty sign-out reply is handled the same way and its content is not read;
		// removing the cached user_info entry and the session header means later requests carry no
		// session.
		FrameApplication.getInstance().getFileCache().remove("user_info");
		FrameApplication.REQUEST_HEADER.remove("sid");// 删除我们为请求头设置的Sid这个key
		Utils.makeToast(this, "退出登录成功");
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		// The activity stack is cleared first and only then is the login screen started.
		FrameApplication.clearActivityStack();
		startActivity(intent);

	}

	@Override
	protected void onUnLoadData() {

	}
}
