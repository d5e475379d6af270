// Stand-in for the vivo ad SDK (not served): the members the app calls; its ads come from the ad-server stand-in.
package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.ArrayList;
import java.util.List;

import stubs.adserver.AdServerClient;

/** One loaded vivo native ad: its material, its bid, and the views it is registered with. */
public class NativeResponse {
    private final AdServerClient.Ad ad;
    private final NativeAdListener listener;

    public NativeResponse(AdServerClient.Ad ad, NativeAdListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    public String getTitle() {
        return ad.title;
    }

    public String getDesc() {
        return ad.description;
    }

    public String getIconUrl() {
        return ad.iconUrl;
    }

    /** 4 video, 2 one big image, 1 several images. */
    public int getMaterialMode() {
        if (ad.videoUrl != null && !ad.videoUrl.isEmpty()) {
            return 4;
        }
        return ad.imageUrls.size() > 1 ? 1 : 2;
    }

    public List<String> getImgUrl() {
        return ad.imageUrls;
    }

    public int[] getImgDimensions() {
        return new int[]{ad.width, ad.height};
    }

    /** 2 an app download, 1 a web page. */
    public int getAdType() {
        return ad.download ? 2 : 1;
    }

    public int getPrice() {
        return (int) ad.price;
    }

    public void sendWinNotification(int price) {
        AdServerClient.track(fill(ad.winUrls, price, 0));
    }

    public void sendLossNotification(int reason, int winPrice) {
        List<String> loss = new ArrayList<>();
        if (ad.lossUrl != null && !ad.lossUrl.isEmpty()) {
            loss.add(ad.lossUrl);
        }
        AdServerClient.track(fill(loss, winPrice, reason));
    }

    public void registerView(VivoNativeAdContainer container, View unused, View clickView) {
        registerView(container, unused, clickView, null);
    }

    /** Counts the exposure; a tap on the click view is a click. */
    public void registerView(VivoNativeAdContainer container, View unused, View clickView, NativeVideoView videoView) {
        if (clickView != null) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdServerClient.track(ad.clickUrls);
                    listener.onClick(NativeResponse.this);
                }
            });
        }
        AdServerClient.track(ad.impressionUrls);
        listener.onAdShow(this);
    }

    private static List<String> fill(List<String> urls, int price, int code) {
        List<String> filled = new ArrayList<>();
        for (String url : urls) {
            filled.add(url.replace("{PRICE}", String.valueOf(price)).replace("{ERROR_CODE}", String.valueOf(code)));
        }
        return filled;
    }
}
