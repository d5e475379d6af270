/*
 * From its constructor, starts a post with no parameters to the notice endpoint. It reads the
 * reply's data field into a NoticeModel for the callback's side.
 */
package com.welvodor.breader.bookshelf.request;

import android.content.Context;

import com.colossus.common.utils.GsonUtils;
import com.welvodor.breader.commonlib.external.BaseRequest;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.bookshelf.model.NoticeModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** The notices shown on the shelf. */
public class NoticeRequest extends BaseRequest {

    public NoticeRequest(Context context, HttpCallback callback) {
        super(context, callback);
        Map<String, String> params = new HashMap<>();
        onStartTaskPost(PlatformConfig.getApiHost() + "/bookshelf/notice", params, "");
    }

    @Override
    public Object onParserData(JSONObject data) throws Exception {
        // Any responseCode other than 100 gives null, and optString gives an empty string when
        // data is absent.
        return responseCode == 100 ? GsonUtils.GsonToBean(data.optString("data"), NoticeModel.class) : null;
    }
}
