package stubs.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The API stand-in's ad config endpoints (/ad_api/ad/...): the whole config, or one position by
 * number. Holds the positions, the global ad switch, the user limit and the networks' app ids;
 * tests change them through the static setters.
 */
public class AdEndpoints implements ApiServer.Endpoints {

    /** The stand-in's positions: adPos, advertiserId (48 Lenovo, 4096 GroMore), adType, adApiType. */
    private static final int[][] CATALOGUE = {
            {18, 48, 0, 0}, {102, 48, 0, 0}, {45, 48, 0, 0}, {70, 0, 0, 5},
            {125, 4096, 1, 0}, {46, 48, 1, 0}, {144, 48, 1, 0}, {493, 48, 1, 0}, {376, 4096, 0, 0}};

    private static final Map<Integer, Map<String, Object>> positions = new LinkedHashMap<>();
    private static boolean adSwitch;
    private static boolean userLimit;

    public AdEndpoints() {
        reset();
    }

    @Override
    public Map<String, ApiServer.Endpoint> routes() {
        Map<String, ApiServer.Endpoint> routes = new HashMap<>();
        routes.put("/ad_api/ad/config", p -> ApiServer.ok(config()));
        routes.put("/ad_api/ad/pos", p -> {
            Map<String, Object> item = positions.get(Integer.parseInt(p.get("adPos")));
            return item == null ? ApiServer.error(404, "no such ad position") : ApiServer.ok(item);
        });
        return routes;
    }

    @Override
    public void reset() {
        synchronized (ApiServer.class) {
            positions.clear();
            for (int[] row : CATALOGUE) {
                putPosition(row[0], row[1], row[2], row[3]);
            }
            // A GroMore position filled by its custom vivo network.
            putPosition(377, 4096, 0, 0, "vivo-377");
            adSwitch = true;
            userLimit = false;
        }
    }

    /** Adds or replaces a position; its code id is made from the network and the number. */
    public static void putPosition(int adPos, int advertiserId, int adType, int adApiType) {
        putPosition(adPos, advertiserId, adType, adApiType, (advertiserId == 4096 ? "gm-" : "lx-") + adPos);
    }

    public static void putPosition(int adPos, int advertiserId, int adType, int adApiType, String adCodeId) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("adPos", adPos);
        item.put("advertiserId", advertiserId);
        item.put("adType", adType);
        item.put("adApiType", adApiType);
        item.put("adCount", 1);
        item.put("adCodeId", adCodeId);
        if (adApiType == 5) {
            Map<String, Object> op = new LinkedHashMap<>();
            op.put("pic", "http://127.0.0.1:18080/pic/" + adPos + ".png");
            op.put("scheme", "breader://bookstore?pos=" + adPos);
            op.put("title", "Own ad " + adPos);
            item.put("opAdInfo", op);
        }
        synchronized (ApiServer.class) {
            positions.put(adPos, item);
        }
    }

    public static void setUserLimit(boolean limit) {
        synchronized (ApiServer.class) {
            userLimit = limit;
        }
    }

    private static Map<String, Object> config() {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("adSwitch", adSwitch);
        config.put("userLimit", userLimit);
        config.put("adPosList", new ArrayList<>(positions.values()));
        List<Map<String, String>> interact = new ArrayList<>();
        config.put("interactList", interact);
        Map<String, String> appIds = new LinkedHashMap<>();
        appIds.put("48", "lx-app");
        appIds.put("4096", "gm-app");
        config.put("adnAppIds", appIds);
        return config;
    }
}
