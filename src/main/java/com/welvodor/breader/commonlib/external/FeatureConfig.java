package com.welvodor.breader.commonlib.external;

import com.welvodor.breader.commonlib.config.AppConfigManager;
import com.welvodor.breader.commonlib.model.AppStaticConfigInfo;

/** Feature switches from the server's static config; without a config each is off (0, null). */
public class FeatureConfig {
    private static final FeatureConfig INSTANCE = new FeatureConfig();

    public static FeatureConfig getInstance() {
        return INSTANCE;
    }

    private static AppStaticConfigInfo config() {
        return AppConfigManager.getInstance().getAppStaticConfig();
    }

    public boolean isAdCloseButtonEnable() {
        return config() != null && config().isAdCloseButtonEnable();
    }

    public boolean isPacketLuckyPrizeEnable() {
        return config() != null && config().isPacketLuckyPrizeEnable();
    }

    /** 1 shows the bind-phone guide on the shelf. */
    public int getOpenBindPhoneForBookShelfState() {
        return config() == null ? 0 : config().getOpenBindPhoneForBookShelfState();
    }

    public String getBindPhoneForBookShelfContent() {
        return config() == null ? null : config().getBindPhoneForBookShelfContent();
    }

    /** How many ads the shelf banner asks for. */
    public int getBookShelfBannerSize() {
        return config() == null ? 0 : config().getBookShelfBannerSize();
    }
}
