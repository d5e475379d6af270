/*
 * Posts the session to the coin mall login endpoint from the constructor, tied to the given
 * activity. The reply is parsed into a CoinMallModel.
 */
package com.welvodor.breader.usercenter.request;

import androidx.fragment.app.FragmentActivity;

import com.colossus.common.utils.GsonUtils;
import com.welvodor.breader.commonlib.external.BaseRequest;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.external.VisitorManager;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.usercenter.model.CoinMallModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Fetches the coin mall's sign-in link for the user. */
public class CoinMallRequest extends BaseRequest {

    public CoinMallRequest(FragmentActivity activity, HttpCallback callback) {
        super(activity, callback);
        Map<String, String> params = new HashMap<>();
        params.put("session", VisitorManager.getSession());
        onStartTaskPost(PlatformConfig.getApiHost() + "/user_api/coinMall/login", params, null);
    }

    @Override
    public Object onParserData(JSONObject data) throws Exception {
        // Only response code 100 is parsed: the data field is read as a string and turned into the
        // bean by GsonUtils. Any other code hands null to the callback.
        return responseCode == 100 ? GsonUtils.GsonToBean(data.optString("data"), CoinMallModel.class) : null;
    }
}
