/*
 * Reports the outcome of a download: either the saved file or an error message.
 */
package com.dm.sdk.http;

/**
 * 网络下载请求回调
 */

public interface DownloadCallback {
    void onSuccess(java.io.File file);

    void onFailed(String error);
}
