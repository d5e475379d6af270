/*
 * Shared helpers for vendor push. One maps a platform name to a numeric code. The other handles a
 * notification click: it reads the scheme and taskId from the payload, picks the welcome or home
 * screen by whether a visitor id exists, and records analytics. It then schedules task-completion
 * work three seconds later on the main thread and starts the screen from the top activity, or with
 * NEW_TASK. Finally it sends a ClickRequest for some platforms, and any exception is reported
 * through AdEventLogger.
 */
package com.welvodor.breader.push.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.welvodor.breader.commonlib.advertisement.AdEventLogger
import com.welvodor.breader.commonlib.external.ActivityStack
import com.welvodor.breader.commonlib.external.PendingSchemeManager
import com.welvodor.breader.commonlib.external.VisitorManager
import com.welvodor.breader.commonlib.helper.UmengPushHelper
import com.welvodor.breader.commonlib.http.listener.HttpCallback
import com.welvodor.breader.commonlib.log.sensorDataEvent.PushClickEvent
import com.welvodor.breader.commonlib.utils.DeviceUtils
import com.welvodor.breader.commonlib.utils.StringUtils
import com.welvodor.breader.commonlib.utils.ToolsToast
import com.welvodor.breader.commonlib.view.dialog.BKTaskFinishManager
import com.welvodor.breader.push.base.PlatformType
import com.welvodor.breader.request.ClickRequest
import com.welvodor.breader.view.BKHomeActivity
import com.welvodor.breader.view.BKWelcomeActivity
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

object PushUtils {
    /**
     * Posting to the main looper makes the delayed task callbacks run on the UI thread whatever
     * thread the click arrives on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 获取推送平台
     */
    @JvmStatic
    fun getPlatformType(platform: String?): String {
        // Null, empty, UMENG and any unknown name all give "0"; for example HUAWEI gives "2" and
        // OPPO gives "4".
        if (TextUtils.isEmpty(platform)) {
            return "0"
        } else if (platform == PlatformType.UMENG.value) {
            return "0"
        } else if (platform == PlatformType.XIAOMI.value) {
            return "1"
        } else if (platform == PlatformType.HUAWEI.value) {
            return "2"
        } else if (platform == PlatformType.VIVO.value) {
            return "3"
        } else if (platform == PlatformType.OPPO.value) {
            return "4"
        } else if (platform == PlatformType.MEIZU.value) {
            return "5"
        } else if (platform == PlatformType.GETUI.value) {
            return "6"
        }
        return "0"
    }

    /**
     * Returns "" when the map is null and null when the key is absent; callers check with
     * TextUtils.isEmpty, which treats both as empty.
     */
    private fun getParam(map: Map<String, String>?, key: String): String? {
        var str: String? = ""
        try {
            map?.let {
                str = it[key]
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return str
    }

    /**
     * 用户点击推送消息事件处理
     */
    @JvmStatic
    fun onNotificationMessageClicked(context: Context, map: Map<String, String>?) {
        try {
            val scheme = getParam(map, "scheme")
            // Without a visitor id, the scheme is stored in PendingSchemeManager with source "A5"
            // for later use. Otherwise it travels to the home screen inside a bundle under
            // "home_bundle_key".
            val intent = if (TextUtils.isEmpty(VisitorManager.getVisitorId())){
                Intent(context, BKWelcomeActivity::class.java).apply {
                    if (!TextUtils.isEmpty(scheme)) {
                        PendingSchemeManager.getInstance().setPendingScheme(scheme, "A5")
                    }
                }
            } else {
                Intent(context, BKHomeActivity::class.java).apply {
                    if (!TextUtils.isEmpty(scheme)) {
                        var bundle = Bundle()
                        bundle.putString("scheme", scheme)
                        putExtra("home_bundle_key", bundle)
                    }
                }
            }
            // For example, a scheme ending in "?userPushTaskId=12&source=s" records pushId "12"
            // and pushSource "s"; a missing parameter is stored as null.
            if (!TextUtils.isEmpty(scheme)) {
                val myUri = Uri.parse(scheme)
                // This local map hides the parameter only inside this block, so the later getParam
                // calls still read the push payload.
                val map = HashMap<String, String?>()
                map["pushId"] = myUri.getQueryParameter("userPushTaskId")
                map["pushSource"] = myUri.getQueryParameter("source")
                MobclickAgent.onEvent(context, "UMMENG_PUSH_CLICK", map)
            }
            // The platform label comes from UmengPushHelper, which HWPushMessageService.onNewToken
            // sets, for example.
            PushClickEvent.trackPushClickEvent("", "", "厂商通道", UmengPushHelper.getInstance().platform + "通道推送", scheme)
            val taskId = getParam(map, "taskId")
            if (!TextUtils.isEmpty(taskId)) {
                val taskRewardTip = getParam(map, "taskRewardTip")
                val taskRewardContent = getParam(map, "taskRewardContent")
                val finalTaskId = StringUtils.strToInt(taskId)
                // After 3000 ms the activity on top of the stack at that moment is used, and
                // nothing happens if the stack is empty or null. The toast shows only when the tip
                // or the content is non-empty.
                mainHandler.postDelayed({
                    ActivityStack.getStack()?.let { stack ->
                        if (stack.isNotEmpty()) {
                            BKTaskFinishManager.getInstance().pushTaskComplete(stack.peek(), finalTaskId, object : HttpCallback {
                                override fun success(obj: Any) {
                                    if (!TextUtils.isEmpty(taskRewardTip) || !TextUtils.isEmpty(taskRewardContent)) {
                                        ToolsToast.showToastPushTaskFinish(taskRewardTip, taskRewardContent, true)
                                    }
                                }

                                override fun fail(errorMsg: String) {
                                }
                            })
                        }
                    }
                }, 3000)
            } else {
                // Without a taskId, only a non-empty scheme leads to the click-task completion,
                // also after 3000 ms.
                mainHandler.postDelayed({
                    if (!TextUtils.isEmpty(scheme)) {
                        ActivityStack.getStack()?.let { stack ->
                            if (stack.isNotEmpty()) {
                                BKTaskFinishManager.getInstance().completePushClickTask(stack.peek(), scheme)
                            }
                        }
                    }
                }, 3000)
            }
            // An existing activity can start the screen directly. A plain Context needs
            // FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from
            // outside an Activity.
            ActivityStack.getStack()?.let { stack ->
                if (stack.isNotEmpty()){
                    stack.peek().startActivity(intent)
                }else{
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
            } ?: run {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
            MobclickAgent.onEvent(context, "PUSH_CLICK")
            // ClickRequest is sent only when the stored platform is OPPO or HUAWEI, or when
            // DeviceUtils.checkDevice returns true.
            if (UmengPushHelper.getInstance().platform == PlatformType.OPPO.value
                    || UmengPushHelper.getInstance().platform == PlatformType.HUAWEI.value || DeviceUtils.checkDevice()) {
                ClickRequest(scheme,null)
            }
        } catch (e: Exception) {
            // Any failure is logged under a fixed event code with its message, and the rest of the
            // click handling is abandoned.
            AdEventLogger.commonExceptionEvent("BVPUNMC", "" + e.message)
        }
    }
}
