package com.welvodor.breader.commonlib.advertisement.config;

import android.text.TextUtils;

import com.welvodor.breader.commonlib.advertisement.model.InteractBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad config the API answers: the ad positions, the interactive ads, the global switch and the
 * user's ad limit.
 */
public class AdConfigModel {
    /** Advertiser ids: the ad network a position is served by. */
    public static final int ADVERTISER_LENOVO = 48;
    public static final int ADVERTISER_MAD = 4096;
    /** Ad formats of a position. */
    public static final int AD_TYPE_NATIVE = 0;
    public static final int AD_TYPE_REWARD_VIDEO = 1;
    public static final int AD_TYPE_FULL_SCREEN_VIDEO = 2;

    public boolean adSwitch = true;
    public boolean userLimit;
    public boolean liveAdStyle;
    public List<AdPosItem> adPosList;
    public List<InteractBean> interactList;
    /** Each network's app id, by advertiser id. */
    public Map<String, String> adnAppIds;

    /** One ad position: where it shows and which network and code id fill it. */
    public static class AdPosItem {
        public int adPos;
        public String adCodeId;
        public int advertiserId;
        public int adCount;
        public int adType;
        /** 5: an own ad built from opAdInfo, fetched from no network. */
        public int adApiType;
        public boolean shake;
        /** The position's ads get the larger "mistouch" click area (AdTouchManager). */
        public boolean misTouch;
        public OpAdInfo opAdInfo;
        /** The code id the mediation SDK actually filled the position with. */
        public String cachedRealCodeId;
        public transient Map<String, String> statParams;

        public int getAdPos() {
            return adPos;
        }

        public int getAdvertiserId() {
            return advertiserId;
        }

        public String getAdnCodeId() {
            return TextUtils.isEmpty(cachedRealCodeId) ? adCodeId : cachedRealCodeId;
        }

        public boolean shakeAdCode() {
            return shake;
        }

        public void putStatParam(String key, String value) {
            if (statParams == null) {
                statParams = new HashMap<>();
            }
            statParams.put(key, value);
        }
    }

    /** An own (operation) ad: a picture and the scheme a tap opens. */
    public static class OpAdInfo {
        public String pic;
        public String scheme;
        public String title;
    }
}
