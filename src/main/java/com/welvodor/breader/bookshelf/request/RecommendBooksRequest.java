/*
 * From its constructor, posts the requested page number to the recommend endpoint. It reads the
 * reply's data field into a BookshelfRecommendModel.
 */
package com.welvodor.breader.bookshelf.request;

import android.content.Context;

import com.colossus.common.utils.GsonUtils;
import com.welvodor.breader.commonlib.external.BaseRequest;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.bookshelf.model.BookshelfRecommendModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** One page of books the server recommends for the shelf. */
public class RecommendBooksRequest extends BaseRequest {

    public RecommendBooksRequest(Context context, int page, HttpCallback callback) {
        super(context, callback);
        Map<String, String> params = new HashMap<>();
        // The page goes as a decimal string, e.g. page 2 is sent as "2".
        params.put("page", String.valueOf(page));
        onStartTaskPost(PlatformConfig.getApiHost() + "/bookshelf/recommend", params, "");
    }

    @Override
    public Object onParserData(JSONObject data) throws Exception {
        // Only responseCode 100 is parsed; any other code gives null, and optString gives an empty
        // string when data is absent.
        return responseCode == 100 ? GsonUtils.GsonToBean(data.optString("data"), BookshelfRecommendModel.class) : null;
    }
}
