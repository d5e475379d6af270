package com.welvodor.breader.push.bean

/**
 * A push message: its channel, its payload, whether it passed through without a notification,
 * and its extra key-value pairs (a click's "scheme", "taskId", ...).
 */
class PushDataMessage {
    var platform: String? = null
    var payload: String? = null
    var isPassThrough = false
    var extra: Map<String, String>? = null
}
