/*
 * Callbacks for one download: completion, percentage progress and failure.
 */
package com.dm.sdk.download;

public interface DownloadListener {

    //下载完成
    void finish();

    //下载进度
    void onProgress(int progress);

    //下载失败
    void onError();
}
