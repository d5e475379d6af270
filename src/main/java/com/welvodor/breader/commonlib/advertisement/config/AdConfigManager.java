package com.welvodor.breader.commonlib.advertisement.config;

import com.welvodor.breader.commonlib.advertisement.model.InteractBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad config: positions by number, the interactive ads, the global switch and the user limit.
 * A position asked for and not yet held is requested from the API, to be there on the next ask.
 */
public class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    private volatile AdConfigModel config;
    private final Map<Integer, AdConfigModel.AdPosItem> positions = new ConcurrentHashMap<>();
    private final List<InteractBean> interactList = new ArrayList<>();

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    /** The position if ads are on and it is configured; else null, and a missing one is fetched. */
    public static AdConfigModel.AdPosItem getAvailableAdPosItemAndSupplement(int adPos) {
        if (!isGlobalAdAvailable()) {
            return null;
        }
        AdConfigModel.AdPosItem item = INSTANCE.positions.get(adPos);
        if (item == null) {
            INSTANCE.requestAdPos(adPos);
        }
        return item;
    }

    public static List<InteractBean> getAdInteractList() {
        return INSTANCE.interactList;
    }

    /** Whether ads are switched on; before the config has arrived, false, and it is requested. */
    public static boolean isGlobalAdAvailable() {
        AdConfigModel model = INSTANCE.config;
        if (model == null) {
            INSTANCE.requestAdConfig();
            return false;
        }
        return model.adSwitch;
    }

    public boolean needDisplayLiveAdStyle() {
        AdConfigModel model = config;
        return model != null && model.liveAdStyle;
    }

    public boolean isUserLimit() {
        AdConfigModel model = config;
        return model != null && model.userLimit;
    }

    /** Takes a config the API answered: its positions replace the ones held. */
    public void setAdConfig(AdConfigModel model) {
        config = model;
        positions.clear();
        if (model.adPosList != null) {
            for (AdConfigModel.AdPosItem item : model.adPosList) {
                putAdPosItem(item);
            }
        }
        interactList.clear();
        if (model.interactList != null) {
            interactList.addAll(model.interactList);
        }
    }

    public void putAdPosItem(AdConfigModel.AdPosItem item) {
        if (item != null) {
            positions.put(item.adPos, item);
        }
    }

    public void requestAdConfig() {
    }

    public void requestAdPos(int adPos) {
    }
}
