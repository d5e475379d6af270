/*
 * Holds one shared list of hot search words that request fills. onParserData parses the POST's
 * reply from its data string. success replaces the list and posts an event, so screens reread
 * getRecommendWords. A filled list stops further requests unless the call is forced, and a failed
 * request leaves the list as it was.
 */
package com.welvodor.breader.commonlib.helper;

import android.content.Context;

import com.colossus.common.utils.GsonUtils;
import com.welvodor.breader.commonlib.bus.SearchRecommendWordsArrivedEvent;
import com.welvodor.breader.commonlib.external.BaseRequest;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.commonlib.model.SearchHotModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The search words the search boxes show: fetched from the server once (or again when forced),
 * then SearchRecommendWordsArrivedEvent is posted.
 */
public class SearchHotWordsHelper {
    private static final SearchHotWordsHelper INSTANCE = new SearchHotWordsHelper();
    private final ArrayList<SearchHotModel.HotSearchBook> recommendWords = new ArrayList<>();

    public static SearchHotWordsHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the live list, not a copy, so its contents change when a later request succeeds.
     */
    public ArrayList<SearchHotModel.HotSearchBook> getRecommendWords() {
        return recommendWords;
    }

    public void request(Context context, boolean force) {
        // An empty list always leads to a request, so a first call, or a call after an empty
        // answer, tries again.
        if (!force && !recommendWords.isEmpty()) {
            return;
        }
        new BaseRequest(context, new HttpCallback() {
            @Override
            public void success(Object result) {
                recommendWords.clear();
                // A null parse result leaves the list empty, yet the event is still posted so
                // listeners see the cleared list.
                if (result != null) {
                    recommendWords.addAll(((SearchHotModel) result).hotSearchBooks);
                }
                EventBus.getDefault().post(new SearchRecommendWordsArrivedEvent());
            }

            @Override
            public void fail(String msg) {
            }
        }) {
            {
                onStartTaskPost(PlatformConfig.getApiHost() + "/search/hotWords", new HashMap<>(), "");
            }

            @Override
            public Object onParserData(JSONObject data) {
                return GsonUtils.GsonToBean(data.optString("data"), SearchHotModel.class);
            }
        };
    }
}
