/*
 * Posts to the recharge-list endpoint as soon as it is constructed, with no parameters. It turns
 * the reply's data object into the list of recharge options that the callback receives.
 */
package com.welvodor.breader.bookstore.video.request;

import android.app.Activity;

import com.google.gson.Gson;
import com.welvodor.breader.bookstore.video.bean.RechargeBean;
import com.welvodor.breader.commonlib.external.BaseRequest;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/** Fetches the recharge options; the callback gets their list (empty when there are none). */
public class RechargeListRequest extends BaseRequest {

    public RechargeListRequest(Activity activity, HttpCallback callback) {
        super(activity, callback);
        // The request starts from the constructor, so building this object sends it.
        onStartTaskPost(PlatformConfig.getApiHost() + "/video_api/recharge/list", new HashMap<>(), "");
    }

    @Override
    public Object onParserData(JSONObject data) throws Exception {
        JSONObject body = data.optJSONObject("data");
        // Parses only when the response code is 100 and a data object is present.
        RechargeBean bean = responseCode == 100 && body != null ? new Gson().fromJson(body.toString(), RechargeBean.class) : null;
        // Any other reply, or a bean with no list, yields a new empty list, so this parser never
        // hands the callback null.
        return bean == null || bean.list == null ? new ArrayList<RechargeBean.RechargeItem>() : bean.list;
    }
}
