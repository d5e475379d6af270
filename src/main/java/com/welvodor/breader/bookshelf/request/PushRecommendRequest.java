/*
 * From its constructor, starts a post with no parameters to the push-recommend endpoint. It reads
 * the reply's data field into a BookshelfPushRecommendModel, the same model the add request
 * answers with.
 */
package com.welvodor.breader.bookshelf.request;

import android.content.Context;

import com.colossus.common.utils.GsonUtils;
import com.welvodor.breader.commonlib.external.BaseRequest;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.bookshelf.model.BookshelfPushRecommendModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** The books the server puts on the user's shelf. */
public class PushRecommendRequest extends BaseRequest {

    public PushRecommendRequest(Context context, HttpCallback callback) {
        super(context, callback);
        Map<String, String> params = new HashMap<>();
        onStartTaskPost(PlatformConfig.getApiHost() + "/bookshelf/pushRecommend", params, "");
    }

    @Override
    public Object onParserData(JSONObject data) throws Exception {
        // Only responseCode 100 is parsed; other codes yield null.
        return responseCode == 100 ? GsonUtils.GsonToBean(data.optString("data"), BookshelfPushRecommendModel.class) : null;
    }
}
