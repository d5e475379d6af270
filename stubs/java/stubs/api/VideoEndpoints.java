package stubs.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The API stand-in's short-video endpoints (/video_api/...): a drama's catalogue with the user's
 * lock state, the recharge options, and WeChat-pay orders. Holds the dramas (episodes up to
 * freeNum are open to all), the episodes the user unlocked, the user's coins and the orders
 * placed. reset() goes back to one drama and three options.
 */
public class VideoEndpoints implements ApiServer.Endpoints {

    /** Episodes per catalogue group ("1-30", "31-60", …). */
    static final int GROUP_SIZE = 30;

    private static final Map<String, int[]> DRAMAS = new HashMap<>();
    private static final Map<String, Set<Integer>> UNLOCKED = new HashMap<>();
    private static final List<Map<String, Object>> PRODUCTS = new ArrayList<>();
    private static final Map<String, Integer> ORDERS = new HashMap<>();
    private static int coins;

    public VideoEndpoints() {
        reset();
    }

    @Override
    public Map<String, ApiServer.Endpoint> routes() {
        Map<String, ApiServer.Endpoint> routes = new HashMap<>();
        routes.put("/video_api/drama/catalogue", this::catalogue);
        routes.put("/video_api/recharge/list", p -> {
            Map<String, Object> data = new HashMap<>();
            data.put("list", PRODUCTS);
            return ApiServer.ok(data);
        });
        routes.put("/video_api/recharge/wxOrder", this::order);
        return routes;
    }

    @Override
    public void reset() {
        synchronized (ApiServer.class) {
            DRAMAS.clear();
            UNLOCKED.clear();
            PRODUCTS.clear();
            ORDERS.clear();
            coins = 0;
            putDrama("1001", 40, 5, 10);
            putProduct(1, 6, 1, "600看点");
            putProduct(2, 30, 1, "3000看点");
            putProduct(3, 98, 2, "月卡会员");
        }
    }

    /** Stores a drama of maxNum episodes, the first freeNum open, the others at price coins each. */
    public static synchronized void putDrama(String id, int maxNum, int freeNum, int price) {
        DRAMAS.put(id, new int[]{maxNum, freeNum, price});
        UNLOCKED.remove(id);
    }

    public static synchronized void unlock(String dramaId, int... episodes) {
        Set<Integer> set = UNLOCKED.computeIfAbsent(dramaId, k -> new HashSet<>());
        for (int episode : episodes) {
            set.add(episode);
        }
    }

    public static synchronized void setCoins(int amount) {
        coins = amount;
    }

    /** How many orders were placed for productId. */
    public static synchronized int orders(int productId) {
        int n = 0;
        for (int id : ORDERS.values()) {
            n += id == productId ? 1 : 0;
        }
        return n;
    }

    private static void putProduct(int id, int amount, int type, String desc) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", id);
        item.put("amount", amount);
        item.put("type", type);
        item.put("desc", desc);
        PRODUCTS.add(item);
    }

    private String catalogue(Map<String, String> p) {
        String id = p.get("dramaId");
        int[] drama = DRAMAS.get(id);
        if (drama == null) {
            return ApiServer.error(201, "no such drama");
        }
        Set<Integer> unlocked = UNLOCKED.getOrDefault(id, new HashSet<>());
        List<Map<String, Object>> groups = new ArrayList<>();
        for (int start = 1; start <= drama[0]; start += GROUP_SIZE) {
            int end = Math.min(start + GROUP_SIZE - 1, drama[0]);
            List<Map<String, Object>> episodes = new ArrayList<>();
            for (int num = start; num <= end; num++) {
                Map<String, Object> episode = new LinkedHashMap<>();
                episode.put("videoNum", num);
                episode.put("isUnlock", num <= drama[1] || unlocked.contains(num) ? 1 : 0);
                episode.put("kandianAmount", coins);
                episode.put("chargePrice", drama[2]);
                episodes.add(episode);
            }
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("tag", start == end ? String.valueOf(start) : start + "-" + end);
            group.put("maxNum", drama[0]);
            group.put("directoryList", episodes);
            groups.add(group);
        }
        return ApiServer.ok(groups);
    }

    private String order(Map<String, String> p) {
        Map<String, Object> product = null;
        for (Map<String, Object> item : PRODUCTS) {
            if (String.valueOf(item.get("id")).equals(p.get("productId"))) {
                product = item;
            }
        }
        if (product == null) {
            return ApiServer.error(201, "no such product");
        }
        String orderId = "VO" + (ORDERS.size() + 1);
        ORDERS.put(orderId, (Integer) product.get("id"));
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderId", orderId);
        order.put("appId", "wx-standin");
        order.put("partnerId", "standin");
        order.put("prepayId", "prepay-" + orderId);
        order.put("packageValue", "Sign=WXPay");
        order.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        order.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign here is only the hex String.hashCode of orderId followed by productId, unlike
        // WeChat Pay, whose sign is an MD5 or HMAC-SHA256 digest of the sorted order parameters
        // keyed with the merchant's API key.
        order.put("sign", Integer.toHexString((orderId + p.get("productId")).hashCode()));
        order.put("amount", product.get("amount"));
        return ApiServer.ok(order);
    }
}
