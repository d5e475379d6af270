package com.welvodor.breader.commonlib.external;

import com.colossus.common.utils.PreferenceUtils;

/** The user's VIP facts that the charge info reports; PlatformConfig reads them back. */
public class UserVipState {
    public static final String KEY_HAS_VIP_EXPERIENCE = "key_has_vip_experience";

    public static void setHasVipExperience(int hasVipExperience) {
        PreferenceUtils.setPreferences(KEY_HAS_VIP_EXPERIENCE, hasVipExperience);
    }
}
