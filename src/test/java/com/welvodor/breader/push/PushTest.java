/*
 * Tests push registration and notification handling with stubbed vendor clients and a stub API
 * server. Registering on a Xiaomi-branded device stores the vendor id in UmengPushHelper and
 * uploads it with platform code "1". A new Huawei token is stored and subscribed to one topic. A
 * clicked notification opens the home screen, carrying any scheme, or opens the welcome screen
 * when no visitor id is stored. PushUtils.getPlatformType supplies the platform codes.
 */
package com.welvodor.breader.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.api.ApiTestSupport.await;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.colossus.common.utils.PreferenceUtils;
import com.welvodor.breader.commonlib.external.ActivityStack;
import com.welvodor.breader.commonlib.helper.UmengPushHelper;
import com.welvodor.breader.push.bean.PushDataMessage;
import com.welvodor.breader.push.hwpush.HWPushMessageService;
import com.welvodor.breader.push.utils.PushUtils;
import com.welvodor.breader.view.BKHomeActivity;
import com.welvodor.breader.view.BKWelcomeActivity;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.Collections;
import java.util.Map;

import stubs.api.ApiTestSupport;
import stubs.api.PushEndpoints;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetOtherTestsActivities() {
        // ActivityStack is shared by every test in the process, so it is emptied before each test.
        ActivityStack.getStack().clear();
    }

    @Test
    public void registerOnXiaomiDeviceStoresTheIdAndUploadsIt() throws Exception {
        // With this brand set, register() takes the Xiaomi path, as the platform assertion below
        // shows.
        ShadowBuild.setBrand("Xiaomi");
        ApiTestSupport.startApi();
        PreferenceUtils.setPreferences("visitor_id", "v-1");

        PushManager.getInstance().register(app);
        // The upload is keyed by visitor id, so the test waits until the stub holds an entry for
        // "v-1".
        await(() -> PushEndpoints.registration("v-1") != null);

        String regId = MiPushClient.getRegId(app);
        assertEquals(regId, UmengPushHelper.getInstance().getRegId());
        assertEquals("xiaomi", UmengPushHelper.getInstance().getPlatform());
        assertEquals(regId, PushEndpoints.registration("v-1").get("pushId"));
        // "1" is the code that getPlatformType gives for "xiaomi".
        assertEquals("1", PushEndpoints.registration("v-1").get("pushPlatform"));
    }

    @Test
    public void huaweiNewTokenIsStoredAndSubscribed() {
        HWPushMessageService service = Robolectric.setupService(HWPushMessageService.class);
        String before = UmengPushHelper.getInstance().getRegId();
        // An empty token changes nothing: the stored id stays, and no topic is subscribed.
        service.onNewToken("");
        assertEquals(before, UmengPushHelper.getInstance().getRegId());
        assertTrue(topics().isEmpty());

        service.onNewToken("hw-token");
        assertEquals("hw-token", UmengPushHelper.getInstance().getRegId());
        assertEquals("huawei", UmengPushHelper.getInstance().getPlatform());
        assertEquals(Collections.singleton("breader_all"), topics());
    }

    @Test
    public void notificationClickOpensTheSchemeOrTheWelcomeScreen() {
        String scheme = "breader://book?id=7&userPushTaskId=12&source=push";
        PreferenceUtils.setPreferences("visitor_id", "v-1");
        // With a scheme and a visitor id, the home Intent carries the scheme in the
        // HOME_BUNDLE_KEY bundle.
        Intent home = click(Collections.singletonMap("scheme", scheme));
        assertEquals(BKHomeActivity.class.getName(), home.getComponent().getClassName());
        Bundle bundle = home.getBundleExtra(BKHomeActivity.HOME_BUNDLE_KEY);
        assertEquals(scheme, bundle.getString("scheme"));

        // Without a scheme, the home Intent has no extras at all.
        Intent plain = click(Collections.emptyMap());
        assertEquals(BKHomeActivity.class.getName(), plain.getComponent().getClassName());
        assertNull(plain.getExtras());

        // With an empty visitor id, the same click opens the welcome screen instead.
        PreferenceUtils.setPreferences("visitor_id", "");
        Intent welcome = click(Collections.singletonMap("scheme", scheme));
        assertEquals(BKWelcomeActivity.class.getName(), welcome.getComponent().getClassName());
    }

    @Test
    public void platformTypeMapsEachVendor() {
        // null, "umeng" and unknown names all map to "0".
        String[][] cases = {{null, "0"}, {"umeng", "0"}, {"xiaomi", "1"}, {"huawei", "2"}, {"vivo", "3"},
                {"oppo", "4"}, {"meizu", "5"}, {"getui", "6"}, {"other", "0"}};
        for (String[] c : cases) {
            // The vendor name is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], PushUtils.getPlatformType(c[0]));
        }
    }

    private Intent click(Map<String, String> extra) {
        PushDataMessage message = new PushDataMessage();
        message.setExtra(extra);
        // Calls the receiver's shared INSTANCE directly and returns the Intent it started; reading
        // that Intent removes it from the shadow's queue.
        PushManager.PushReceiver.INSTANCE.onNotificationMessageClicked(message);
        return shadowOf(app).getNextStartedActivity();
    }

    private java.util.Set<String> topics() {
        // The stub's preferences file records subscribed topics, and a missing key gives an empty
        // set.
        return app.getSharedPreferences("hms_push_stub", Context.MODE_PRIVATE)
                .getStringSet("topics", Collections.emptySet());
    }
}
