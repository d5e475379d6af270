// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served): the members the app calls; its ads come from the ad-server stand-in.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.dm.sdk.common.proto.DMAdsApi;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the ad-server stand-in (the system property or string resource dm_ads_server) for ads of a
 * code id over its RTB call, and fires trackers. Results come on the main thread.
 */
public class GMAdServer {
    /** Video template ids the ad server answers with a video. */
    private static final long VIDEO_TEMPLATE = 70001L;
    private static final long IMAGE_TEMPLATE = 20005L;

    public interface Callback {
        void onAds(List<GMAdData> ads);

        void onFail(AdError error);
    }

    public static void load(final Context context, final String codeId, final boolean video,
                            final int timeoutMs, final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final String server = server(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<GMAdData> ads = null;
                AdError error = null;
                try {
                    DMAdsApi.RTBAdsRequest request = DMAdsApi.RTBAdsRequest.newBuilder()
                            .setReqId(System.nanoTime()).setReqTms(System.currentTimeMillis())
                            .addImp(DMAdsApi.RTBAdsRequest.Impression.newBuilder().setId(1).setAdslotId(codeId)
                                    .addTemplateId(video ? VIDEO_TEMPLATE : IMAGE_TEMPLATE)
                                    .addInventoryType(DMAdsApi.InventoryType.NATIVE))
                            .build();
                    byte[] reply = post(server + "/rtb", request.toByteArray(), timeoutMs);
                    ads = parse(codeId, DMAdsApi.RTBAdsResponse.parseFrom(reply));
                    if (ads.isEmpty()) {
                        error = new AdError(AdError.ERROR_CODE_NO_AD, "no ad for " + codeId);
                    }
                } catch (SocketTimeoutException e) {
                    error = new AdError(AdError.ERROR_CODE_TIMEOUT, "timeout");
                } catch (Exception e) {
                    error = new AdError(AdError.ERROR_CODE_NETWORK, String.valueOf(e));
                }
                final List<GMAdData> result = ads;
                final AdError failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            callback.onFail(failure);
                        } else {
                            callback.onAds(result);
                        }
                    }
                });
            }
        }, "gm-load").start();
    }

    /** GETs each tracker in the background; a failed one is dropped. */
    public static void track(final List<String> urls) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    try {
                        // Macros the SDK does not fill stay in, escaped.
                        String escaped = url.replace("{", "%7B").replace("}", "%7D");
                        HttpURLConnection connection = (HttpURLConnection) new URL(escaped).openConnection();
                        connection.getResponseCode();
                        connection.disconnect();
                    } catch (Exception ignored) {
                        // A tracker that cannot be reached is not retried.
                    }
                }
            }
        }, "gm-track").start();
    }

    private static List<GMAdData> parse(String codeId, DMAdsApi.RTBAdsResponse response) {
        List<GMAdData> ads = new ArrayList<>();
        for (DMAdsApi.RTBAdsResponseInfo info : response.getInfoList()) {
            for (DMAdsApi.RTBAdsResponseInfo.Seat seat : info.getSeatList()) {
                for (DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad : seat.getAdList()) {
                    DMAdsApi.RTBAdsResponseInfo.Seat.Ad.Material material = ad.getMaterial();
                    GMAdData data = new GMAdData();
                    data.codeId = codeId;
                    data.title = material.getTitle();
                    data.description = material.getDescription();
                    data.actionText = material.getAdWords();
                    data.iconUrl = material.getIconUrl();
                    data.imageUrl = material.getImgUrlsCount() > 0 ? material.getImgUrls(0) : material.getVideoCover();
                    data.videoUrl = material.getVideoUrl();
                    data.landingUrl = ad.getLandingUrl();
                    data.impressionUrls.addAll(ad.getImpressionTrackingUrlList());
                    data.clickUrls.addAll(ad.getClickTrackingUrlList());
                    ads.add(data);
                }
            }
        }
        return ads;
    }

    private static String server(Context context) {
        String server = System.getProperty("dm_ads_server");
        if (server == null && context != null) {
            int id = context.getResources().getIdentifier("dm_ads_server", "string", context.getPackageName());
            server = id == 0 ? null : context.getString(id);
        }
        return server == null ? "" : server;
    }

    private static byte[] post(String url, byte[] body, int timeoutMs) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-protobuf");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
