package com.welvodor.breader.commonlib.external;

import com.welvodor.breader.commonlib.config.AppConfigManager;
import com.welvodor.breader.commonlib.model.AppStaticConfigInfo;

/** Values the server sends in the static configuration (the wallet page, the chapter prize). */
public class ServerConfig {
    private static final ServerConfig INSTANCE = new ServerConfig();

    public static ServerConfig getInstance() {
        return INSTANCE;
    }

    public String getWalletUrl() {
        AppStaticConfigInfo config = AppConfigManager.getInstance().getAppStaticConfig();
        return config == null ? null : config.getWalletUrl();
    }

    public String getChapterPrizeCoinQuantity() {
        AppStaticConfigInfo config = AppConfigManager.getInstance().getAppStaticConfig();
        return config == null ? null : config.getChapterPrizeCoinQuantity();
    }

    public String getNewFloatAdOpenVipContent() {
        return AppConfigManager.getInstance().getFloatAdConfig().newFloatAdOpenVipContent;
    }

    public String getNewFloatAdOpenVipTip() {
        return AppConfigManager.getInstance().getFloatAdConfig().newFloatAdOpenVipTip;
    }

    public String getNewFloatAdRewardVideoName() {
        return AppConfigManager.getInstance().getFloatAdConfig().newFloatAdRewardVideoName;
    }
}
