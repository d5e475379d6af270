/*
 * Sends ad tracking URLs. get builds a GET with the device's user agent and enqueues it on a
 * shared OkHttp client. The call returns at once, and the outcome only reaches the debug log.
 */
package com.welvodor.breader.commonlib.advertisement.adn.bradsdk.request;

import com.colossus.common.utils.DeviceUtils;
import com.welvodor.breader.commonlib.advertisement.adlog.AdLogger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Sends an ad action report: a GET of its URL, redirects followed; the outcome is logged. */
public class ReportRequest {
    /**
     * One client serves all reports, so they share its connection pool and dispatcher threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public void get(final String url) {
        Request request = new Request.Builder().url(url).header("User-Agent", DeviceUtils.getDeviceUserAgent()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AdLogger.d("BRAdSDK", "report failed " + url + " " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                AdLogger.d("BRAdSDK", "report " + url + " " + response.code());
                // Closing the response frees its connection for reuse; the body is never read.
                response.close();
            }
        });
    }
}
