/*
 * Runs a POST off the UI thread, shows a loading dialog while it runs, and hands the raw reply
 * text to a callback. httpPost splits the first execute argument on ';' into a path and field
 * names, then pairs those names with the later arguments in a map. The map is sent either as a
 * multipart body through the shared OkHttpClientHelper client, or as a URL-encoded form through a
 * new client that keeps cookies and adds UserAgent and UserToken headers. onPostExecute then
 * checks the JSON reply for errorCode "1", which forces a logout, and always calls the listener.
 */
package com.talretix.alarm.app.api;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.talretix.alarm.app.LoginActivity;
import com.talretix.alarm.beans.BaseResult;
import com.talretix.alarm.widgets.DialogLoading;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;
import com.v210.utils.LogWriter;
import com.v210.utils.Utils;

import java.io.File;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * http url post 请求。
 * 第一个参数为 "路径;参数名1;参数名2..."，其后依次为各参数的值。
 */
public abstract class HttpPost extends AsyncTask<String, String, String> {

	private Context context;
	private InterfaceHttpPost mListener;
	/**
	 * Reply body of the request; stays "" when the status is not 2xx or an exception is caught
	 * first, so onPostExecute never receives null.
	 */
	private String response = "";
	private Dialog dialog;
	private Boolean imagePost;
	private String url;
	private Map<String, Object> postMap;

	/** 响应码，返回给用户，用来区分不同的响应 **/
	private int resultCode = 0;

	public interface InterfaceHttpPost {
		public void postCallback(int resultCode, String result);
	}

	public HttpPost(BaseActivity activity, InterfaceHttpPost listener) {
		this(activity, false, listener, true);
	}

	public HttpPost(BaseActivity activity, InterfaceHttpPost listener,
					Boolean showDialog) {
		this(activity, false, listener, showDialog);
	}

	/**
	 * 初始化
	 *
	 * @param c
	 *            调用的Activity
	 * @param imagePost
	 *            是否以 multipart 方式提交
	 * @param listener
	 *            请求结束后的回调接口
	 * @param showDialog
	 *            是否显示加载框
	 */
	public HttpPost(BaseActivity c, Boolean imagePost,
					InterfaceHttpPost listener, Boolean showDialog) {
		mListener = listener;
		context = c;
		this.imagePost = imagePost;
		if (dialog == null) {
			dialog = DialogLoading.createLoadingDialog(c);
		}
		if (dialog.isShowing())
			dialog.dismiss();
		if (!c.isFinishing()) {
			if (showDialog) {
				dialog.show();
			}
		}
	}

	@Override
	public abstract void onPreExecute();

	@Override
	public String doInBackground(String... params) {
		return httpPost(params);
	}

	@Override
	public void onPostExecute(String result) {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		// Only a non-empty reply is parsed; an empty one from a failed request skips the logout
		// check but still reaches the listener.
		if (!result.equals("") && result.length() != 0) {
			BaseResult baseResult = null;
			try {
				baseResult = new Gson().fromJson(result, BaseResult.class);
			} catch (JsonParseException e) {
				// 不是 JSON 的回复原样交给回调
			}
			// Error code "1" triggers the toast telling the user the account was logged in
			// elsewhere; the cached user_info and the sid header are removed, and the activity
			// stack is cleared before LoginActivity is started.
			if (baseResult != null && "1".equals(baseResult.getErrorCode())) {
				Utils.makeToast(context, "您已被抢登,请重新登录");
				FrameApplication.getInstance().getFileCache().remove("user_info");
				FrameApplication.REQUEST_HEADER.remove("sid");

				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				FrameApplication.clearActivityStack();
				context.startActivity(intent);
			}
		}

		if (mListener != null) {
			mListener.postCallback(resultCode, result);
		}
	}

	@SuppressLint("NewApi")
	public String httpPost(String... params) {
		try {

			// Example: {"/workOrder/replyOrder;workOrderId;content", "7", "ok"} gives url
			// "/workOrder/replyOrder" and map {workOrderId=7, content=ok}; a count mismatch is
			// only logged, surplus names are ignored, and surplus values index past all and throw,
			// which the catch turns into an empty reply.
			String[] all = params[0].split(";");
			if (params.length != all.length) {
				Log.v("Exception", url + "跟params参数个数不对应");
			}
			url = all[0];
			postMap = new HashMap<>();
			for (int i = 1; i < params.length; i++) {
				postMap.put(all[i], params[i]);
			}

			LogWriter.d("urlParams : " + postMap.keySet().toString());

			LogWriter.d("url post : " + url);

            if (imagePost) {
                OkHttpPostImage(url);
            } else {
                OkHttpPost(url);
            }

		} catch (Exception e) {
			// An exception thrown before the reply is read leaves response at "", which
			// onPostExecute passes on to the listener.
			e.printStackTrace();
			Log.v("Exception", e.getMessage() == null ? "" : e.getMessage());
		} catch (Throwable e1) {
		}
		return response;
	}

	private void OkHttpPostImage(String url) throws Exception {
		// List values become one file part per path; a value whose key contains "img" is sent as
		// one file named by the path's last segment; all other values become plain text parts.
		MultipartBuilder builder = new MultipartBuilder();
		builder.type(MultipartBuilder.FORM);

		// 提交字符串及文件数据
		for (Map.Entry<String, Object> param : postMap.entrySet()) {
			String key = param.getKey();
			Object value = param.getValue();
			if (value instanceof List) {// 上传文件集合
				List<Object> list = (List<Object>) value;
				for (Object obj : list) {
					File imgFile = new File("" + obj);
					RequestBody body = RequestBody.create(
							MediaType.parse("image/*"), imgFile);
					builder.addFormDataPart(key, imgFile.getName(), body);
				}
			} else if(key.contains("img")) {
				File imgFile = new File("" + value);
				RequestBody body = RequestBody.create(
						MediaType.parse("image/*"), imgFile);
				builder.addFormDataPart(key, imgFile.getName(), body);
			}
			else {
				builder.addFormDataPart(key, "" + value);
			}
		}
		RequestBody body = builder.build();

		if (!url.startsWith("http://")) {// 相对路径，补全主机前缀
			url = "http://" + RequestHttp.URL_PREFIX + url;
		}

		LogWriter.debugInfo("URL post 处理之后:" + url);

		Request request = new Request.Builder().url(url).post(body).tag(String.class).build();
		// Sent through the shared OkHttpClientHelper client; unlike OkHttpPost, this request adds
		// no UserAgent or UserToken header and no cookie handler is set on the client here.
		Call call = OkHttpClientHelper.getInstance().getClient().newCall(request);
		// execute() blocks, which is allowed because this runs from doInBackground; the local
		// response shadows the field, hence this.response below.
		Response response = call.execute();
		if (response.isSuccessful()) {
			this.response = response.body().string();
		} else {
			this.response = "";
		}
		if (dialog != null && dialog.isShowing()){
			dialog.cancel();
		}
		LogWriter.d("result = " + this.response);
	}

	/**
	 * POST 请求
	 */
	private void OkHttpPost(String url) throws Exception {
        // A new client per call with 20000 ms (20 s) connect and read timeouts, and a
        // CookieManager over a PersistentCookieStore built on the context that accepts all
        // cookies.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        mOkHttpClient.setConnectTimeout(20000, TimeUnit.MILLISECONDS);
        mOkHttpClient.setReadTimeout(20000, TimeUnit.MILLISECONDS);
		mOkHttpClient.setCookieHandler(new CookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL));//persist cookies
		FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
		for (Map.Entry<String, Object> param : postMap.entrySet()) {
			formEncodingBuilder.add(param.getKey(), "" + param.getValue());
		}
		RequestBody body = formEncodingBuilder.build();
		// The stored sid becomes the UserToken header, or "" when none is stored, as after the
		// forced logout in onPostExecute.
		String UserToken = FrameApplication.REQUEST_HEADER.get("sid");
		UserToken = UserToken == null ? "" : UserToken;

		if (!url.startsWith("http://")) {// 相对路径，补全主机前缀
			url = "http://" + RequestHttp.URL_PREFIX + url;
		}

		LogWriter.debugInfo("URL get 处理之后:" + url);

		Request request = new Request.Builder()
				.url(url)
				.post(body)
				.addHeader("UserAgent", "Client=FireControl&Version=1.0.0&Platform=Android")
				.addHeader("UserToken", UserToken)
				.build();
		Call call = mOkHttpClient.newCall(request);
		Response response = call.execute();
		if (response.isSuccessful()) {
			this.response = response.body().string();
		} else {
			this.response = "";
		}
		if (dialog != null && dialog.isShowing()){
			dialog.cancel();
		}
		LogWriter.d("result = " + this.response);
	}

	/**
	 * 设置返回码
	 * 
	 * @param resultCode
	 */
	public void setResultCode(int resultCode) {
		// Returned unchanged as the callback's first argument so the listener can tell requests
		// apart; 0 unless set before the task finishes.
		this.resultCode = resultCode;
	}

}
