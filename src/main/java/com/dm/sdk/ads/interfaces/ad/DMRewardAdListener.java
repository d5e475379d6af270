package com.dm.sdk.ads.interfaces.ad;

import com.dm.sdk.ads.interfaces.template.DMTemplateAd;

/**
 * Load results of a reward video: rendered once its video is downloaded.
 */
public interface DMRewardAdListener {
    void onRenderSuccess(DMTemplateAd templateAd);

    void onRenderFail(int code, String msg);

    void onFailed(int code, String msg);
}
