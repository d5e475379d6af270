// Client of the ad-server stand-in for the ad SDK stand-ins (GroMore, vivo): their ads and trackers.
package stubs.adserver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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
public class AdServerClient {
    public static final int NO_AD = 20001;
    public static final int NETWORK = 20002;
    public static final int TIMEOUT = 20003;

    /** Video template ids the ad server answers with a video. */
    private static final long VIDEO_TEMPLATE = 70001L;
    private static final long IMAGE_TEMPLATE = 20005L;

    public interface Callback {
        void onAds(List<Ad> ads);

        void onFail(int code, String msg);
    }

    public static void load(final Context context, final String codeId, final boolean video,
                            final int timeoutMs, final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final String server = server(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Ad> ads = null;
                int code = 0;
                String error = null;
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
                        code = NO_AD;
                        error = "no ad for " + codeId;
                    }
                } catch (SocketTimeoutException e) {
                    code = TIMEOUT;
                    error = "timeout";
                } catch (Exception e) {
                    code = NETWORK;
                    error = String.valueOf(e);
                }
                final List<Ad> result = ads;
                final int failCode = code;
                final String failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            callback.onFail(failCode, failure);
                        } else {
                            callback.onAds(result);
                        }
                    }
                });
            }
        }, "ad-load").start();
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
        }, "ad-track").start();
    }

    private static List<Ad> parse(String codeId, DMAdsApi.RTBAdsResponse response) {
        List<Ad> ads = new ArrayList<>();
        for (DMAdsApi.RTBAdsResponseInfo info : response.getInfoList()) {
            for (DMAdsApi.RTBAdsResponseInfo.Seat seat : info.getSeatList()) {
                for (DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad : seat.getAdList()) {
                    DMAdsApi.RTBAdsResponseInfo.Seat.Ad.Material material = ad.getMaterial();
                    Ad data = new Ad();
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
                    data.winUrls.addAll(ad.getWinNoticeUrlList());
                    data.imageUrls.addAll(material.getImgUrlsList());
                    data.price = ad.getBidPrice();
                    data.lossUrl = ad.getLnurl();
                    data.width = material.getWidth();
                    data.height = material.getHeight();
                    data.download = !ad.getDownloadUrl().isEmpty();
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

    /** One ad as the ad server sent it: material, landing page and trackers. */
    public static class Ad {
        public String codeId;
        public String title;
        public String description;
        public String imageUrl;
        public String iconUrl;
        public String videoUrl;
        public String actionText;
        public String landingUrl;
        public final List<String> impressionUrls = new ArrayList<>();
        public final List<String> clickUrls = new ArrayList<>();
        public final List<String> winUrls = new ArrayList<>();
        public final List<String> imageUrls = new ArrayList<>();
        public String lossUrl;
        public long price;
        public int width;
        public int height;
        public boolean download;
    }
}
