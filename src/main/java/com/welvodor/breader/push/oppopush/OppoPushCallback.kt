/*
 * Takes OPPO push registration results. A response code of 0 forwards the register id, tagged with
 * PlatformType.OPPO's value, to PushManager's receiver. Other codes and unregister results forward
 * nothing.
 */
package com.welvodor.breader.push.oppopush

import com.heytap.msp.push.callback.ICallBackResultService
import com.welvodor.breader.push.PushManager
import com.welvodor.breader.push.base.PlatformType
import com.welvodor.breader.push.bean.PushRegisterResult

/**
 * Oppo推送回调: a successful registration (code 0) is handed to the push receiver.
 */
class OppoPushCallback : ICallBackResultService {
    override fun onRegister(responseCode: Int, registerID: String?) {
        if (responseCode == 0) {
            PushManager.instance?.handler?.callPushReceiver
                    ?.onRegisterSucceed(PushRegisterResult(PlatformType.OPPO.value, registerID))
        }
    }

    override fun onUnRegister(responseCode: Int) {
    }
}
