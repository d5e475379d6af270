/*
 * Adapts Heytap push to PushPlatform. Registration initializes the SDK and registers with an
 * OppoPushCallback, and the other methods call HeytapPushManager directly.
 */
package com.welvodor.breader.push.oppopush

import android.content.Context
import com.heytap.msp.push.HeytapPushManager
import com.welvodor.breader.push.base.PlatformType
import com.welvodor.breader.push.base.PushPlatform

/**
 * Oppo推送
 */
class OppoPushProvider : PushPlatform() {
    override fun register(context: Context) {
        // The SDK is initialized before register is called on it.
        HeytapPushManager.init(context, false)
        HeytapPushManager.register(
                context,
                "YOUR_OPPO_PUSH_APP_KEY",
                "YOUR_OPPO_PUSH_APP_SECRET",
                OppoPushCallback()
        )
    }

    override fun getPlatformName(): String {
        return PlatformType.OPPO.value
    }

    override fun unRegister(context: Context) {
        HeytapPushManager.unRegister()
    }

    override fun getRegisterId(context: Context?): String? {
        return HeytapPushManager.getRegisterID()
    }

    override fun isSupport(context: Context?): Boolean {
        // init runs here as well, so the support check works even when register has not run yet.
        HeytapPushManager.init(context, false)
        return HeytapPushManager.isSupportPush(context)
    }

    companion object {
        const val TAG = "OppoPushProvider"
    }
}
