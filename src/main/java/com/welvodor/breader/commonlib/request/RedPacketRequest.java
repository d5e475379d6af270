/*
 * Posts with no parameters to the red-packet take endpoint when constructed. Unlike the config and
 * charge requests, it passes an empty string, not null, as the last argument.
 */
package com.welvodor.breader.commonlib.request;

import com.colossus.common.utils.GsonUtils;
import com.welvodor.breader.commonlib.external.BaseRequest;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.commonlib.model.RedPacketInfoModel;

import org.json.JSONObject;

import java.util.HashMap;

/** Takes a red packet for an ad that was clicked through: code 100 gives a RedPacketInfoModel. */
public class RedPacketRequest extends BaseRequest {
    public RedPacketRequest(HttpCallback callback) {
        super(null, callback);
        onStartTaskPost(PlatformConfig.getApiHost() + "/lucky_api/redPacket/take", new HashMap<>(), "");
    }

    @Override
    public Object onParserData(JSONObject data) throws Exception {
        // Null for any code but 100, so callers must check the result before reading the model.
        return responseCode == 100 ? GsonUtils.GsonToBean(data.optString("data"), RedPacketInfoModel.class) : null;
    }
}
