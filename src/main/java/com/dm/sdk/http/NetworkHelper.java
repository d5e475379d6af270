/*
 * Provides the connectivity check that HttpClient runs before every request, plus a helper that
 * downloads a URL into a new video file. downloadFile fetches through the SDK's HttpClient with
 * get3, which delivers results on the main thread. The file write is then moved to a separate
 * thread so disk I/O stays off the UI thread. As a result, DownloadCallback.onSuccess and a
 * write-error onFailed run on that worker thread, while an HTTP onFailed runs on the main thread.
 */
package com.dm.sdk.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.didiglobal.booster.instrument.ShadowThread;
import com.dm.sdk.common.core.PlatformSdk;
import com.dm.sdk.util.AdFiles;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 网路请求帮助类
 */

public class NetworkHelper {

    /**
     * 下载文件
     * @param context
     * @param url
     * @param callback
     */
    public static void downloadFile(final Context context, String url, final DownloadCallback callback) {
        // get3 uses the default client, and the whole response arrives in memory as one byte array
        // before anything is written.
        PlatformSdk.getHttpClient().get3(url, new HttpCallback(){
            @Override
            public void onSuccess(final byte[] data) {
                ShadowThread.setThreadName(new ShadowThread(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        try {
                            // Each download gets a fresh file from AdFiles; an error creating or
                            // writing it lands in the catch below.
                            File file = AdFiles.newVideoFile(context);
                            // The stream is closed whether or not the write succeeds; an exception
                            // reports failure. The callback must be a DownloadListener.
                            FileOutputStream out = new FileOutputStream(file);
                            try {
                                out.write(data);
                            } finally {
                                out.close();
                            }
                            // Runs on this worker thread, not on the main thread.
                            callback.onSuccess(file);

                        }catch (Exception ex){
                            String errorText = "下载视频失败,数据解析异常 : " + ex.toString();
                            callback.onFailed(errorText);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, "\u200bcom.dm.sdk.o.e$a"), "\u200bcom.dm.sdk.o.e$a").start();

            }

            @Override
            public void onFailed(int code, String msg) {
                String errorText = "下载视频失败," + msg;
                // Runs on the main thread where HttpClient posts onFailed; the numeric code is
                // dropped and only the message is kept.
                callback.onFailed(errorText);
            }
        });
    }


    /**
     * Checks whether the active network is available
     *
     * @param aContext The context
     * @return whether the active network is available, true if it cannot be determined
     */
    public static boolean isNetworkAvailable(Context aContext) {
        try {
            ConnectivityManager connManager = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Returns true when the service or the active network is missing, or when the lookup
            // throws (a null context, for example). Only a present network that reports itself
            // unavailable gives false.
            if (connManager != null) {
                NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    return activeNetwork.isAvailable();
                }
            }
            return true;
        } catch (Exception e) {
            return true;
        }
    }
}
