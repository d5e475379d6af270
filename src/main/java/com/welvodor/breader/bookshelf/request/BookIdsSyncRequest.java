/*
 * From its constructor, posts the shelf's comma-separated book ids to the sync endpoint with no
 * context and no callback, so nothing here hears the outcome.
 */
package com.welvodor.breader.bookshelf.request;

import com.welvodor.breader.commonlib.external.BaseRequest;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Sends the shelf's book ids in shelf order ("12,34") to the server's copy of the shelf. */
public class BookIdsSyncRequest extends BaseRequest {

    public BookIdsSyncRequest(String bookIds) {
        super(null, null);
        Map<String, String> params = new HashMap<>();
        params.put("bookIds", bookIds);
        onStartTaskPost(PlatformConfig.getApiHost() + "/bookshelf/syncIds", params, "");
    }

    @Override
    public Object onParserData(JSONObject data) throws Exception {
        // Nothing is read from the reply, whatever its code.
        return null;
    }
}
