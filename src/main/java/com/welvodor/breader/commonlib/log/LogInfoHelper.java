package com.welvodor.breader.commonlib.log;

import com.google.gson.Gson;
import com.welvodor.breader.commonlib.advertisement.AdEventLogger;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;
import com.welvodor.breader.commonlib.advertisement.model.SelectLogInfo;

import java.util.HashMap;
import java.util.Map;

/** Builds the app's action logs and hands them to the event log. */
public class LogInfoHelper {
    private static final LogInfoHelper INSTANCE = new LogInfoHelper();

    public static LogInfoHelper getInstance() {
        return INSTANCE;
    }

    /** The screen area an ad position belongs to, for the ad logs. */
    public static String getAdActionInCategory(int adPos) {
        switch (adPos) {
            case 18:
            case 70:
            case 102:
            case 120:
                return "bookshelf";
            case 125:
                return "app_exit";
            default:
                return "ad_pos_" + adPos;
        }
    }

    /** Logs an action on a position's ad fetch: what happened, where, and an optional code and message. */
    public void adFetchActionLog(AdConfigModel.AdPosItem adPosItem, String action, String category, String code, String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("category", category);
        if (adPosItem != null) {
            params.put("adPos", String.valueOf(adPosItem.adPos));
            params.put("adCodeId", adPosItem.getAdnCodeId());
        }
        if (code != null) {
            params.put("code", code);
        }
        if (msg != null) {
            params.put("msg", msg);
        }
        AdEventLogger.onEvent(action, params);
    }

    /** A lucky-prize ad's step (type: "2" tapped, "3" clicked through), with its position. */
    public void geneLuckyPrizeAdLog(CachedNativeAd ad, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        if (ad != null && ad.adPosItem != null) {
            params.put("adPos", String.valueOf(ad.adPosItem.adPos));
            params.put("advertiserId", String.valueOf(ad.adPosItem.advertiserId));
        }
        AdEventLogger.onEvent("LUCKY_PRIZE_AD_LOG", params);
    }

    /** Logs an action on an ad position, of the given type. */
    public void geneLog(AdConfigModel.AdPosItem adPosItem, String action, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        if (adPosItem != null) {
            params.put("adPos", String.valueOf(adPosItem.adPos));
            params.put("adCodeId", adPosItem.getAdnCodeId());
        }
        AdEventLogger.onEvent(action, params);
    }

    /** A novice book picker step as the log's JSON text. */
    public String getSelectLogInfo(SelectLogInfo info) {
        return new Gson().toJson(info);
    }
}
