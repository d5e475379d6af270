package com.colossus.common;

import android.app.Application;

import com.bikann.nutreader.R;
import com.dm.sdk.ads.DMAdSdk;
import com.dm.sdk.common.config.DMConfig;
import com.welvodor.breader.commonlib.external.ActivityStack;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.welvodor.breader.push.PushManager;

/** The app's Application: holds the context for the code that reads AppContextHolder. */
public class CommonApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.globalContext = this;
        // Sensors Data, which the app's events (BKBaseEvent) report to; res/values/config.xml.
        SensorsDataAPI.startWithConfigOptions(this, new SAConfigOptions(getString(R.string.sensors_server_url)));
        ActivityStack.register(this);
        PushManager.getInstance().register(this);
        // The DM ad SDK; its server is res/values/config_dmsdk.xml dm_ads_server.
        DMAdSdk.getInstance().onAppCreate(this, new DMConfig());
        DMAdSdk.getInstance().init(this);
    }
}
