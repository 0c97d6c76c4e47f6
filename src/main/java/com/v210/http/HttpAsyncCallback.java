/*
 * Result of an HttpAsyncTask or DownloadTask: onSuccess with the parsed object or file, onFail
 * with an error or HTTP code.
 */
package com.v210.http;

public interface HttpAsyncCallback {
    void onSuccess(Object result);

    void onFail(int code);
}
