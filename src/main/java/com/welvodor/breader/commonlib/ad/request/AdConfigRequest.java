/*
 * Posts to one of two ad endpoints as soon as it is constructed, chosen by adPos. It parses the
 * reply's data string into the matching model, or gives null when the response code is not 100.
 */
package com.welvodor.breader.commonlib.ad.request;

import com.colossus.common.utils.GsonUtils;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.external.BaseRequest;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the API for the ad config (adPos 0: an AdConfigModel) or for one position (an
 * AdConfigModel.AdPosItem).
 */
public class AdConfigRequest extends BaseRequest {
    private final int adPos;

    public AdConfigRequest(int adPos, HttpCallback callback) {
        // No activity is passed, so this request is not tied to a screen.
        super(null, callback);
        this.adPos = adPos;
        Map<String, String> params = new HashMap<>();
        String path = "/ad_api/ad/config";
        // adPos above 0 asks for that one position. 0 or a negative number asks for the whole
        // config with no parameters.
        if (adPos > 0) {
            path = "/ad_api/ad/pos";
            params.put("adPos", String.valueOf(adPos));
        }
        onStartTaskPost(PlatformConfig.getApiHost() + path, params, "");
    }

    @Override
    public Object onParserData(JSONObject data) throws Exception {
        // Any response code other than 100 gives null.
        if (responseCode != 100) {
            return null;
        }
        String json = data.optString("data");
        // The kept adPos makes the parser pick the type the request asked for. For example, adPos
        // 7 parses an AdPosItem, while adPos 0 parses an AdConfigModel.
        return adPos > 0 ? GsonUtils.GsonToBean(json, AdConfigModel.AdPosItem.class)
                : GsonUtils.GsonToBean(json, AdConfigModel.class);
    }
}
