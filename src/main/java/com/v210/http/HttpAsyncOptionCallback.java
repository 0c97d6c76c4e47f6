/*
 * Optional progress listener of HttpAsyncTask and DownloadTask: beforeRequest with the task before
 * it runs, onLoading with its published progress values.
 */
package com.v210.http;

import android.os.AsyncTask;

public interface HttpAsyncOptionCallback {
    void beforeRequest(AsyncTask<?, ?, ?> task);

    void onLoading(Long... values);
}
