package com.welvodor.breader.commonlib.external;

import com.colossus.common.utils.PreferenceUtils;
import com.welvodor.breader.commonlib.model.UserInfo;

/**
 * The signed-in visitor: the session token kept in the settings (written by the sign-in screens)
 * and the user's info as UserInfoRequest last fetched it.
 */
public class VisitorManager {
    public static final String KEY_SESSION = "key_visitor_session";
    private static final VisitorManager INSTANCE = new VisitorManager();
    private volatile UserInfo userInfo;

    public static VisitorManager getInstance() {
        return INSTANCE;
    }

    public static String getSession() {
        return PreferenceUtils.getPreferences(KEY_SESSION, "");
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
