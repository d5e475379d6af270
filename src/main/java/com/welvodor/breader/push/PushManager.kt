/*
 * Registers the device with one push service and handles the callbacks that come back. In the main
 * process only, the singleton creates providers in a fixed order and keeps them in an
 * insertion-ordered map. It then registers only the first provider whose isSupport accepts the
 * context. Before that, handler.callPushReceiver is set to PushReceiver. PushReceiver routes
 * notification clicks through PushUtils and, when registration succeeds, passes the registration
 * id to UmengPushHelper and may send an ApiRequest.
 */
package com.welvodor.breader.push

import android.content.Context
import android.text.TextUtils

import com.colossus.common.AppContextHolder
import com.welvodor.breader.commonlib.advertisement.AdEventLogger
import com.welvodor.breader.commonlib.external.VisitorManager
import com.welvodor.breader.commonlib.helper.UmengPushHelper
import com.welvodor.breader.commonlib.utils.DeviceUtils
import com.welvodor.breader.commonlib.utils.ProcessUtil
import com.welvodor.breader.push.base.PlatformType
import com.welvodor.breader.push.base.PushCallback
import com.welvodor.breader.push.base.PushPlatform
import com.welvodor.breader.push.bean.PushDataMessage
import com.welvodor.breader.push.bean.PushRegisterResult
import com.welvodor.breader.push.getuipush.GetuiPushProvider
import com.welvodor.breader.push.hwpush.HuaweiPushProvider
import com.welvodor.breader.push.mipush.MiPushProvider
import com.welvodor.breader.push.oppopush.OppoPushProvider
import com.welvodor.breader.push.utils.PushUtils
import com.welvodor.breader.push.vivopush.VivoPushProvider
import com.welvodor.breader.request.ApiRequest

open class PushManager private constructor() {

    companion object {
        /**
         * Volatile, together with the second null check inside the lock, makes sure only one
         * instance is built and that other threads see it fully constructed.
         */
        @Volatile
        private var sInstance: PushManager? = null

        @JvmStatic
        val instance: PushManager?
            get() {
                if (sInstance == null) {
                    synchronized(PushManager::class.java) {
                        if (sInstance == null) {
                            sInstance = PushManager()
                        }
                    }
                }
                return sInstance
            }
    }

    /**
     * Set only when register finds a supported provider; the local variable of the same name in
     * register shadows it.
     */
    private var currentPlatform: PushPlatform? = null
    /**
     * Insertion order here is the priority order that register scans.
     */
    private val platformMap = LinkedHashMap<String, PushPlatform>()
    val handler = PushHandler()

    /**
     * The first provider stored under a key is kept, so calling register again reuses the existing
     * instances.
     */
    private fun putPlatform(key: String, platform: PushPlatform) {
        if (platformMap.containsKey(key))
            return
        platformMap[key] = platform
    }

    private fun addPlatformByType(type: PlatformType?) {
        if (type != null) {
            when (type) {
                PlatformType.XIAOMI -> putPlatform(PlatformType.XIAOMI.value, MiPushProvider())
                PlatformType.OPPO -> putPlatform(PlatformType.OPPO.value, OppoPushProvider())
                PlatformType.VIVO -> putPlatform(PlatformType.VIVO.value, VivoPushProvider())
                PlatformType.HUAWEI -> putPlatform(PlatformType.HUAWEI.value, HuaweiPushProvider())
                PlatformType.GETUI -> putPlatform(PlatformType.GETUI.value, GetuiPushProvider())
                else -> {

                }
            }
        }
    }

    /**
     * Returns at once outside the main process, so other processes register nothing.
     */
    fun register(context: Context) {
        if (!ProcessUtil.mainProcess(context)) {
            return
        }
        handler.callPushReceiver = PushReceiver

        addPlatformByType(PlatformType.XIAOMI)
        addPlatformByType(PlatformType.OPPO)
        addPlatformByType(PlatformType.VIVO)
        addPlatformByType(PlatformType.HUAWEI)
        addPlatformByType(PlatformType.GETUI)

        // Use the first platform that the device supports
        var currentPlatform: PushPlatform? = null
        // Example: if only the Huawei and Getui providers report support, Huawei is chosen because
        // it was added first.
        for (key in platformMap.keys) {
            val platform = platformMap[key]
            if (platform != null && platform.isSupport(context)) {
                currentPlatform = platform
                break
            }
        }

        // If no provider is supported, nothing is registered and the field keeps its earlier
        // value.
        if (null != currentPlatform) {
            currentPlatform.register(context)
            this.currentPlatform = currentPlatform
        }
    }

    object PushReceiver : PushCallback {
        override fun onNotificationMessageArrived(arg: PushDataMessage?) {

        }

        /**
         * Passes the message's extra, or null when the message is null, to PushUtils. Failures are
         * logged, and "" + e.message yields the text null when the exception has no message.
         */
        override fun onNotificationMessageClicked(arg: PushDataMessage?) {

            try {
                PushUtils.onNotificationMessageClicked(AppContextHolder.globalContext, arg?.extra)
            } catch (e: Exception) {
                e.printStackTrace()
                AdEventLogger.commonExceptionEvent("BVANMC", "" + e.message)
            }

        }

        override fun onPassThroughMessageArrived(arg0: PushDataMessage?) {

        }

        override fun onRegisterSucceed(arg: PushRegisterResult?) {
            try {
                // Huawei results are skipped here. Other platforms store their id and platform
                // name, and the request is made only when checkDevice is false and a visitor id
                // exists. Any exception is swallowed.
                if (null != arg && PlatformType.HUAWEI.value != arg.platformName) {
                    UmengPushHelper.getInstance().setRegId(arg.regId)
                    UmengPushHelper.getInstance().setPlatform(arg.platformName)
                    if (!DeviceUtils.checkDevice() && !TextUtils.isEmpty(VisitorManager.getVisitorId())) {
                        ApiRequest("", "2", RegisterCallback())
                    }

                }
            } catch (e: Exception) {
            }
        }
    }
}
