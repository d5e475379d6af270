package com.welvodor.breader.commonlib.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welvodor.breader.commonlib.ad.callback.NativeAdFetchCallback;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigManager;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.CachedAd;
import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {
    private final int[] failCode = {0};

    private final NativeAdManager.FetchAdCallback byPos = new NativeAdManager.FetchAdCallback() {
        @Override
        public void fetchAdSuccess(CachedAd ad, AdConfigModel.AdPosItem adPosItem) {
        }

        @Override
        public void fetchAdFail(int error, String msg, AdConfigModel.AdPosItem adPosItem) {
            failCode[0] = error;
        }
    };

    @Test
    public void unknownPositionAndUnservedNetworkReachTheFailCallback() {
        AdConfigModel model = new AdConfigModel();
        model.adPosList = new ArrayList<>();
        AdConfigModel.AdPosItem item = new AdConfigModel.AdPosItem();
        item.adPos = 18;
        item.advertiserId = 7777;
        model.adPosList.add(item);
        AdConfigManager.getInstance().setAdConfig(model);

        NativeAdManager.getInstance().fetchNativeAd(12345, byPos);
        assertEquals(NativeAdManager.ERROR_NO_AD_POS, failCode[0]);

        NativeAdManager.getInstance().fetchNativeAd(RuntimeEnvironment.getApplication(),
                AdConfigManager.getAvailableAdPosItemAndSupplement(18), new NativeAdFetchCallback() {
                    @Override
                    public void onFetchSucc(CachedNativeAd cachedNativeAd) {
                    }

                    @Override
                    public void onFetchFail(int code, String msg, AdConfigModel.AdPosItem adPosItem) {
                        failCode[0] = code;
                    }
                });
        assertEquals(NativeAdManager.ERROR_NO_ADAPTER, failCode[0]);

        model.adSwitch = false;
        assertNull(AdConfigManager.getAvailableAdPosItemAndSupplement(18));
    }
}
