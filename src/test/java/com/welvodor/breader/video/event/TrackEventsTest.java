package com.welvodor.breader.video.event;

import static org.junit.Assert.assertEquals;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.api.ApiTestSupport;

@RunWith(RobolectricTestRunner.class)
public class TrackEventsTest {

    @Test
    public void dialogEventsReachSensorsDataWithTheirProperties() throws Exception {
        SensorsDataAPI.startWithConfigOptions(RuntimeEnvironment.getApplication(),
                new SAConfigOptions("").setNetworkTypePolicy(0));
        List<JSONObject> events = new CopyOnWriteArrayList<>();
        SensorsDataAPI.sharedInstance().addEventListener(new SAEventListener() {
            public void trackEvent(JSONObject event) { events.add(event); }
            public void login() { }
            public void logout() { }
            public void identify() { }
            public void resetAnonymousId() { }
        });
        DialogClickEvent.trackRetentionDialogClickEvent("7", "Drama", 2);
        DialogClickEvent.trackUpdateDialogClickEvent(3);
        DialogExposureEvent2.trackUpdateDialogExposureEvent(3);
        ApiTestSupport.await(() -> events.size() == 3);

        JSONObject retention = events.get(0).getJSONObject("properties");
        assertEquals("DialogClick", events.get(0).getString("event"));
        assertEquals("退出推荐弹窗推剧", retention.getString("lw_click_name"));
        assertEquals("7", retention.getString("lw_collectionId"));
        assertEquals(2, retention.getInt("lw_order"));
        assertEquals("强制更新--点击下载", events.get(1).getJSONObject("properties").getString("lw_click_name"));
        assertEquals("DialogExposure", events.get(2).getString("event"));
        assertEquals("强制升级弹窗", events.get(2).getJSONObject("properties").getString("lw_page_name"));
    }
}
