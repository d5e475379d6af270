package com.welvodor.breader.commonlib.request;

import com.welvodor.breader.commonlib.external.BaseRequest;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;

import org.json.JSONObject;

import java.util.HashMap;

/** Tells the server a payment went through, so it refreshes the user's VIP state. */
public class PaySuccessSyncRequest extends BaseRequest {
    public PaySuccessSyncRequest(HttpCallback callback) {
        super(null, callback);
        onStartTaskPost(PlatformConfig.getApiHost() + "/user_api/vip/paySuccessSync", new HashMap<>(), null);
    }

    @Override
    public Object onParserData(JSONObject data) {
        return null;
    }
}
