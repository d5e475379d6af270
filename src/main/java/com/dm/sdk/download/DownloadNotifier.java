/*
 * Drives an ad APK download and its system notification. startDownload checks the network, derives
 * a temp file name from the ad id, shows a prepare notification and starts an AppDownloadThread
 * whose events come back through DownloadCallback. As a Handler, this class runs posted progress
 * updates and the final result on the thread whose Looper it was created on, and that is where the
 * listener is called and the notification updated. downloadingUrls is static, shared by every
 * instance, and holds each URL from the start of its download until onDownloadFinished removes it.
 */
package com.dm.sdk.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dm.sdk.ad.model.AdInfo;
import com.dm.sdk.http.NetworkHelper;
import com.dm.sdk.util.AdFiles;
import com.dm.sdk.util.Logger;
import com.dm.sdk.util.PlatformUtils;
import com.dm.sdk.util.ResourceUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 广告下载工具
 */
@NBSInstrumented
public class DownloadNotifier extends Handler {
    /**
     * Synchronized because AppDownloadThread adds to it on its own thread while removal happens on
     * the handler thread. Being static, it is one list for all notifiers.
     */
    public static List<String> downloadingUrls = Collections.synchronizedList(new ArrayList<String>());
    public Context context;
    public NotificationCompat.Builder builder;
    public NotificationManagerCompat notificationManager;

    public String downloadUrl;
    /**
     * The highest percentage already posted. DownloadCallback compares new values against it, and
     * ProgressNotifier reads it when it runs.
     */
    public int progress = 0; // 已通知的下载进度
    public String appName; //apk名字
    public int notificationId; //通知id
    public File apkFile;
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    /**
     * The no-argument Handler constructor binds to the Looper of the calling thread, so this must
     * be created on a thread that has one, such as the main thread.
     */
    public DownloadNotifier() {

    }

    public void showPrepareNotification() {
        try {
            // Notification channels exist only from API 26 onward. The channel id is the
            // notification id as a string, so each download gets its own channel named after
            // appName.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(notificationId + "", appName, NotificationManager.IMPORTANCE_LOW);
                NotificationManager manager = context.getSystemService(NotificationManager.class);
                if (manager != null) {
                    manager.createNotificationChannel(channel);
                }
            }
            builder = new NotificationCompat.Builder(context, notificationId + "")
                    .setSmallIcon(ResourceUtils.getDrawableId("dm_ads_image_download_small_icon"))
                    .setContentTitle(appName)
                    .setContentText("准备下载")
                    .setProgress(100, 0, false)
                    .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                    .setPriority(NotificationCompat.PRIORITY_MAX);

            // updateProgress and onDownloadFinished need both builder and notificationManager. If
            // an exception is thrown before this assignment, notificationManager stays unset and
            // those later updates are skipped.
            notificationManager = NotificationManagerCompat.from(context);
            notificationManager.notify(notificationId, builder.build());
        } catch (Exception e) {
            Logger.logPlatformError("下载通知创建异常: " + e.toString());
        }

    }


    public final void updateProgress(int progress) {
        if (notificationManager != null && builder != null) {
            builder.setContentText("已下载 " + progress + "%").setProgress(100, progress, false);
            notificationManager.notify(notificationId, builder.build());
        }
    }

    public void startDownload(Context context, AdInfo ad, final DownloadListener downloadListener) {
        try {
            this.context = context;
            // With no network the method returns after a toast, and the listener is not called.
            if (!NetworkHelper.isNetworkAvailable(context)) {
                PlatformUtils.showToast(context, "网络异常，请稍后重试");
                return;
            }

            String fileName = ad.getAdId();
            downloadUrl = ad.getClickUrl();
            // An empty ad id falls back to the current time in milliseconds, and the result also
            // becomes the notification title and channel name.
            appName = TextUtils.isEmpty(fileName) ? System.currentTimeMillis() + "" : fileName;
            progress = 0;
            String tempFileName = appName + ".apk" + ".temp";
            // File.getName keeps only the last path segment, so this rejects any name containing a
            // separator. For example, an ad id of "a/b" gives "a/b.apk.temp", whose name is
            // "b.apk.temp", and the download stops with a failure report.
            if (!tempFileName.equals(new File(tempFileName).getName())) {
                Logger.logPlatformError(tempFileName + " 文件名无效,无法下载");
                onDownloadFailed(downloadListener);
                return;
            }
            // 生成系统通知id
            notificationId = PlatformUtils.randomBetweenOneAnd(10000);
            showPrepareNotification();
            Logger.logWarning(tempFileName + " 开始下载,notificationId = " + notificationId);
            PlatformUtils.showToast(context, "开始下载");
            // The .temp suffix marks an unfinished file; renameTempFile strips it only after a
            // download completes.
            apkFile = new File(AdFiles.getDownloadDir(context), tempFileName);
            // Names the thread and starts it. The thread only enqueues the request, so this method
            // returns before any bytes are read.
            com.didiglobal.booster.instrument.o.setThreadName(new AppDownloadThread(
                    apkFile,
                    downloadUrl,
                    downloadingUrls,
                    new DownloadCallback(DownloadNotifier.this, downloadListener, tempFileName)), "\u200bcom.dm.sdk.c.c").start();

        } catch (Exception e) {
            Logger.logPlatformError(appName + ".apk 下载异常 : " + e.toString());
            onDownloadFailed(downloadListener);
        }
    }


    /**
     * The finished report is posted and runs later, while the partial file is deleted here at once
     * on the caller's thread.
     */
    public final void onDownloadFailed(DownloadListener downloadListener) {
        onDownloadFinished(false, null, downloadListener);
        if (apkFile != null && apkFile.exists()) {
            apkFile.delete();
            Logger.logPlatformError("app下载失败,文件已删除");
        }
    }


    /**
     * 下载结束，更新通知状态
     *
     * @param isSuccess 是否下载成功
     */
    public final void onDownloadFinished(final boolean isSuccess, final Uri uri, final DownloadListener downloadListener) {
        // Posting moves all of this to the handler's thread, so listener callbacks and
        // notification changes happen there whichever thread reported the result.
        post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (downloadingUrls != null) {
                    // Removes the URL this notifier is downloading, so the shared list stops
                    // listing it as in progress.
                    downloadingUrls.remove(downloadUrl);
                }

                if (downloadListener != null) {
                    if (isSuccess) {//app下载成功
                        downloadListener.finish();
                    } else {//app下载失败
                        downloadListener.onError();
                    }
                }
                if (builder != null && notificationManager != null) {
                    String message;
                    if (isSuccess) {
                        // This resource text is the success message when no install URI is
                        // available; when there is a URI, a tap-to-install message replaces it
                        // below.
                        message = context.getResources().getString(ResourceUtils.getStringId("dm_ads_download_finish"));
                        if (context != null && uri != null) {
                            // 创建intent用于安装下载的APK文件
                            Intent intent = PlatformUtils.createInstallIntent(uri);

                            // 创建pendingIntent用于点击通知时启动安装
                            int flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT;
                            // Reports the intent to the analytics helper before and after the
                            // PendingIntent is built, using the same request code and flags.
                            PushAutoTrackHelper.hookIntentGetActivity(context, notificationId, intent, flags);
                            // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with this
                            // request code, and FLAG_ONE_SHOT lets it fire only once.
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                                    flags);
                            PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, notificationId,
                                    intent, flags);

                            // 设置通知的内容和意图
                            builder.setContentIntent(pendingIntent)
                                    .setAutoCancel(true);
                            message = "下载完成，点击安装";
                        }
                    } else {
                        message = "下载失败，请稍后重试";
                    }
                    // The bar is shown full on failure as well as on success; only the text
                    // differs.
                    builder.setContentText(message).setProgress(100, 100, false);
                    notificationManager.notify(notificationId, builder.build());
                } else {
                    Logger.logPlatformError("通知为空,无法设置下载完成状态");
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }


    /**
     * Strips a trailing .temp, so /dir/123.apk.temp becomes /dir/123.apk, and points apkFile at
     * the new file so later URI building uses it. Returns true when the rename worked or the path
     * had no .temp suffix, and false when apkFile is null or the rename fails.
     */
    public final boolean renameTempFile() {
        if (apkFile != null) {
            String path = apkFile.getAbsolutePath();
            if (path.endsWith(".temp")) {
                String filePath = path.substring(0, path.length() - ".temp".length());
                File newFile = new File(filePath);
                boolean isSuccess = this.apkFile.renameTo(newFile);
                Logger.logVerbose(this.apkFile.getName() + " 重命名结果: " + isSuccess);
                if (isSuccess && newFile.exists()) {
                    apkFile = newFile;
                } else {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

}
