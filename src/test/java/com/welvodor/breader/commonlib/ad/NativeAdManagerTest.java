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

import stubs.api.AdEndpoints;
import stubs.api.ApiTestSupport;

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
    public void configComesFromTheApiAndUnknownPositionsFail() throws Exception {
        ApiTestSupport.startApi();
        AdEndpoints.putPosition(600, 7777, AdConfigModel.AD_TYPE_NATIVE, 0);
        AdConfigManager.getInstance().requestAdConfig();
        ApiTestSupport.await(() -> AdConfigManager.isGlobalAdAvailable());
        assertEquals(AdConfigModel.ADVERTISER_LENOVO, AdConfigManager.getAvailableAdPosItemAndSupplement(18).getAdvertiserId());

        // A position added later is fetched on its first ask and there on the next.
        AdEndpoints.putPosition(601, 48, AdConfigModel.AD_TYPE_NATIVE, 0);
        assertNull(AdConfigManager.getAvailableAdPosItemAndSupplement(601));
        ApiTestSupport.await(() -> AdConfigManager.getAvailableAdPosItemAndSupplement(601) != null);

        NativeAdManager.getInstance().fetchNativeAd(12345, byPos);
        assertEquals(NativeAdManager.ERROR_NO_AD_POS, failCode[0]);

        NativeAdManager.getInstance().fetchNativeAd(RuntimeEnvironment.getApplication(),
                AdConfigManager.getAvailableAdPosItemAndSupplement(600), new NativeAdFetchCallback() {
                    @Override
                    public void onFetchSucc(CachedNativeAd cachedNativeAd) {
                    }

                    @Override
                    public void onFetchFail(int code, String msg, AdConfigModel.AdPosItem adPosItem) {
                        failCode[0] = code;
                    }
                });
        assertEquals(NativeAdManager.ERROR_NO_ADAPTER, failCode[0]);
    }
}
