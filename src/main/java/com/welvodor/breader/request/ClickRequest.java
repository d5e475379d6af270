/*
 * Sends the click report to the user API's push/click endpoint from the constructor, so each new
 * instance posts once. Unlike the registration upload, it sends no push id and passes null where
 * that request passes a uuid.
 */
package com.welvodor.breader.request;

import com.welvodor.breader.commonlib.external.BaseRequest;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.external.VisitorManager;
import com.welvodor.breader.commonlib.helper.UmengPushHelper;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.push.utils.PushUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Reports a clicked push message: its scheme, the visitor and the push channel's code. */
public class ClickRequest extends BaseRequest {

    public ClickRequest(String scheme, HttpCallback callback) {
        super(null, callback);
        Map<String, String> params = new HashMap<>();
        params.put("scheme", scheme);
        params.put("visitorId", VisitorManager.getVisitorId());
        params.put("pushPlatform", PushUtils.getPlatformType(UmengPushHelper.getInstance().getPlatform()));
        onStartTaskPost(PlatformConfig.getApiHost() + "/user_api/push/click", params, null);
    }

    @Override
    public Object onParserData(JSONObject data) {
        // The data field is returned as it is, or null when absent, whatever the response code.
        return data.opt("data");
    }
}
