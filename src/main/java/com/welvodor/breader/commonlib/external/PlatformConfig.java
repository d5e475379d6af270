package com.welvodor.breader.commonlib.external;

import android.text.TextUtils;

import com.colossus.common.AppContextHolder;
import com.colossus.common.utils.PreferenceUtils;
import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.commonlib.model.UserInfo;

/** The platform's settings. */
public class PlatformConfig {

    /**
     * The API host: res/values/config.xml api_host (this machine's API stand-in), or the system
     * property api_host when set (tests point it at their own server port).
     */
    public static String getApiHost() {
        String host = System.getProperty("api_host");
        return host != null ? host : AppContextHolder.globalContext.getString(R.string.api_host);
    }

    /** Signed in: a session token is kept. */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(VisitorManager.getSession());
    }

    /** A signed-in user whose info says no phone is bound yet. */
    public static boolean needBindPhone() {
        UserInfo userInfo = VisitorManager.getInstance().getUserInfo();
        return isLogin() && userInfo != null && !userInfo.isBindPhone();
    }

    /** This build's platform number (res/values/strings_usercenter.xml platform_no). */
    public static String getPlatformNo() {
        return AppContextHolder.globalContext.getString(R.string.platform_no);
    }

    /** Whether the user may still take the one-yuan VIP trial (1), as UserVipState last stored. */
    public static int getHasVipExperience() {
        return PreferenceUtils.getPreferences(UserVipState.KEY_HAS_VIP_EXPERIENCE, 0);
    }

    /** The tag every device's push registration subscribes to (res/values/strings_push.xml push_tag). */
    public static String getPushTag() {
        return AppContextHolder.globalContext.getString(R.string.push_tag);
    }
}
