package stubs.api;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The API stand-in's red-packet endpoint (/lucky_api/redPacket/take): each call takes one red
 * packet (PACKET_MINUTES minutes without ads and PACKET_COIN coins) while the hour's and the day's
 * limits allow, and answers with what was taken, what is left and the limits. Holds the counts.
 */
public class RedPacketEndpoints implements ApiServer.Endpoints {
    static final int HOUR_LIMIT = 6;
    static final int DAY_LIMIT = 20;
    static final int PACKET_MINUTES = 10;
    static final int PACKET_COIN = 30;

    private int takenInHour;
    private int takenInDay;

    @Override
    public Map<String, ApiServer.Endpoint> routes() {
        Map<String, ApiServer.Endpoint> routes = new HashMap<>();
        routes.put("/lucky_api/redPacket/take", p -> take());
        return routes;
    }

    @Override
    public void reset() {
        takenInHour = 0;
        takenInDay = 0;
    }

    private String take() {
        if (takenInHour >= HOUR_LIMIT || takenInDay >= DAY_LIMIT) {
            return ApiServer.error(301, "no red packet left");
        }
        takenInHour++;
        takenInDay++;
        int leftInDay = DAY_LIMIT - takenInDay;
        Map<String, Object> remain = new LinkedHashMap<>();
        remain.put("remainRedPacketInHour", Math.min(HOUR_LIMIT - takenInHour, leftInDay));
        remain.put("remainRedPacketInDay", leftInDay);
        remain.put("remainNoAdMinuteInDay", leftInDay * PACKET_MINUTES);
        remain.put("remainCoinInDay", leftInDay * PACKET_COIN);
        Map<String, Object> day = new LinkedHashMap<>();
        day.put("noAdMinuteInDay", takenInDay * PACKET_MINUTES);
        day.put("coinInDay", takenInDay * PACKET_COIN);
        Map<String, Object> limit = new LinkedHashMap<>();
        limit.put("redPacketLimitInHour", HOUR_LIMIT);
        limit.put("coinRangeId", 1);
        Map<String, Object> rate = new LinkedHashMap<>();
        rate.put("noAdMinute", PACKET_MINUTES);
        rate.put("redPacketCount", 1);
        rate.put("redPacketMin", PACKET_MINUTES);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("redPacketCount", 1);
        data.put("noAdMinute", PACKET_MINUTES);
        data.put("coin", PACKET_COIN);
        data.put("remainInfo", remain);
        data.put("dayInfo", day);
        data.put("redPacketLimitInfo", limit);
        data.put("rateInfo", rate);
        return ApiServer.ok(data);
    }
}
