package com.welvodor.breader.commonlib.external;

import android.text.TextUtils;

import com.colossus.common.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.welvodor.breader.commonlib.model.UserInfo;

/** The signed-in user, kept as JSON in the settings under KEY_USER_INFO; null when nobody is. */
public class VisitorManager {
    public static final String KEY_USER_INFO = "key_user_info";
    private static final VisitorManager INSTANCE = new VisitorManager();

    public static VisitorManager getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfo() {
        String json = PreferenceUtils.getPreferences(KEY_USER_INFO, "");
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserInfo.class);
    }
}
