package stubs.api;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The API stand-in's static configuration (/config_api/static): the values it holds, which the
 * start command or a test sets with put.
 */
public class ConfigEndpoints implements ApiServer.Endpoints {
    private static final Map<String, Object> CONFIG = new LinkedHashMap<>();

    public static void put(String key, Object value) {
        synchronized (CONFIG) {
            CONFIG.put(key, value);
        }
    }

    @Override
    public Map<String, ApiServer.Endpoint> routes() {
        Map<String, ApiServer.Endpoint> routes = new HashMap<>();
        routes.put("/config_api/static", p -> {
            synchronized (CONFIG) {
                return ApiServer.ok(new LinkedHashMap<>(CONFIG));
            }
        });
        return routes;
    }

    @Override
    public void reset() {
        synchronized (CONFIG) {
            CONFIG.clear();
        }
    }
}
