/*
 * Posts the drama id to the video API's catalogue endpoint from the constructor. The reply's data
 * array is parsed with Gson into a list of CatalogueGroup, matching JSON keys to the bean's public
 * field names.
 */
package com.welvodor.breader.video.request;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvodor.breader.commonlib.external.BaseRequest;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.video.play.bean.CatalogueGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Fetches a drama's catalogue: its groups of episodes, each with the user's lock state. */
public class CatalogueRequest extends BaseRequest {

    public CatalogueRequest(Activity activity, String dramaId, HttpCallback callback) {
        super(activity, callback);
        Map<String, String> params = new HashMap<>();
        // A null id is sent as an empty string rather than left out of the map.
        params.put("dramaId", dramaId == null ? "" : dramaId);
        onStartTaskPost(PlatformConfig.getApiHost() + "/video_api/drama/catalogue", params, "");
    }

    @Override
    public Object onParserData(JSONObject data) throws Exception {
        JSONArray groups = data.optJSONArray("data");
        // A code other than 100, or a data field that is missing or not an array, yields an empty
        // list instead of null.
        if (responseCode != 100 || groups == null) {
            return new ArrayList<CatalogueGroup>();
        }
        // The TypeToken keeps the element type, so Gson builds CatalogueGroup objects rather than
        // generic maps.
        List<CatalogueGroup> list = new Gson().fromJson(groups.toString(), new TypeToken<List<CatalogueGroup>>() {
        }.getType());
        return list;
    }
}
