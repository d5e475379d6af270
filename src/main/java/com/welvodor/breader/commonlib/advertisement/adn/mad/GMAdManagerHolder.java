package com.welvodor.breader.commonlib.advertisement.adn.mad;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.welvodor.breader.commonlib.advertisement.adn.customadn.VIVOCustomerNative;

/** Starts the GroMore SDK with the app's id and its custom networks (vivo), once. */
public class GMAdManagerHolder {
    private static boolean initialized;

    public static synchronized void init(Context context, String appId) {
        if (!initialized) {
            GMMediationAdSdk.initialize(context, new GMAdConfig.Builder().setAppId(appId)
                    .setCustomAdapter("vivo", VIVOCustomerNative.class.getName()).build());
            initialized = true;
        }
    }
}
