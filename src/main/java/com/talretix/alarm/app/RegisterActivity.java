/*
 * Runs the registration screen: the user enters a name, a password twice and the code shown in a
 * verification image, then picks a province and a company in picker screens. getCodeImage fetches
 * an image and its codeId when the screen opens and on each tap of the image. RegisterClick posts
 * the form together with that codeId. The GET and POST answers arrive in getCallback and
 * postCallback. A province should be picked before the company, because the company picker is sent
 * the current provinceId.
 */
package com.talretix.alarm.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.HttpPost;
import com.talretix.alarm.app.api.RequestHttp;
import com.talretix.alarm.beans.Company;
import com.talretix.alarm.beans.ProvinceBean;
import com.talretix.alarm.beans.UserInfoBean;
import com.talretix.alarm.beans.VerificationCodeBean;
import com.talretix.alarm.utils.ImageOptions;
import com.talretix.alarm.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

public class RegisterActivity extends BaseActivity
		implements HttpGet.InterfaceHttpGet,HttpPost.InterfaceHttpPost
{
	private TitleBar titleBar;
	private EditText userName,password,confirm_password;
	private ImageView code_image;
	private TextView select_province,select_company;
	/**
	 * One listener serves every clickable view and dispatches on the view id. The province and
	 * company pickers use request codes 1 and 2, which onActivityResult matches to decide which
	 * selection came back.
	 */
	View.OnClickListener myClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.leftImg:
				finish();
				break;
			case R.id.select_province:
				startActivityForResult(new Intent(RegisterActivity.this, SelectProvinceActivity.class), 1);
				break;
			case R.id.select_company:
				// provinceId is "" until a province has been picked, so the company list is then
				// requested with an empty province.
				startActivityForResult(new Intent(RegisterActivity.this, SelectCompanyActivity.class).putExtra("provinceId", provinceId), 2);
				break;
			case R.id.code_image:
				getCodeImage();
				break;
			case R.id.register:
				// Registration only starts while the privacy checkbox is ticked; otherwise a toast
				// asks the user to read and tick it.
				if(zhengce.isChecked()){
					RegisterClick();
				}else{
					Utils.makeToast(RegisterActivity.this, "请阅读并勾选隐私政策！");
				}
				break;
			case R.id.zhengceTv:
				//隐私政策
				WebViewActivity.gotoActivity(RegisterActivity.this, 
						"http://www.vendor.example/zkxf", "隐私政策");
				break;
			}
		}
	};
	private EditText code;
	private TextView register;
	/**
	 * codeId names the verification image currently shown and is sent with the typed code. It is
	 * replaced by each successful image fetch and by a failed registration with error code "-2".
	 * companyId stays null until a company is picked.
	 */
	private String provinceId,companyId,codeId;
	private CheckBox zhengce;
	private TextView zhengceTv;
	
	@Override
	protected void onInitVariable() {
		
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_register);
		titleBar=(TitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftImg(R.drawable.arrow_left);
		titleBar.setTitleText("注册");
		titleBar.getLeftImg().setOnClickListener(myClick);
		userName=(EditText)findViewById(R.id.userName);
		password=(EditText)findViewById(R.id.password);
		code=(EditText)findViewById(R.id.code);
		confirm_password=(EditText)findViewById(R.id.confirm_password);
		select_province=(TextView)findViewById(R.id.select_province);
		select_company=(TextView)findViewById(R.id.select_company);
		zhengce=(CheckBox)findViewById(R.id.zhengce);
		zhengceTv=(TextView)findViewById(R.id.zhengceTv);
		register=(TextView)findViewById(R.id.register);
		code_image=(ImageView)findViewById(R.id.code_image);
		zhengceTv.setOnClickListener(myClick);
		code_image.setOnClickListener(myClick);
		select_province.setOnClickListener(myClick);
		select_company.setOnClickListener(myClick);
		register.setOnClickListener(myClick);
		// Starts as an empty string rather than null, so the company picker always gets a non-null
		// extra.
		provinceId="";
		// The first verification image is requested as soon as the views exist.
		getCodeImage();
	}

	@Override
	protected void onRequestData() {
		
	}

	@Override
	protected void onUnLoadData() {
		
	}

	@Override
	protected void onLoadData() {
		
	}
	
	private void getCodeImage(){
		HttpGet get=new HttpGet(RegisterActivity.this, this) {
			
			@Override
			public void onPreExecute() {}
		};
		// Result code 1 tags this GET so getCallback can recognise the answer as a verification
		// image.
		get.setResultCode(1);
		get.execute(RequestHttp.NEED_VERIFICATIONCODE,"1");
	}
	
	//注册
	private void RegisterClick(){
		// Posts only when both password fields match and the confirmation is not empty, which
		// makes the password non-empty too. "abc"/"abc" posts; ""/"" and "abc"/"abd" both show the
		// mismatch toast.
		if((confirm_password.getText().toString().equals(password.getText().toString()))&&!confirm_password.getText().toString().equals(""))
		{
			HttpPost post=new HttpPost(this, this) {
				@Override
				public void onPreExecute() {}
			};
			// Argument order is user name, password, codeId, typed code, provinceId, companyId.
			post.execute(RequestHttp.USER_REGISTER,
					userName.getText().toString(),
					password.getText().toString(),
					codeId,code.getText().toString(),
					provinceId,companyId);
		}else{
			Utils.makeToast(this, "输入密码不一致!");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The pickers' back arrow finishes without a result, so data is null and the current
		// selections stay unchanged.
		if(null==data)
			return;
		// Only the request code picks the branch; resultCode is not checked. Both pickers return
		// their bean under "Bean".
		if(requestCode==1){
			ProvinceBean bean=(ProvinceBean) data.getSerializableExtra("Bean");
			select_province.setText(bean.getProvinceName());
			provinceId=bean.getProvinceId();
		}else if(requestCode==2){
			Company bean=(Company) data.getSerializableExtra("Bean");
			select_company.setText(bean.getCompanyName());
			companyId=bean.getCompanyId();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void getCallback(int resultCode, String result) {
		// Only the verification-image answer (code 1) is handled. On success its id and image URL
		// replace the current ones; an empty reply (Gson gives null) keeps them.
		if(resultCode==1){
			VerificationCodeBean bean=new Gson().fromJson(result, VerificationCodeBean.class);
			if(bean!=null&&bean.getSuccess()){
				codeId=bean.getcodeId();
				getImageLoader().displayImage(bean.getcodeUrl(), 
						code_image, ImageOptions.getImageDefault());
			}
		}
	}

	@Override
	public void postCallback(int resultCode, String result) {
		UserInfoBean bean=new Gson().fromJson(result, UserInfoBean.class);
		// An empty reply (the request failed) leaves the form as it is.
		if(null==bean)
			return;
		// On success the screen closes. On failure the server message is shown.
		if(bean.getSuccess()){
			finish();
		}else{
			Utils.makeToast(this,bean.getshowMessage());
			// Error code "-2" carries a new verification code id and image URL. They are swapped
			// in so the next attempt uses the fresh image.
			if(bean.getErrorCode().equals("-2")){
				codeId=bean.getverificationCodeId();
				getImageLoader().displayImage(bean.getverificationCodeUrl(), 
						code_image, ImageOptions.getImageDefault());
			}
		}
	}
	
}
