package com.welvodor.breader.commonlib.external;

import android.text.TextUtils;

import com.colossus.common.utils.PreferenceUtils;
import com.welvodor.breader.commonlib.config.AppConfigManager;
import com.welvodor.breader.commonlib.model.AppStaticConfigInfo;

/** The app's state at run time. */
public class AppState {
    public static final String KEY_BIND_PHONE = "key_bind_phone";

    /** Set to have the empty shelf fetch its recommendations again once. */
    public static boolean sForceRefreshBookshelfRecommend;

    /** The user has bound no phone number yet (none kept under KEY_BIND_PHONE). */
    public static boolean needBindPhone() {
        return TextUtils.isEmpty(PreferenceUtils.getPreferences(KEY_BIND_PHONE));
    }

    /** The shelf's banner shows (static config showShelf). */
    public static boolean getShowShelf() {
        AppStaticConfigInfo config = AppConfigManager.getInstance().getAppStaticConfig();
        return config != null && config.isShowShelf();
    }

    /** The shelf's notices show (static config showNews). */
    public static boolean getShowNews() {
        AppStaticConfigInfo config = AppConfigManager.getInstance().getAppStaticConfig();
        return config != null && config.isShowNews();
    }
}
