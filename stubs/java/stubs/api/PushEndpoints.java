package stubs.api;

import java.util.HashMap;
import java.util.Map;

/**
 * The API stand-in's push endpoints (/user_api/push/...): a visitor's push registration (its
 * latest id and channel) and the clicks on push messages, counted per scheme.
 */
public class PushEndpoints implements ApiServer.Endpoints {

    private static final Map<String, Map<String, String>> REGISTRATIONS = new HashMap<>();
    private static final Map<String, Integer> CLICKS = new HashMap<>();

    /** The registration last stored for a visitor (pushId, pushPlatform, type), or null. */
    public static synchronized Map<String, String> registration(String visitorId) {
        return REGISTRATIONS.get(visitorId);
    }

    @Override
    public Map<String, ApiServer.Endpoint> routes() {
        Map<String, ApiServer.Endpoint> routes = new HashMap<>();
        routes.put("/user_api/push/register", this::register);
        routes.put("/user_api/push/click", this::click);
        return routes;
    }

    @Override
    public synchronized void reset() {
        REGISTRATIONS.clear();
        CLICKS.clear();
    }

    private synchronized String register(Map<String, String> p) {
        String visitorId = p.get("visitorId");
        String pushId = p.get("pushId");
        if (isEmpty(visitorId) || isEmpty(pushId)) {
            return ApiServer.error(301, "visitorId and pushId are required");
        }
        if (!String.valueOf(p.get("pushPlatform")).matches("[0-6]")) {
            return ApiServer.error(302, "unknown push platform");
        }
        Map<String, String> registration = new HashMap<>();
        registration.put("pushId", pushId);
        registration.put("pushPlatform", p.get("pushPlatform"));
        registration.put("type", p.get("type"));
        REGISTRATIONS.put(visitorId, registration);
        return ApiServer.ok(null);
    }

    private synchronized String click(Map<String, String> p) {
        String scheme = p.get("scheme");
        if (isEmpty(scheme)) {
            return ApiServer.error(303, "scheme is required");
        }
        int count = CLICKS.getOrDefault(scheme, 0) + 1;
        CLICKS.put(scheme, count);
        Map<String, Object> data = new HashMap<>();
        data.put("clicks", count);
        return ApiServer.ok(data);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
