/*
 * Requests the user's lucky prize from the server. The constructor posts at once to the luckyPrize
 * path on the API host, with no parameters. The JSON reply is later parsed by onParserData into a
 * LuckyPrizeInfo.
 */
package com.welvodor.breader.commonlib.ad.request;

import android.content.Context;

import com.colossus.common.utils.GsonUtils;
import com.welvodor.breader.commonlib.external.BaseRequest;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.commonlib.model.LuckyPrizeInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** The user's lucky prize (the shelf's reward entry). */
public class LuckyPrizeRequest extends BaseRequest {

    public LuckyPrizeRequest(Context context, HttpCallback callback) {
        super(context, callback);
        Map<String, String> params = new HashMap<>();
        // Creating the object sends the request, because it starts here in the constructor; the
        // parameter map stays empty.
        onStartTaskPost(PlatformConfig.getApiHost() + "/ad/luckyPrize", params, "");
    }

    @Override
    public Object onParserData(JSONObject data) throws Exception {
        // Only response code 100 yields a bean, built from the string in the "data" field; any
        // other code gives null.
        return responseCode == 100 ? GsonUtils.GsonToBean(data.optString("data"), LuckyPrizeInfo.class) : null;
    }
}
