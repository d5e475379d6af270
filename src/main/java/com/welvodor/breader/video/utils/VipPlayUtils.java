package com.welvodor.breader.video.utils;

import android.text.TextUtils;

import com.welvodor.breader.commonlib.external.VisitorManager;

/** Whether a video may offer unlocking by VIP instead of by an ad. */
public class VipPlayUtils {

    /** Offered for a known video to a user who is not a VIP already. */
    public static boolean showVipPlay(String videoId) {
        return !TextUtils.isEmpty(videoId) && !VisitorManager.getInstance().isMonthVipUser();
    }
}
