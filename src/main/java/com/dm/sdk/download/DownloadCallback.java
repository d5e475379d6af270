/*
 * Passes the raw download events from AppDownloadThread on to DownloadNotifier. Progress is
 * deduplicated and posted to the notifier's handler, and errors go to onDownloadFailed. On
 * completion it renames the temporary file, reports the result and launches the package installer.
 * The wrapped listener is handed to the notifier, which calls it on its handler thread.
 */
package com.dm.sdk.download;

import android.content.Intent;
import android.net.Uri;

import com.dm.sdk.util.FileUriUtils;
import com.dm.sdk.util.Logger;
import com.dm.sdk.util.PlatformUtils;

public class DownloadCallback implements DownloadListener {
    public final DownloadNotifier notifier;
    public final DownloadListener listener;
    public final String tempName;


    public DownloadCallback(DownloadNotifier notifier, DownloadListener downloadListener, String tempName) {
        this.notifier = notifier;
        this.listener = downloadListener;
        this.tempName = tempName;
    }

    @Override
    public void onError() {
        notifier.onDownloadFailed(listener);
    }

    @Override
    public void onProgress(int progress) {
        // Only strictly higher values are posted, so a run of 25, 25, 26 gives two updates, not
        // three. startDownload resets notifier.progress to 0 before each download.
        if (progress > notifier.progress) {
            notifier.progress = progress;
            notifier.post(new ProgressNotifier(DownloadCallback.this));
        }
    }

    @Override
    public void finish() {
        Logger.logWarning("apk下载完成,filePath= " + notifier.apkFile.getAbsolutePath());
        // The rename must succeed before a URI is built, because the installer needs the final
        // .apk name and not the .temp one.
        boolean isTemp = notifier.renameTempFile();
        if (isTemp) {
            Uri uri = FileUriUtils.getUriForFile(notifier.context, notifier.apkFile);
            Logger.logVerbose("文件名称修改完成, uri= " + uri);
            // The outer listener is passed on, not this callback, so its finish runs once on the
            // handler thread without looping back into this method.
            notifier.onDownloadFinished(true, uri, listener);
            // 创建intent用于安装下载的APK文件
            Intent intent = PlatformUtils.createInstallIntent(uri);

            // 启动安装程序
            notifier.context.startActivity(intent);
        } else {
            Logger.logPlatformError(tempName + " 重命名失败,安装失败");
            notifier.onDownloadFinished(false, null, listener);
        }
    }
}
