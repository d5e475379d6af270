/*
 * Forwards two Mi push callbacks to the receiver held by PushManager. A successful register
 * command becomes a PushRegisterResult tagged with PlatformType.XIAOMI's value. A notification
 * click becomes a PushDataMessage. Each forward goes through safe calls, so nothing is delivered
 * while PushManager's instance, its handler or the receiver is null.
 */
package com.welvodor.breader.push.mipush

import android.content.Context
import com.welvodor.breader.push.PushManager
import com.welvodor.breader.push.base.PlatformType
import com.welvodor.breader.push.bean.PushDataMessage
import com.welvodor.breader.push.bean.PushRegisterResult
import com.xiaomi.mipush.sdk.MiPushClient
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

/**
 * 小米推送回调: hands a successful registration and a notification click to the push receiver.
 */
class MiPushReceiver : PushMessageReceiver() {
    override fun onReceiveRegisterResult(context: Context?, message: MiPushCommandMessage?) {
        // Only a register command with result code 0 counts. The first command argument is taken
        // as the registration id, and it is null when the argument list is null or empty.
        if (message != null && MiPushClient.COMMAND_REGISTER == message.command && message.resultCode == 0L) {
            PushManager.instance?.handler?.callPushReceiver?.onRegisterSucceed(
                    PushRegisterResult(PlatformType.XIAOMI.value, message.commandArguments?.firstOrNull()))
        }
    }

    override fun onNotificationMessageClicked(context: Context?, message: MiPushMessage?) {
        val dataMessage = PushDataMessage()
        dataMessage.platform = PlatformType.XIAOMI.value
        // When the message itself is null, payload and extra stay null and the click is still
        // forwarded with only the platform set.
        dataMessage.payload = message?.content
        dataMessage.extra = message?.extra
        PushManager.instance?.handler?.callPushReceiver?.onNotificationMessageClicked(dataMessage)
    }
}
