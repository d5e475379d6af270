/*
 * Wraps the client id that the 个推 SDK delivers with the GETUI platform name and passes it to the
 * receiver set on PushManager's handler. If the instance, handler or receiver is null, the id is
 * dropped.
 */
package com.welvodor.breader.push.getuipush

import android.content.Context
import com.igexin.sdk.GTIntentService
import com.welvodor.breader.push.PushManager
import com.welvodor.breader.push.base.PlatformType
import com.welvodor.breader.push.bean.PushRegisterResult

/**
 * 个推回调: hands the client id to the push receiver.
 */
class GetuiIntentService : GTIntentService() {
    override fun onReceiveClientId(context: Context?, clientid: String?) {
        PushManager.instance?.handler?.callPushReceiver
                ?.onRegisterSucceed(PushRegisterResult(PlatformType.GETUI.value, clientid))
    }
}
