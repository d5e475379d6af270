/*
 * From its constructor, posts the comma-separated ids of the removed books to the delete endpoint
 * with no context and no callback, so nothing here hears the outcome.
 */
package com.welvodor.breader.bookshelf.request;

import com.welvodor.breader.commonlib.external.BaseRequest;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Removes the books with these ids ("12,34") from the server's copy of the shelf. */
public class BookshelfDeleteRequest extends BaseRequest {

    public BookshelfDeleteRequest(String bookIds) {
        super(null, null);
        Map<String, String> params = new HashMap<>();
        params.put("bookIds", bookIds);
        onStartTaskPost(PlatformConfig.getApiHost() + "/bookshelf/delete", params, "");
    }

    @Override
    public Object onParserData(JSONObject data) throws Exception {
        // Nothing is read from the reply, whatever its code.
        return null;
    }
}
