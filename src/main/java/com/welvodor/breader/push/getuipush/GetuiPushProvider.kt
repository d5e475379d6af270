/*
 * register first initializes the 个推 SDK and then registers GetuiIntentService for its callbacks.
 * unRegister turns push off rather than undoing initialization. The registration id is read back
 * from the SDK on request.
 */
package com.welvodor.breader.push.getuipush

import android.content.Context
import com.welvodor.breader.push.base.PlatformType
import com.welvodor.breader.push.base.PushPlatform
import com.igexin.sdk.PushManager as GetuiPushManager

/**
 * 个推: works on any device, so it is the last choice; the client id arrives at
 * GetuiIntentService.
 */
class GetuiPushProvider : PushPlatform() {
    override fun register(context: Context) {
        // Initialization comes first so that the SDK exists before its callback service is
        // registered.
        GetuiPushManager.getInstance().initialize(context)
        GetuiPushManager.getInstance().registerPushIntentService(context, GetuiIntentService::class.java)
    }

    override fun unRegister(context: Context) {
        GetuiPushManager.getInstance().turnOffPush(context)
    }

    override fun getPlatformName(): String {
        return PlatformType.GETUI.value
    }

    override fun getRegisterId(context: Context?): String? {
        return GetuiPushManager.getInstance().getClientid(context)
    }

    override fun isSupport(context: Context?): Boolean {
        // True on every device, so this channel never rules itself out.
        return true
    }
}
