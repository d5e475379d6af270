/*
 * Downloads one URL into a target file and reports progress, completion or failure to a
 * DownloadListener. run first adds the URL to a shared list, then builds an OkHttp client with the
 * SDK's request interceptor and enqueues the request. The thread therefore ends right after
 * enqueueing, and the response is handled later on OkHttp's own worker thread. The body is
 * streamed to the file in reads of up to 4096 bytes, and a progress callback follows each read
 * when the total length is known.
 */
package com.dm.sdk.download;

import com.dm.sdk.http.HttpInterceptors;
import com.dm.sdk.util.Logger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class AppDownloadThread extends Thread {

    public DownloadListener listener;
    public File targetFile;
    public String url;
    public List<String> downloadedUrls;

    public AppDownloadThread(File targetFile, String url, List<String> downloadedList, DownloadListener listener) {
        super("\u200bcom.dm.sdk.c.b");
        this.targetFile = targetFile;
        this.url = url;
        this.downloadedUrls = downloadedList;
        this.listener = listener;
    }

    @Override
    public void run() {
        super.run();
        try {
            // The URL is added before the request is even sent, so it counts as in progress from
            // this point. DownloadNotifier removes it from the same list when the download
            // finishes or fails.
            if (downloadedUrls != null) {
                downloadedUrls.add(url);
            }
            // A fresh client is built for every download, so each download has its own connection
            // pool and dispatcher.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new HttpInterceptors.RequestInterceptor())
                    .build();

            Request req = new Request.Builder().url(url).build();
            Call call = client.newCall(req);
            // enqueue returns at once. The callbacks below run later on an OkHttp dispatcher
            // thread, not on this thread and not on the main thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.logPlatformError("下载app失败: " + e.toString());
                    if (listener != null) {
                        listener.onError();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response == null) {
                        Logger.logPlatformError("下载app失败,Response为空");
                        if (listener != null) {
                            listener.onError();
                        }
                        return;
                    }

                    // Any non-2xx status closes the response and ends with onError without
                    // touching the target file.
                    if (!response.isSuccessful()) {
                        Logger.logPlatformError("下载app失败: " + response.message());
                        response.close();
                        if (listener != null) {
                            listener.onError();
                        }
                        return;
                    }

                    ResponseBody body = response.body();
                    long total = body.contentLength();
                    BufferedSink sink = Okio.buffer(Okio.sink(targetFile));
                    Source source = body.source();
                    Buffer sinkBuffer = new Buffer();
                    long bytesLength = 0;
                    try {
                        if (listener != null) {
                            // Each read moves up to 4096 bytes from the network source into
                            // sinkBuffer and returns -1 at end of stream; write then drains
                            // exactly that many bytes into the file.
                            for (long readBytes; (readBytes = source.read(sinkBuffer, 4096)) != -1; ) {
                                sink.write(sinkBuffer, readBytes);
                                bytesLength += readBytes;
                                //计算百分比
                                if (total > 0) {
                                    int progress = (int) (((bytesLength * 100) / total));
                                    listener.onProgress(progress);
                                }
                            }
                        }
                        sink.flush();
                        sink.close();
                        if (listener != null) {
                            listener.finish();
                        }
                    } catch (IOException e) {
                        Logger.logPlatformError("下载app失败: " + e.toString());
                        if (listener != null) {
                            listener.onError();
                        }
                    } finally {
                        body.close();
                        try {
                            // Closes the sink again for the error path, where the close above was
                            // skipped; any exception from this close is ignored.
                            sink.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Reached only for failures while setting up the request, such as a URL that
            // Request.Builder rejects. Errors that happen after enqueue arrive through onFailure
            // instead.
            Logger.logPlatformError("下载app异常: " + e.toString());
            if (listener != null) {
                listener.onError();
            }
        }
    }
}
