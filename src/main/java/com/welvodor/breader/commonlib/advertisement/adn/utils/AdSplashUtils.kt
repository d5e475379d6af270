package com.welvodor.breader.commonlib.advertisement.adn.utils

import com.colossus.common.utils.ScreenUtils

/** The size and margins of a splash ad shown inside a page: the screen less 10 dp a side, 16:9 tall. */
object AdSplashUtils {
    fun getViewWidth(): Int = ScreenUtils.getScreenWidth() - ScreenUtils.dipToPixel(20)

    fun getViewHeight(): Int = getViewWidth() * 16 / 9

    fun getTop(): Int = maxOf(0, (ScreenUtils.getScreenHeight() - getViewHeight()) / 2)

    fun getBottom(): Int = getTop()
}
