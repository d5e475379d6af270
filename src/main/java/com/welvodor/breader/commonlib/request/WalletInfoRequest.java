/*
 * Sends the stored session to the wallet info endpoint on construction. When the reply's code is
 * 100, it parses the reply's data field into a WalletUserInfo for the callback. Unlike the user
 * info request, it keeps nothing itself.
 */
package com.welvodor.breader.commonlib.request;

import com.colossus.common.utils.GsonUtils;
import com.welvodor.breader.commonlib.external.BaseRequest;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.external.VisitorManager;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.commonlib.model.WalletUserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Fetches the signed-in user's wallet (coins and their worth). */
public class WalletInfoRequest extends BaseRequest {

    /**
     * The constructor sends the request, and the session is read now, not when the reply comes
     * back.
     */
    public WalletInfoRequest(HttpCallback callback) {
        super(null, callback);
        Map<String, String> params = new HashMap<>();
        params.put("session", VisitorManager.getSession());
        onStartTaskPost(PlatformConfig.getApiHost() + "/user_api/wallet/info", params, null);
    }

    @Override
    public Object onParserData(JSONObject data) throws Exception {
        // Other codes give null instead of a WalletUserInfo.
        return responseCode == 100 ? GsonUtils.GsonToBean(data.optString("data"), WalletUserInfo.class) : null;
    }
}
