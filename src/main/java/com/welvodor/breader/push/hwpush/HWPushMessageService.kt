/*
 * Handles Huawei push service callbacks. A pass-through message is wrapped in a PushDataMessage
 * tagged with the HUAWEI platform and passed to the receiver held by PushManager's handler, if
 * there is one. A new non-empty token is stored with its platform in UmengPushHelper and used to
 * subscribe to the configured push tag. When a visitor id exists, the token also triggers an
 * ApiRequest.
 */
package com.welvodor.breader.push.hwpush

import android.text.TextUtils
import com.colossus.common.AppContextHolder
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.HmsMessaging
import com.huawei.hms.push.RemoteMessage
import com.welvodor.breader.commonlib.external.PlatformConfig
import com.welvodor.breader.commonlib.external.VisitorManager
import com.welvodor.breader.commonlib.helper.UmengPushHelper
import com.welvodor.breader.commonlib.http.listener.HttpCallback
import com.welvodor.breader.push.PushManager
import com.welvodor.breader.push.base.PlatformType
import com.welvodor.breader.push.bean.PushDataMessage
import com.welvodor.breader.request.ApiRequest

/**
 * 华为推送回调
 *
 * 1.华为消息透传事件监听
 * 2.华为Token回调事件
 * 3.为华为推送订阅Tag
 */
class HWPushMessageService : HmsMessageService() {
    /**
     * 接收华为透传消息事件
     */
    override fun onMessageReceived(message: RemoteMessage) {
        val dataMessage = PushDataMessage()
        dataMessage.platform = PlatformType.HUAWEI.value
        dataMessage.payload = message.data
        dataMessage.isPassThrough = true
        dataMessage.extra = message.dataOfMap
        // Both the instance and the handler are nullable, so a message that arrives before
        // PushManager is set up is dropped without notice.
        val listener = PushManager.instance?.handler?.callPushReceiver
        listener?.onPassThroughMessageArrived(dataMessage)
    }

    /**
     * 获取华为推送Token事件
     */
    override fun onNewToken(s: String) {
        super.onNewToken(s)
        // An empty token skips the stored id, the tag subscription and the request.
        if(!TextUtils.isEmpty(s)){
            UmengPushHelper.getInstance().regId = s
            UmengPushHelper.getInstance().platform = PlatformType.HUAWEI.value
            // Only exceptions thrown while starting the subscription are caught; the completion
            // listener ignores the asynchronous result.
            try{
                // 订阅华为推送的Tag
                HmsMessaging.getInstance(AppContextHolder.globalContext).subscribe(PlatformConfig.getPushTag()).addOnCompleteListener {
                }
            }catch (e: Exception){
                e.printStackTrace()
            }
            if (!TextUtils.isEmpty(VisitorManager.getVisitorId())) {
                // "2" matches the code getPlatformType returns for HUAWEI. Both callbacks are
                // empty, so success or failure has no effect.
                ApiRequest("", "2", object : HttpCallback {
                    override fun success(o: Any) {
                    }

                    override fun fail(errorMsg: String) {
                    }
                })
            }
        }
    }
}
