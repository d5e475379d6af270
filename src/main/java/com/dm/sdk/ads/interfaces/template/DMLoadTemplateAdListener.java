package com.dm.sdk.ads.interfaces.template;

/**
 * Load result of a template ad (feed, banner, interstitial).
 */
public interface DMLoadTemplateAdListener {
    void onSuccess(DMTemplateAd templateAd);

    void onFailed(int code, String msg);
}
