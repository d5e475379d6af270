/*
 * Base class for custom native ad adapters in the GMCustomNativeAdapter mediation framework.
 * Subclasses supply getTag and getOrigin. Bid results go to the parent class, then a message built
 * from getTag is passed to z90.d. The default load does nothing.
 */
package com.welvodor.breader.commonlib.advertisement.adn.customadn

import android.content.Context
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAdapter
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative
import com.miui.zeus.landingpage.sdk.z90

/**
 * 自定义聚合Adapter基类
 *
 */
abstract class BaseGMCustomNativeAdapter : GMCustomNativeAdapter() {

    companion object {
        const val TAG = "BaseGMCustomNativeAdapter"
    }

    /**
     * Placed in 【】 brackets inside the bid message so that subclasses sharing TAG can be told
     * apart.
     */
    abstract fun getTag(): String

    abstract fun getOrigin(): String

    override fun receiveBidResult(win: Boolean, winnerPrice: Double, loseReason: Int, extra: Map<String, Any>?
    ) {
        // The parent handling runs before the message is built.
        super.receiveBidResult(win, winnerPrice, loseReason, extra)
        z90.d(
            TAG, "【${getTag()}】[receiveBidResult] win " + win
                    + " , winnerPrice: " + winnerPrice
                    + ", loseReason: " + loseReason
                    + ", extra: " + extra
        )
    }

    /**
     * Subclasses that fetch ads must override this.
     */
    override fun load(context: Context, adSlotNative: GMAdSlotNative, config: GMCustomServiceConfig
    ) {
    }
}
