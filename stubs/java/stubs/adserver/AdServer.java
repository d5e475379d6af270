/* Stand-in for the DM ad server (com.dm.sdk): RTB, config, heartbeat and incentive calls on loopback, with its own files and tracker log. */
package stubs.adserver;

import com.dm.sdk.common.proto.Config;
import com.dm.sdk.common.proto.Configuration;
import com.dm.sdk.common.proto.DMAdsApi;
import com.dm.sdk.common.proto.Heartbeat;
import com.dm.sdk.common.proto.Incentive;
import com.dm.sdk.common.proto.Status;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the DM ad server (com.dm.sdk), on loopback. It decodes the SDK's protobuf calls and
 * answers from its stored slots and users:
 * POST /rtb an ad for the requested slot and inventory type (image, or video for the reward
 * templates), with its files and trackers pointing back here; POST /configuration the slots'
 * feed layout options; POST /heartbeat OK; POST /incentive a reward only for a known slot and user;
 * GET /track/... recorded trackers; GET /files/ad.png, ad.mp4, app.apk and /landing its own files.
 * Heartbeat logs are recorded too, as "LOG module msg".
 * Run by tests (start(0), system property dm_ads_server) and by main (port 18081).
 */
public final class AdServer {

    public static final int PORT = 18081;

    private final HttpServer server;
    private final String base;
    /** Slot id to how its ad opens: "web" (landing page) or "download" (an app). */
    private final Map<String, String> slots = new LinkedHashMap<>();
    /** Slot id to its feed layout style (Config.MediaOption tag id). */
    private final Map<String, Long> feedStyles = new LinkedHashMap<>();
    private final Set<String> users = new HashSet<>();
    private final List<String> hits = new ArrayList<>();

    private AdServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Built from the port actually bound, so start(0) puts the system-chosen port into every
        // file, landing and tracker URL.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    public static AdServer start(int port) throws Exception {
        return new AdServer(port);
    }

    public static void main(String[] args) throws Exception {
        AdServer s = start(PORT);
        System.out.println("DM ad server stand-in on " + s.url());
    }

    public String url() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized AdServer addSlot(String slotId, String opens) {
        slots.put(slotId, opens);
        return this;
    }

    public synchronized AdServer setFeedStyle(String slotId, long style) {
        feedStyles.put(slotId, style);
        return this;
    }

    public synchronized AdServer addUser(String userId) {
        users.add(userId);
        return this;
    }

    /** Every call received, as "METHOD path?query", in order of arrival. */
    public synchronized List<String> hits() {
        return new ArrayList<>(hits);
    }

    /** Waits up to ms for a call whose path starts with prefix; null when none came. */
    public String await(String prefix, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            for (String hit : hits()) {
                // Matches from after the first space, so "GET /track/win?slot=a" matches prefix
                // /track/win, and a "LOG module msg" entry is matched on its module and message.
                if (hit.substring(hit.indexOf(' ') + 1).startsWith(prefix)) {
                    return hit;
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            synchronized (this) {
                hits.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
            }
            byte[] body = read(ex.getRequestBody());
            byte[] answer;
            String type = "application/x-protobuf";
            if (path.equals("/rtb")) {
                answer = rtb(DMAdsApi.RTBAdsRequest.parseFrom(body)).toByteArray();
            } else if (path.equals("/configuration")) {
                // Parsed only so that a malformed body fails with 400; the request's fields are
                // ignored.
                Configuration.ConfigurationRequest.parseFrom(body);
                answer = configuration().toByteArray();
            } else if (path.equals("/heartbeat")) {
                for (com.dm.sdk.common.proto.DMLog.LogInfo log : Heartbeat.HeartbeatRequest.parseFrom(body).getLogInfoList()) {
                    synchronized (this) {
                        hits.add("LOG " + log.getModule() + " " + log.getMsg());
                    }
                }
                answer = Heartbeat.HeartbeatResponse.newBuilder().setCode(Status.StatusCode.OK).build().toByteArray();
            } else if (path.equals("/incentive")) {
                answer = incentive(Incentive.IncentiveRequest.parseFrom(body)).toByteArray();
            } else if (path.equals("/files/ad.png")) {
                answer = png(64, 36);
                type = "image/png";
            } else if (path.equals("/files/ad.mp4")) {
                answer = mp4();
                type = "video/mp4";
            } else if (path.equals("/files/app.apk")) {
                answer = "PK stand-in app".getBytes(StandardCharsets.UTF_8);
                type = "application/vnd.android.package-archive";
            } else if (path.equals("/landing")) {
                answer = ("<html><body><h1>Ad landing page</h1><p>" + query + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (path.startsWith("/track/")) {
                answer = "ok".getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            } else {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, answer.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(answer);
            }
        } catch (Exception e) {
            try {
                ex.sendResponseHeaders(400, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private synchronized DMAdsApi.RTBAdsResponse rtb(DMAdsApi.RTBAdsRequest request) {
        DMAdsApi.RTBAdsResponse.Builder response = DMAdsApi.RTBAdsResponse.newBuilder().setReqId(request.getReqId());
        for (DMAdsApi.RTBAdsRequest.Impression imp : request.getImpList()) {
            String opens = slots.get(imp.getAdslotId());
            // An impression for a slot that was never added gets no info entry, so the response
            // may hold only the request id.
            if (opens == null) {
                continue;
            }
            // Only the first template id counts; with none it is 0, which gives an image ad.
            long template = imp.getTemplateIdCount() > 0 ? imp.getTemplateId(0) : 0;
            boolean video = template == 70001L || template == 10002L;
            String slot = "slot=" + imp.getAdslotId();
            DMAdsApi.RTBAdsResponseInfo.Seat.Ad.Material.Builder material = DMAdsApi.RTBAdsResponseInfo.Seat.Ad.Material.newBuilder()
                    .setTitle("Stand-in ad " + imp.getAdslotId())
                    .setDescription("An ad for " + imp.getInventoryTypeList())
                    .setAdWords("了解更多")
                    .setIconUrl(base + "/files/ad.png")
                    .setWidth(64).setHeight(36);
            if (video) {
                material.setVideoUrl(base + "/files/ad.mp4").setVideoCover(base + "/files/ad.png").setVideoDuration(5);
            } else {
                material.addImgUrls(base + "/files/ad.png");
            }
            // Each ad bids a fixed 100 in CPM mode, whatever the request holds.
            DMAdsApi.RTBAdsResponseInfo.Seat.Ad.Builder ad = DMAdsApi.RTBAdsResponseInfo.Seat.Ad.newBuilder()
                    .setMaterial(material)
                    .setCreativeType(video ? DMAdsApi.CreativeType.VIDEO : DMAdsApi.CreativeType.IMAGE)
                    .setMaterialId("m-" + imp.getAdslotId())
                    .setBidPrice(100)
                    .setBidMode(DMAdsApi.BidMode.CPM).setCostMode(DMAdsApi.BidMode.CPM)
                    .setLandingUrl(base + "/landing?" + slot)
                    .setClickThroughUrl(base + "/landing?" + slot)
                    .addImpressionTrackingUrl(base + "/track/exposure?" + slot + "&price={PRICE}")
                    .addClickTrackingUrl(base + "/track/click?" + slot + "&down={DOWN_X},{DOWN_Y}&up={UP_X},{UP_Y}&sld={SLD}")
                    .addWinNoticeUrl(base + "/track/win?" + slot + "&price={PRICE}")
                    .setLnurl(base + "/track/loss?" + slot + "&price={PRICE}&code={ERROR_CODE}")
                    .addDpTrackingUrl(base + "/track/deeplink?" + slot + "&result={DP_RESULT}&reason={DP_REASON}")
                    .addEventTrack(DMAdsApi.RTBAdsResponseInfo.Seat.Ad.EventTrack.newBuilder()
                            .setType(100).addUrl(base + "/track/dislike?" + slot + "&type=__OPERATE_TYPE__"));
            if ("download".equals(opens)) {
                ad.setDownloadUrl(base + "/files/app.apk")
                        .setAppName("Stand-in App").setPackageName("com.example.standin").setAppVersion("1.0")
                        .setDeveloper("Stand-in").setAppSize(15)
                        .setAppPrivacy(base + "/landing?privacy").setAppPermission(base + "/landing?permissions")
                        .setIntroduction(base + "/landing?introduction");
            }
            response.addInfo(DMAdsApi.RTBAdsResponseInfo.newBuilder().setImpId(imp.getId()).setDspId(1)
                    .addSeat(DMAdsApi.RTBAdsResponseInfo.Seat.newBuilder().addAd(ad)));
        }
        return response.build();
    }

    private synchronized Configuration.ConfigurationResponse configuration() {
        Config.Configuration.Builder config = Config.Configuration.newBuilder().setVersion("slots-" + slots.size());
        for (Map.Entry<String, Long> style : feedStyles.entrySet()) {
            config.addMediaOption(Config.MediaOption.newBuilder().setAdpId(style.getKey()).setTemplateId(20005).addTagId(style.getValue()));
        }
        return Configuration.ConfigurationResponse.newBuilder().setCode(Status.StatusCode.OK).setConfiguration(config).build();
    }

    private synchronized Incentive.IncentiveResponse incentive(Incentive.IncentiveRequest request) {
        // Both the slot and the user must have been added; the status stays OK either way, and
        // only isIncentive and msg differ.
        boolean granted = slots.containsKey(request.getAdZoneId()) && users.contains(request.getUserId());
        return Incentive.IncentiveResponse.newBuilder().setCode(Status.StatusCode.OK).setIsIncentive(granted)
                .setMsg(granted ? "" : "unknown slot or user").build();
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A solid blue PNG. */
    private static byte[] png(int w, int h) throws Exception {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            // Each scanline starts with filter byte 0 (no filter), as PNG requires.
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(new byte[]{0x21, (byte) 0x96, (byte) 0xF3});
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[raw.size() + 64];
        byte[] idat = java.util.Arrays.copyOf(buf, deflater.deflate(buf));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        // Width and height go only into the low byte of each four-byte field, so both must be
        // below 256; bit depth 8 and colour type 2 mean 8-bit RGB.
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", idat);
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(int4(data.length));
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(int4((int) crc.getValue()));
    }

    private static byte[] int4(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    /** An MP4 file header (ftyp box and an empty movie box): a placeholder, not a playable clip. */
    private static byte[] mp4() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(int4(20));
        out.write("ftypisom".getBytes(StandardCharsets.US_ASCII));
        out.write(int4(512));
        out.write("isom".getBytes(StandardCharsets.US_ASCII));
        out.write(int4(8));
        out.write("moov".getBytes(StandardCharsets.US_ASCII));
        return out.toByteArray();
    }
}
