/*
 * Adapts Xiaomi push to PushPlatform. The name, registration, unregistration and reg-id lookup are
 * passed straight to MiPushClient. Support depends only on the device brand.
 */
package com.welvodor.breader.push.mipush

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.welvodor.breader.push.base.PlatformType
import com.welvodor.breader.push.base.PushPlatform
import com.xiaomi.mipush.sdk.MiPushClient

/**
 * 小米推送
 */
class MiPushProvider : PushPlatform() {
    override fun getPlatformName(): String {
        return PlatformType.XIAOMI.value
    }

    override fun register(context: Context) {
        MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY")
    }

    override fun unRegister(context: Context) {
        MiPushClient.unregisterPush(context)
    }

    override fun getRegisterId(context: Context?): String? {
        return MiPushClient.getRegId(context)
    }

    override fun isSupport(context: Context?): Boolean {
        // When Build.BRAND is empty, Build.MANUFACTURER is used instead. For example, BRAND
        // "Redmi" matches, and an empty brand with manufacturer "XIAOMI" also matches, because
        // case is ignored.
        val manufacture = if (TextUtils.isEmpty(Build.BRAND)) {
            Build.MANUFACTURER
        } else {
            Build.BRAND
        }
        return manufacture.equals("xiaomi", ignoreCase = true)
                || manufacture.equals("redmi", ignoreCase = true)
                || manufacture.equals("blackshark", ignoreCase = true)
    }
}
