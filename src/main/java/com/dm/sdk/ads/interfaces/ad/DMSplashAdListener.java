package com.dm.sdk.ads.interfaces.ad;

import com.dm.sdk.ads.interfaces.template.DMTemplateAd;

/**
 * Load and render results of a splash ad.
 */
public interface DMSplashAdListener {
    void onLoadSuccess(DMTemplateAd templateAd);

    void onLoadFail(int code, String msg);

    void onRenderSuccess(DMTemplateAd templateAd);

    void onRenderFail(int code, String msg);
}
