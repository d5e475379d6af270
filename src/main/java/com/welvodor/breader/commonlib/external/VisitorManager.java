package com.welvodor.breader.commonlib.external;

import android.text.TextUtils;

import com.colossus.common.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.welvodor.breader.commonlib.model.UserInfo;

/**
 * The app's visitor (the account the server gave this install) and the signed-in user: the session
 * token (written by the sign-in screens) and the user's info, kept as JSON in the settings under
 * KEY_USER_INFO as UserInfoRequest last fetched it; null when nobody is.
 */
public class VisitorManager {
    private static final String KEY_VISITOR_ID = "visitor_id";
    public static final String KEY_USER_INFO = "key_user_info";
    public static final String KEY_SESSION = "key_visitor_session";
    private static final VisitorManager INSTANCE = new VisitorManager();

    public static VisitorManager getInstance() {
        return INSTANCE;
    }

    /** The visitor's id, empty before the server has given one. */
    public static String getVisitorId() {
        return PreferenceUtils.getPreferences(KEY_VISITOR_ID);
    }

    public static String getSession() {
        return PreferenceUtils.getPreferences(KEY_SESSION, "");
    }

    public UserInfo getUserInfo() {
        String json = PreferenceUtils.getPreferences(KEY_USER_INFO, "");
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserInfo.class);
    }

    public void setUserInfo(UserInfo userInfo) {
        PreferenceUtils.setPreferences(KEY_USER_INFO, userInfo == null ? "" : new Gson().toJson(userInfo));
    }

    /** A user who signed in with a phone, not a visitor. */
    public boolean isUserRealLogin() {
        UserInfo info = getUserInfo();
        return info != null && info.isBindPhone();
    }

    /** A user whose monthly VIP or SVIP runs now. */
    public boolean isMonthVipUser() {
        UserInfo info = getUserInfo();
        if (info == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        return (info.vipInfo != null && info.vipInfo.isVip == 1 && info.vipInfo.monthlyExpire > now)
                || (info.svipInfo != null && info.svipInfo.isSVip == 1 && info.svipInfo.monthlyExpire > now);
    }
}
