package com.welvodor.breader.push

import com.welvodor.breader.push.base.PushCallback

/**
 * Hands the vendors' results on: their receivers and services pass registration results and
 * messages to the receiver that PushManager.register sets here.
 */
class PushHandler {
    var callPushReceiver: PushCallback? = null
}
