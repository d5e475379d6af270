package com.welvodor.breader.push.base

import com.welvodor.breader.push.bean.PushDataMessage
import com.welvodor.breader.push.bean.PushRegisterResult

/**
 * What a push channel reports: messages shown, clicked or passed through, and a registration.
 */
interface PushCallback {
    fun onNotificationMessageArrived(arg: PushDataMessage?)

    fun onNotificationMessageClicked(arg: PushDataMessage?)

    fun onPassThroughMessageArrived(arg0: PushDataMessage?)

    fun onRegisterSucceed(arg: PushRegisterResult?)
}
