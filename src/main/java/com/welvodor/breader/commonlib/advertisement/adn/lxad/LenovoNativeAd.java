package com.welvodor.breader.commonlib.advertisement.adn.lxad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lenovo.sdk.ads.AdEvent2;
import com.lenovo.sdk.ads.AdListener;
import com.lenovo.sdk.ads.AdProvider;
import com.lenovo.sdk.ads.nativ.LXNativeRenderData;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;

import java.util.List;

/**
 * A Lenovo feed ad. Its view is the network's rendered template, which shows the ad and reports
 * its exposure and clicks to the network; those events reach the screen's listener here.
 */
public class LenovoNativeAd extends CachedNativeAd implements AdListener {
    private final AdProvider provider;

    public LenovoNativeAd(AdProvider provider, AdConfigModel.AdPosItem adPosItem) {
        this.provider = provider;
        this.adPosItem = adPosItem;
        provider.setListener(this);
    }

    @Override
    public boolean isLenovoAd() {
        return true;
    }

    /** The ad for a screen's own layout. */
    public LXNativeRenderData getLxNativeData() {
        return new LXNativeRenderData(provider);
    }

    /**
     * Puts the template into the container, through the network's render data, which routes taps
     * on the click views to it; the container's own views stay.
     */
    @Override
    protected void bind(View container, List<View> clickViews, int adPos) {
        View adView = provider.getView();
        if (adView == null || !(container instanceof ViewGroup) || adView.getParent() != null && adView.getParent().getParent() == container) {
            return;
        }
        ((ViewGroup) container).addView(getLxNativeData().bindAdToView(new FrameLayout(adView.getContext()), clickViews,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onEvent(AdEvent2 event) {
        switch (event.getType()) {
            case 103:
            case 104:
                onAdExposed();
                break;
            case 105:
                onAdClicked();
                break;
            default:
                break;
        }
    }

    @Override
    public void adDestroy() {
        provider.de();
    }
}
