/*
 * From its constructor, starts a post with no parameters to the banner endpoint. It reads the
 * reply's data field into a BannerRecommendModel.
 */
package com.welvodor.breader.bookshelf.request;

import android.content.Context;

import com.colossus.common.utils.GsonUtils;
import com.welvodor.breader.commonlib.external.BaseRequest;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.bookshelf.model.BannerRecommendModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** The recommendation banners above the shelf. */
public class BannerRecommendRequest extends BaseRequest {

    public BannerRecommendRequest(Context context, HttpCallback callback) {
        super(context, callback);
        Map<String, String> params = new HashMap<>();
        // The map stays empty; no fields are sent.
        onStartTaskPost(PlatformConfig.getApiHost() + "/bookshelf/banner", params, "");
    }

    @Override
    public Object onParserData(JSONObject data) throws Exception {
        // Any responseCode other than 100 gives null instead of a model, and optString gives an
        // empty string when data is absent.
        return responseCode == 100 ? GsonUtils.GsonToBean(data.optString("data"), BannerRecommendModel.class) : null;
    }
}
