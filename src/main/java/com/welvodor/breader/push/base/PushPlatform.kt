package com.welvodor.breader.push.base

import android.content.Context

/**
 * One vendor's push channel. A registration's id reaches PushHandler's receiver.
 */
abstract class PushPlatform {
    abstract fun register(context: Context)

    abstract fun unRegister(context: Context)

    abstract fun getPlatformName(): String

    abstract fun getRegisterId(context: Context?): String?

    abstract fun isSupport(context: Context?): Boolean
}
