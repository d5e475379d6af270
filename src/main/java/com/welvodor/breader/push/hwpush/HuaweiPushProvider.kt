/*
 * register and unRegister only switch HMS auto-init on and off. The registration id is not read
 * from HMS but from UmengPushHelper, which keeps the last platform name and id. The id is returned
 * only when that helper's stored platform is huawei.
 */
package com.welvodor.breader.push.hwpush

import android.content.Context
import android.os.Build
import com.huawei.hms.push.HmsMessaging
import com.welvodor.breader.commonlib.helper.UmengPushHelper
import com.welvodor.breader.push.base.PlatformType
import com.welvodor.breader.push.base.PushPlatform

/**
 * 华为推送: the token arrives at HWPushMessageService.onNewToken.
 */
class HuaweiPushProvider : PushPlatform() {
    override fun register(context: Context) {
        HmsMessaging.getInstance(context).setAutoInitEnabled(true)
    }

    override fun unRegister(context: Context) {
        HmsMessaging.getInstance(context).setAutoInitEnabled(false)
    }

    override fun getPlatformName(): String {
        return PlatformType.HUAWEI.value
    }

    override fun getRegisterId(context: Context?): String? {
        val helper = UmengPushHelper.getInstance()
        // Any other stored platform gives null, so an id from another channel is never reported as
        // Huawei's.
        return if (helper.platform == PlatformType.HUAWEI.value) helper.regId else null
    }

    override fun isSupport(context: Context?): Boolean {
        // The match ignores case, so "HUAWEI", "Huawei" and "HONOR" are all supported; every other
        // brand is not.
        return Build.BRAND.equals("huawei", ignoreCase = true)
                || Build.BRAND.equals("honor", ignoreCase = true)
    }
}
