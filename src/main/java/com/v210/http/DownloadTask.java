/*
 * Downloads one URL into a temp file on a background thread. opCallback hears beforeRequest before
 * the download starts and hears onLoading with the final file length once the file is written.
 * callback receives onFail from doInBackground when the request or disk write fails or the status is
 * not OK, and otherwise onSuccess with the written file in onPostExecute.
 */
package com.v210.http;

import android.os.AsyncTask;

import com.github.kevinsawicki.http.HttpRequest;

import java.io.File;
import java.io.IOException;

public class DownloadTask extends AsyncTask<String, Long, File> {
	private HttpAsyncCallback callback;
	private HttpAsyncOptionCallback opCallback;
	/**
	 * name and suffix go to File.createTempFile, so each download gets a new temp file whose name
	 * starts with name and ends with suffix.
	 */
	private String suffix;
	private String name;

	public DownloadTask(String name, String suffix) {
		this.suffix = suffix;
		this.name = name;
	}

	public void setCallback(HttpAsyncCallback callback) {
		this.callback = callback;
	}

	public HttpAsyncOptionCallback getOpCallback() {
		return opCallback;
	}

	public void setOpCallback(HttpAsyncOptionCallback opCallback) {
		this.opCallback = opCallback;
	}

	public HttpAsyncCallback getCallback() {
		return callback;
	}

	@Override
	protected File doInBackground(String... params) {

		File resFile = null;

		HttpRequest r = null;
		// code stays 0 if get or code() throws, so onFail(0) means no HTTP status was read.
		int code = 0;

		try {

			r = HttpRequest.get(params[0]);

			code = r.code();

			if (r.ok()) {

				resFile = File.createTempFile(name, suffix);

				r.receive(resFile);
				
				publishProgress(resFile.length());
			} else if (null != callback) {
				callback.onFail(code);
			}

		} catch (HttpRequest.HttpRequestException exception) {

			if (null != callback)
				callback.onFail(code);

			return null;

		} catch (IOException e) {

			if (null != callback)
				callback.onFail(code);

			return null;

		}

		return resFile;
	}

	@Override
	protected void onPreExecute() {
		if (opCallback != null) {
			opCallback.beforeRequest(this);
		}
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		if (opCallback != null) {
			opCallback.onLoading(values);
		}
	}

	@Override
	protected void onPostExecute(File file) {

		if (callback != null && file != null) {
			callback.onSuccess(file);
		}

	}
}
