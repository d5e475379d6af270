package com.welvodor.breader.commonlib.advertisement.adn.baiduad;

import android.view.View;

import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;

/** A Baidu native ad; a shake ad also has a view that asks the reader to shake the phone. */
public class BaiduNativeAd extends CachedNativeAd {
    public View mShakeView;

    public View getShakeView() {
        return mShakeView;
    }
}
