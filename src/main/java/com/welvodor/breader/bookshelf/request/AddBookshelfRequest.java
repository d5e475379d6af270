/*
 * From its constructor, posts the comma-separated book ids under the key bookIds to the add
 * endpoint on the API host. It turns the reply's data field into a BookshelfPushRecommendModel.
 */
package com.welvodor.breader.bookshelf.request;

import android.content.Context;

import com.colossus.common.utils.GsonUtils;
import com.welvodor.breader.bookshelf.model.BookshelfPushRecommendModel;
import com.welvodor.breader.commonlib.external.BaseRequest;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Puts the books with these ids ("12,34") on the server's copy of the shelf; answers the books. */
public class AddBookshelfRequest extends BaseRequest {

    public AddBookshelfRequest(Context context, String bookIds, HttpCallback callback) {
        super(context, callback);
        Map<String, String> params = new HashMap<>();
        params.put("bookIds", bookIds);
        onStartTaskPost(PlatformConfig.getApiHost() + "/bookshelf/add", params, "");
    }

    @Override
    public Object onParserData(JSONObject data) throws Exception {
        // Only responseCode 100 is parsed; any other code yields null, and optString gives an
        // empty string when data is absent.
        return responseCode == 100 ? GsonUtils.GsonToBean(data.optString("data"), BookshelfPushRecommendModel.class) : null;
    }
}
