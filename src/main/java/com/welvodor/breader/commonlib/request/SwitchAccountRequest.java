/*
 * Posts an empty parameter map to the switch account endpoint at construction, with no session or
 * account value in it.
 */
package com.welvodor.breader.commonlib.request;

import com.welvodor.breader.commonlib.external.BaseRequest;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Tells the server that the device's user changed account. */
public class SwitchAccountRequest extends BaseRequest {

    public SwitchAccountRequest(HttpCallback callback) {
        super(null, callback);
        Map<String, String> params = new HashMap<>();
        onStartTaskPost(PlatformConfig.getApiHost() + "/user/switchAccount", params, "");
    }

    @Override
    public Object onParserData(JSONObject data) throws Exception {
        // Parses nothing, so every response yields null whatever its code.
        return null;
    }
}
