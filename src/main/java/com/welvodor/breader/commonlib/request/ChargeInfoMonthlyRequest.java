/*
 * Builds the session, source and listen-book flag into a POST to the monthly charge info endpoint
 * at construction, and parses a code 100 answer into a ChargeInfoMonthlyModel.
 */
package com.welvodor.breader.commonlib.request;

import android.app.Activity;

import com.colossus.common.utils.GsonUtils;
import com.welvodor.breader.commonlib.external.BaseRequest;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.external.VisitorManager;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.commonlib.model.ChargeInfoMonthlyModel;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Fetches the user's VIP state and the monthly plans, for the screen named by source. */
public class ChargeInfoMonthlyRequest extends BaseRequest {

    public ChargeInfoMonthlyRequest(Activity activity, boolean isListenBook, HttpCallback callback) {
        // Leaves source null, which the main constructor sends as an empty string.
        this(activity, null, isListenBook, callback);
    }

    public ChargeInfoMonthlyRequest(Activity activity, String source, boolean isListenBook, HttpCallback callback) {
        super(activity, callback);
        Map<String, String> params = new HashMap<>();
        params.put("session", VisitorManager.getSession());
        // Mapped to an empty string so the source key is always present, even from the
        // three-argument constructor.
        params.put("source", source == null ? "" : source);
        params.put("isListenBook", isListenBook ? "1" : "0");
        onStartTaskPost(PlatformConfig.getApiHost() + "/user_api/vip/chargeInfoMonthly", params, null);
    }

    @Override
    public Object onParserData(JSONObject data) throws Exception {
        // Any code other than 100 yields null, so the callback must handle a null result.
        return responseCode == 100 ? GsonUtils.GsonToBean(data.optString("data"), ChargeInfoMonthlyModel.class) : null;
    }
}
