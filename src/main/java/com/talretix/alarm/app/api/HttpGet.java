/*
 * Sends GET requests through a shared OkHttp client and hands the response body back on the UI
 * thread to an InterfaceHttpGet listener, tagged with the caller's resultCode. The two-argument
 * constructor shows a loading dialog, execute builds the URL from its arguments, and OkHttpRequest
 * adds the client and session-token headers before enqueuing the call. The failure and response
 * callbacks both cast the context to Activity to post back to the UI thread, so the context must
 * be an Activity. Each callback cancels the dialog and passes the listener either the body or an
 * empty string. A reply whose errorCode is "1" also clears the stored session and restarts at the
 * login screen.
 */
package com.talretix.alarm.app.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talretix.alarm.app.LoginActivity;
import com.talretix.alarm.beans.BaseResult;
import com.talretix.alarm.widgets.DialogLoading;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;
import com.v210.utils.LogWriter;
import com.v210.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 异步获取网络数据
 */
public abstract class HttpGet{
    private InterfaceHttpGet mListener;
    private Context context;
    private Dialog dialog;
    /**
     * Holds the latest body; it is written on OkHttp's callback thread and read in the Runnable
     * posted to the UI thread.
     */
    private String response = "";
    private Map<String, Object> postMap;
    /**
     * Passed back unchanged to the listener so that one listener can tell several requests apart;
     * set it before execute.
     */
    private int resultCode = 0;

    public void setResultCode(int resultCode){
        this.resultCode = resultCode;
    }
    public HttpGet(Context context, InterfaceHttpGet mListener) {
        this.mListener = mListener;
        this.context = context;
        // A new object always starts with a null dialog, so a loading dialog is created every
        // time, and it is shown only when the context is a BaseActivity that is not finishing.
        if (dialog == null) {
            dialog = DialogLoading.createLoadingDialog(context);
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (context instanceof BaseActivity && !((BaseActivity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * The isNone value is not read; choosing this constructor only skips creating the loading
     * dialog, which the callbacks allow because they check for null.
     */
    public HttpGet(Context context, InterfaceHttpGet mListener, Boolean isNone) {
        this.mListener = mListener;
        this.context = context;
    }

    public void execute(String... params) {
        try {
            // A single argument is used as the URL; with more, the first is the base and the rest
            // go to Utils.GetURLParams.
            if (params.length == 1) {
                OkHttpRequest(params[0]);
            } else {
                List<String> keys = new ArrayList<String>();
                for (String a : params) {
                    keys.add(a);
                }
                keys.remove(0);
                String url = Utils.GetURLParams(params[0], keys);
                OkHttpRequest(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("Exception", e.getMessage() == null ? "" : e
                    .getMessage());
        } catch (Throwable t) {
        }

    }


    private void OkHttpRequest(String url) throws IOException {
        // The session id stored under "sid" is sent as UserToken, or an empty string when none is
        // stored.
        String token  = FrameApplication.REQUEST_HEADER.get("sid");
        token = token == null ? "" : token;
        LogWriter.d("UserToken present : " + !token.isEmpty());
        if(!url.startsWith("http://")){
            url = "http://"+RequestHttp.URL_PREFIX + url;
        }
        LogWriter.debugInfo("URL get 处理之后:" + url);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("UserAgent", "Client=FireControl&Version=1.0.0&Platform=Android")
                .addHeader("UserToken",token)
                .tag(String.class)
                .build();
        OkHttpClient mOkHttpClient = OkHttpClientHelper.getInstance().getClient();
        mOkHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                LogWriter.d(request.url() + " onFailure = " + e.getMessage());
                // 请求失败时同样关闭加载框，并以空结果回调
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.cancel();
                        }
                        if (mListener != null) {
                            mListener.getCallback(resultCode, "");
                        }
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A non-2xx response is reduced to an empty body, so the listener sees the same ""
                // as after a network failure.
                if (response.isSuccessful()) {
                    HttpGet.this.response = response.body().string();
                }else{
                    HttpGet.this.response = "";
                }

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.cancel();
                        }

                        LogWriter.d("result = " + HttpGet.this.response);

                        // Only a non-empty body is parsed; a body that is not JSON leaves
                        // baseResult null and still reaches the listener unchanged.
                        if (!"".equals(HttpGet.this.response) && 0 != HttpGet.this.response.length()) {
                            Gson gson = new Gson();
                            BaseResult baseResult = null;
                            try {
                                baseResult = gson.fromJson(HttpGet.this.response, BaseResult.class);
                            } catch (JsonParseException e) {
                                // 不是 JSON 的回复原样交给回调
                            }
                            // 错误码 "1" 表示账号在别处登录，需要重新登录
                            if(baseResult != null && baseResult.getErrorCode() != null && baseResult.getErrorCode().equals("1")){
                                Utils.makeToast(context,"您已被抢登,请重新登录");
                                // Drops the cached user info and the session id, clears the
                                // activity stack, then opens LoginActivity; the listener is still
                                // called afterwards.
                                FrameApplication.getInstance().getFileCache().remove("user_info");
                                FrameApplication.REQUEST_HEADER.remove("sid");
                                Intent intent = new Intent();
                                intent.setClass(context, LoginActivity.class);
                                FrameApplication.clearActivityStack();
                                context.startActivity(intent);
                            }

                        }
                        if (mListener != null) {
                            mListener.getCallback(resultCode, HttpGet.this.response);
                        }

                    }
                });

            }
        });
    }

    public interface InterfaceHttpGet {
        void getCallback(int resultCode, String result);
    }

    /**
     * Abstract hook that every subclass must supply; nothing in this class calls it.
     */
    public abstract void onPreExecute();

}
