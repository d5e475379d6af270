package com.welvodor.breader.commonlib.external;

import com.colossus.common.utils.PreferenceUtils;
import com.welvodor.breader.commonlib.model.UserInfo;

/**
 * The app's visitor (the account the server gave this install) and the current user, as the
 * last user-info request answered.
 */
public class VisitorManager {
    private static final String KEY_VISITOR_ID = "visitor_id";
    private static final VisitorManager INSTANCE = new VisitorManager();
    private volatile UserInfo userInfo;

    public static VisitorManager getInstance() {
        return INSTANCE;
    }

    /** The visitor's id, empty before the server has given one. */
    public static String getVisitorId() {
        return PreferenceUtils.getPreferences(KEY_VISITOR_ID);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** A user who signed in with a phone, not a visitor. */
    public boolean isUserRealLogin() {
        UserInfo info = userInfo;
        return info != null && info.isBindPhone();
    }

    /** A user whose monthly VIP or SVIP runs now. */
    public boolean isMonthVipUser() {
        UserInfo info = userInfo;
        if (info == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        return (info.vipInfo != null && info.vipInfo.isVip == 1 && info.vipInfo.monthlyExpire > now)
                || (info.svipInfo != null && info.svipInfo.isSVip == 1 && info.svipInfo.monthlyExpire > now);
    }
}
