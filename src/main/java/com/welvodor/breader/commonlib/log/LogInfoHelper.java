package com.welvodor.breader.commonlib.log;

import com.colossus.common.AppContextHolder;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.statistics.StatisticsTracker;

import java.util.HashMap;
import java.util.Map;

/** Action logs: one event each, with the ad position it concerns. */
public class LogInfoHelper {
    private static final LogInfoHelper INSTANCE = new LogInfoHelper();

    public static LogInfoHelper getInstance() {
        return INSTANCE;
    }

    public void geneLog(AdConfigModel.AdPosItem adPosItem, String action, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        if (adPosItem != null) {
            map.put("adPos", String.valueOf(adPosItem.getAdPos()));
            map.put("codeId", adPosItem.getAdnCodeId());
        }
        StatisticsTracker.onEvent(AppContextHolder.globalContext, action, map);
    }
}
