/*
 * Builds order parameters from the chosen recharge option and posts them to the WeChat order
 * endpoint as soon as it is constructed. A reply with code 100 and a data object becomes a
 * VideoWxRechargeModel for the callback. Anything else yields null.
 */
package com.welvodor.breader.bookstore.video.request;

import android.app.Activity;

import com.google.gson.Gson;
import com.welvodor.breader.commonlib.external.BaseRequest;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.commonlib.model.VideoWxRechargeModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Places a WeChat-pay order for a recharge option; the callback gets the order to pay. */
public class WechatPayRequest extends BaseRequest {

    public WechatPayRequest(Activity activity, String productId, String productType, String contentId, String pageSource, HttpCallback callback) {
        super(activity, callback);
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("productType", productType);
        // Null contentId and pageSource are sent as empty strings so both keys are always present.
        // productId and productType are put as given.
        params.put("contentId", contentId == null ? "" : contentId);
        params.put("pageSource", pageSource == null ? "" : pageSource);
        onStartTaskPost(PlatformConfig.getApiHost() + "/video_api/recharge/wxOrder", params, "");
    }

    @Override
    public Object onParserData(JSONObject data) throws Exception {
        JSONObject body = data.optJSONObject("data");
        // Returns null on any code other than 100 or when the data object is missing, so the
        // callback must check for null.
        return responseCode == 100 && body != null ? new Gson().fromJson(body.toString(), VideoWxRechargeModel.class) : null;
    }
}
