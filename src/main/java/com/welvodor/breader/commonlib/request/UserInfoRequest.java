/*
 * Posts the stored session to the user info endpoint as soon as the object is built. onParserData
 * turns the reply's data field into a UserInfo when responseCode is 100. onRequestSuccess stores
 * that object in VisitorManager before handing it on to super.
 */
package com.welvodor.breader.commonlib.request;

import com.colossus.common.utils.GsonUtils;
import com.welvodor.breader.commonlib.external.BaseRequest;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.external.VisitorManager;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.commonlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Fetches the signed-in user's info and keeps it in VisitorManager; the callback may be null. */
public class UserInfoRequest extends BaseRequest {

    /**
     * Building the object is enough to send the request, and the session is read at that moment
     * rather than when the reply arrives.
     */
    public UserInfoRequest(HttpCallback callback) {
        super(null, callback);
        Map<String, String> params = new HashMap<>();
        params.put("session", VisitorManager.getSession());
        onStartTaskPost(PlatformConfig.getApiHost() + "/user_api/user/info", params, null);
    }

    @Override
    public Object onParserData(JSONObject data) throws Exception {
        // Any code other than 100 yields null, so data is a UserInfo only on code 100.
        return responseCode == 100 ? GsonUtils.GsonToBean(data.optString("data"), UserInfo.class) : null;
    }

    @Override
    public void onRequestSuccess(Object data) {
        // The info is stored before super runs, so anything super triggers already sees it in
        // VisitorManager.
        VisitorManager.getInstance().setUserInfo((UserInfo) data);
        super.onRequestSuccess(data);
    }
}
