/*
 * Tracks VIP expiry through a singleton and posts a VipStateRefreshEvent when a timer-driven check
 * finds no active membership. getVipState fetches user info and passes the remaining time to
 * currentVipState, which picks a delay for vipDelay. The single Timer kept by vipDelay reruns
 * getVipState with isRefresh true.
 */
package com.welvodor.breader.commonlib.utils

import com.welvodor.breader.commonlib.bus.VipStateRefreshEvent
import com.welvodor.breader.commonlib.http.listener.HttpCallback
import com.welvodor.breader.commonlib.model.UserInfo
import com.welvodor.breader.commonlib.request.UserInfoRequest
import org.greenrobot.eventbus.EventBus
import java.util.Timer
import java.util.TimerTask

// 检测VIP是否即将到期
open class VipStateRefreshManager private constructor(){

    companion object {
        @Volatile
        private var manager: VipStateRefreshManager? = null

        @JvmStatic
        fun getInstance(): VipStateRefreshManager {
            if (manager == null) {
                synchronized(VipStateRefreshManager::class.java) {
                    if (manager == null) {
                        manager = VipStateRefreshManager()
                    }
                }
            }
            return manager!!
        }
    }

    private var vipTimer: Timer? = null

    fun getVipState(isRefresh: Boolean) {
        UserInfoRequest(object : HttpCallback {
            override fun success(result: Any?) {
                val userInfo = result as? UserInfo
                val freeTrialVip = userInfo?.vipInfo
                val vipInfo = userInfo?.svipInfo
                // The trial membership is checked before SVIP. monthlyExpire is treated as epoch
                // milliseconds, so time holds the remaining milliseconds.
                if (freeTrialVip != null && freeTrialVip.isVip == 1) {
                    val time = freeTrialVip.monthlyExpire - System.currentTimeMillis()
                    currentVipState(time)
                } else if (vipInfo != null && vipInfo.isSVip == 1) {
                    val time = vipInfo.monthlyExpire - System.currentTimeMillis()
                    currentVipState(time)
                } else {
                    // Only timer-driven checks post the event; a first call that finds no VIP
                    // schedules nothing.
                    if (isRefresh) {
                        EventBus.getDefault().post(VipStateRefreshEvent())
                    }
                }
            }

            // A failed request schedules no new timer, so checks stop until getVipState is called
            // again.
            override fun fail(errorMsg: String) {
            }
        })
    }

    private fun currentVipState(time: Long) {
        // With more than ten minutes left, the check repeats in ten minutes. Otherwise it lands
        // ten seconds after expiry: 4 minutes left gives a 250,000 ms delay.
        if (time > 10 * 60 * 1000) {
            vipDelay(10 * 60 * 1000)
        } else if (time > 0) {
            vipDelay(time.plus(10 * 1000))
        }
    }

    open fun vipDelay(delay: Long) {
        // Cancelling first leaves at most one pending timer.
        cancelVipTimer()
        vipTimer = Timer()
        vipTimer?.schedule(object : TimerTask() {
            override fun run() {
                cancelVipTimer()
                getVipState(true)
            }
        }, delay)
    }

    fun cancelVipTimer() {
        vipTimer?.cancel()
        vipTimer = null
    }
}
