package com.welvodor.breader.commonlib.request;

import com.colossus.common.utils.GsonUtils;
import com.welvodor.breader.commonlib.external.BaseRequest;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.external.VisitorManager;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.commonlib.model.UserInfo;

import java.util.HashMap;

import org.json.JSONObject;

/** Fetches the user's info and keeps it in VisitorManager; the callback may be null. */
public class UserInfoRequest extends BaseRequest {

    public UserInfoRequest(HttpCallback callback) {
        super(null, callback);
        onStartTaskPost(PlatformConfig.getApiHost() + "/user_api/user/info", new HashMap<>(), "");
    }

    @Override
    public Object onParserData(JSONObject data) throws Exception {
        if (responseCode != 100) {
            return null;
        }
        UserInfo info = GsonUtils.GsonToBean(data.optString("data"), UserInfo.class);
        VisitorManager.getInstance().setUserInfo(info);
        return info;
    }
}
