package com.welvodor.breader.commonlib.advertisement.config;

import com.welvodor.breader.commonlib.ad.request.AdConfigRequest;
import com.welvodor.breader.commonlib.advertisement.AdEventLogger;
import com.welvodor.breader.commonlib.advertisement.model.InteractBean;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
    private final Set<Integer> posRequested = ConcurrentHashMap.newKeySet();
    private volatile boolean configRequested;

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

    /** Asks the API for the whole config, unless a request is on its way. */
    public void requestAdConfig() {
        if (configRequested) {
            return;
        }
        configRequested = true;
        new AdConfigRequest(0, new HttpCallback() {
            @Override
            public void success(Object result) {
                configRequested = false;
                if (result instanceof AdConfigModel) {
                    setAdConfig((AdConfigModel) result);
                }
            }

            @Override
            public void fail(String msg) {
                configRequested = false;
                AdEventLogger.commonExceptionEvent("AdConfigRequest", msg);
            }
        });
    }

    /** Asks the API for one position, unless a request for it is on its way. */
    public void requestAdPos(final int adPos) {
        if (!posRequested.add(adPos)) {
            return;
        }
        new AdConfigRequest(adPos, new HttpCallback() {
            @Override
            public void success(Object result) {
                posRequested.remove(adPos);
                if (result instanceof AdConfigModel.AdPosItem) {
                    putAdPosItem((AdConfigModel.AdPosItem) result);
                }
            }

            @Override
            public void fail(String msg) {
                posRequested.remove(adPos);
            }
        });
    }

    /** The app id the config gives a network, or "". */
    public String getAdnAppId(int advertiserId) {
        AdConfigModel model = config;
        String id = model == null || model.adnAppIds == null ? null : model.adnAppIds.get(String.valueOf(advertiserId));
        return id == null ? "" : id;
    }
}
