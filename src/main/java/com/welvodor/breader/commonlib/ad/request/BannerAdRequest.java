/*
 * Posts a position number and a wanted count to the banner endpoint as soon as it is constructed.
 * When the response code is 100, it parses the data string into a BookAdResListModel; otherwise it
 * gives null.
 */
package com.welvodor.breader.commonlib.ad.request;

import com.colossus.common.utils.GsonUtils;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.BookAdResListModel;
import com.welvodor.breader.commonlib.external.BaseRequest;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Up to count ads of a banner position, as a BookAdResListModel. */
public class BannerAdRequest extends BaseRequest {

    public BannerAdRequest(AdConfigModel.AdPosItem adPosItem, int count, HttpCallback callback) {
        super(null, callback);
        Map<String, String> params = new HashMap<>();
        // adPosItem must be non-null, since only its position number is read. Count goes as text,
        // so 3 is sent as "3".
        params.put("adPos", String.valueOf(adPosItem.adPos));
        params.put("count", String.valueOf(count));
        onStartTaskPost(PlatformConfig.getApiHost() + "/ad/bannerAd", params, "");
    }

    @Override
    public Object onParserData(JSONObject data) throws Exception {
        // Any code other than 100 gives null, so the callback must check for it.
        return responseCode == 100 ? GsonUtils.GsonToBean(data.optString("data"), BookAdResListModel.class) : null;
    }
}
