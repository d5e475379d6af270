/*
 * Posts the push registration to the user API's push/register endpoint as soon as an instance is
 * built. onParserData returns the reply's data field as it is.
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

/**
 * Uploads the visitor's push registration: the id and channel that UmengPushHelper holds (the
 * channel as PushUtils.getPlatformType's code), with the given type and uuid.
 */
public class ApiRequest extends BaseRequest {

    public ApiRequest(String uuid, String type, HttpCallback callback) {
        // No activity is handed to the base request, only the callback.
        super(null, callback);
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("visitorId", VisitorManager.getVisitorId());
        params.put("pushId", UmengPushHelper.getInstance().getRegId());
        params.put("pushPlatform", PushUtils.getPlatformType(UmengPushHelper.getInstance().getPlatform()));
        // The post starts from the constructor, so creating an instance sends it once. The uuid
        // goes in as onStartTaskPost's third argument.
        onStartTaskPost(PlatformConfig.getApiHost() + "/user_api/push/register", params, uuid);
    }

    @Override
    public Object onParserData(JSONObject data) {
        // opt returns the data value whatever its type, or null when the key is absent. No
        // response code is checked here.
        return data.opt("data");
    }
}
