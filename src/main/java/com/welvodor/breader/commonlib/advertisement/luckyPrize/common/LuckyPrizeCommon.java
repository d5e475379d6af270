package com.welvodor.breader.commonlib.advertisement.luckyPrize.common;

import com.colossus.common.utils.PreferenceUtils;

/** Shared lucky-prize facts: the deep link the app was opened from (KEY_DEEP_LINK_SOURCE). */
public class LuckyPrizeCommon {
    public static final String KEY_DEEP_LINK_SOURCE = "key_deep_link_source";

    public static String getDeepLinkSource() {
        return PreferenceUtils.getPreferences(KEY_DEEP_LINK_SOURCE, "");
    }
}
