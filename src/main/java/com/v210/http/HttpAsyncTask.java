/*
 * Sends one HTTP request on a background thread and parses a status-200 body as JSON into clazzObj
 * with Gson. The request is a POST unless isPost is cleared before execute. onPostExecute gives
 * the parsed object to callback.onSuccess and reports every other outcome as ERROR_PARSER_NULL.
 * opCallback, if set, gets beforeRequest before the request is sent.
 */
package com.v210.http;

import android.os.AsyncTask;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.v210.frame.FrameApplication;
import com.v210.utils.LogWriter;
import com.v210.utils.Utils;

import java.util.Arrays;

public class HttpAsyncTask extends AsyncTask<String, Long, Object> {
	public final static int ERROR_REQUEST_NULL = 0x64;
	public final static int ERROR_PARSER_NULL = 0x65;
	public boolean isPost = true;
	public boolean isShowErrorToast = true;
	private HttpAsyncCallback callback;
	private HttpRequest request = null;
	private Class<?> clazzObj;

	public HttpAsyncTask(Class<?> clazzObj, HttpAsyncCallback callback) {
		this(clazzObj, callback, false);
	}

	public HttpAsyncTask(Class<?> clazzObj, HttpAsyncCallback callback, boolean autoStart) {
		this.clazzObj = clazzObj;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		if (opCallback != null) {
			opCallback.beforeRequest(this);
		}
	}

	private HttpAsyncOptionCallback opCallback;

	public HttpAsyncOptionCallback getOpCallback() {
		return opCallback;
	}

	public void setOpCallback(HttpAsyncOptionCallback opCallback) {
		this.opCallback = opCallback;
	}

	public HttpAsyncCallback getCallback() {
		return callback;
	}

	public void setCallback(HttpAsyncCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		if (opCallback != null) {
			opCallback.onLoading(values);
		}
	}

	@Override
	protected void onPostExecute(Object obj) {
		if (callback != null) {
			// obj is null when the network is unavailable, the request or the body's read throws, the
			// status is not 200, the body is not JSON, or Gson returns null. These cases, and any
			// exception thrown by onSuccess, reach onFail as the same code.
			if (obj != null) {
				try {
					callback.onSuccess(obj);
				} catch (Exception e) {
					callback.onFail(ERROR_PARSER_NULL);
				}
			} else {
				callback.onFail(ERROR_PARSER_NULL);
			}

		}

	}

	@Override
	protected Object doInBackground(String... params) {
		String result = null;

		if (Utils.isNetworkAvailable()) {

			if (isPost) {

				// The name/value pairs after the URL at index 0 are passed as the POST
				// arguments. Both branches allow 30 seconds each to connect and to read, and both
				// send FrameApplication.REQUEST_HEADER.
				request = HttpRequest.post(params[0], true, (Object[]) Arrays.copyOfRange(params, 1, params.length));
				request.connectTimeout(30 * 1000);
				request.readTimeout(30 * 1000);
				request.headers(FrameApplication.REQUEST_HEADER);

			} else {
				request = HttpRequest.get(params[0]);
				request.connectTimeout(30 * 1000);
				request.readTimeout(30 * 1000);
				request.headers(FrameApplication.REQUEST_HEADER);
			}

			try {

				if (request.code() != 200) {
					return null;
				}

				result = request.body();

				LogWriter.i("url = " + params[0]);
				LogWriter.i(result);

				Gson gson = new Gson();

				return gson.fromJson(result, clazzObj);
			} catch (HttpRequest.HttpRequestException | JsonParseException exception) {
				return null;
			}
		}

		return null;

	}

}
