/*
 * Registers with vivo push as a PushPlatform. register initializes the client and turns push on.
 * When the callback reports state 0, the client's regId is forwarded with the vivo platform name
 * to PushManager's receiver. The other methods read or switch the PushClient obtained for the
 * given context.
 */
package com.welvodor.breader.push.vivopush

import android.content.Context
import com.vivo.push.PushClient
import com.welvodor.breader.push.PushManager
import com.welvodor.breader.push.base.PlatformType
import com.welvodor.breader.push.base.PushPlatform
import com.welvodor.breader.push.bean.PushRegisterResult

/**
 * vivo推送: once push is on, the registration id is handed to the push receiver.
 */
class VivoPushProvider : PushPlatform() {
    override fun register(context: Context) {
        val client = PushClient.getInstance(context)
        client.initialize()
        // Any nonzero state forwards nothing. regId is read inside the callback, after push has
        // been switched on, rather than before turnOnPush.
        client.turnOnPush { state ->
            if (state == 0) {
                PushManager.instance?.handler?.callPushReceiver
                        ?.onRegisterSucceed(PushRegisterResult(getPlatformName(), client.regId))
            }
        }
    }

    override fun unRegister(context: Context) {
        // The result of switching push off is ignored.
        PushClient.getInstance(context).turnOffPush { }
    }

    override fun getPlatformName(): String {
        return PlatformType.VIVO.value
    }

    override fun getRegisterId(context: Context?): String? {
        return PushClient.getInstance(context).regId
    }

    override fun isSupport(context: Context?): Boolean {
        return PushClient.getInstance(context).isSupport
    }
}
