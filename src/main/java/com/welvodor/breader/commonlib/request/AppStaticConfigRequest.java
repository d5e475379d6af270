/*
 * Posts an empty parameter map to the static config endpoint as soon as it is constructed, then
 * saves the returned data string to preferences under AppConfigManager's key.
 */
package com.welvodor.breader.commonlib.request;

import com.colossus.common.utils.PreferenceUtils;
import com.welvodor.breader.commonlib.config.AppConfigManager;
import com.welvodor.breader.commonlib.external.BaseRequest;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;

import java.util.HashMap;

import org.json.JSONObject;

/** Fetches the app's static configuration and keeps it where AppConfigManager reads it. */
public class AppStaticConfigRequest extends BaseRequest {

    public AppStaticConfigRequest(HttpCallback callback) {
        super(null, callback);
        onStartTaskPost(PlatformConfig.getApiHost() + "/config_api/static", new HashMap<>(), null);
    }

    @Override
    public Object onParserData(JSONObject data) {
        String config = data.optString("data");
        // Only code 100 overwrites the saved copy, so any other code keeps the last saved config.
        // The string is still returned either way, and it is empty when data is missing.
        if (responseCode == 100) {
            PreferenceUtils.setPreferences(AppConfigManager.KEY_APP_STATIC_CONFIG, config);
        }
        return config;
    }
}
