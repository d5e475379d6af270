/*
 * Checks that VipStateRefreshManager posts one VipStateRefreshEvent after a trial VIP expires. The
 * stub account's trial ends 500 ms after the start, and the manager is then asked for the state.
 * The test counts events while idling the main looper, until one arrives or 20 s pass.
 */
package com.welvodor.breader.commonlib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.colossus.common.utils.PreferenceUtils;
import com.welvodor.breader.commonlib.bus.VipStateRefreshEvent;
import com.welvodor.breader.commonlib.external.VisitorManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import stubs.api.ApiTestSupport;
import stubs.api.UserEndpoints;

@RunWith(RobolectricTestRunner.class)
public class VipStateRefreshManagerTest {
    private final AtomicInteger events = new AtomicInteger();

    @Subscribe
    public void onVipStateRefresh(VipStateRefreshEvent event) {
        events.incrementAndGet();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The manager is a singleton, so its timer is cancelled to stop it firing during later
        // tests.
        VipStateRefreshManager.getInstance().cancelVipTimer();
    }

    @Test
    public void trialVipExpiryPostsRefreshEventOnce() throws Exception {
        ApiTestSupport.startApi();
        UserEndpoints.addAccount("s1", "reader").trialVipExpire = System.currentTimeMillis() + 500;
        PreferenceUtils.setPreferences(VisitorManager.KEY_SESSION, "s1");
        EventBus.getDefault().register(this);
        VipStateRefreshManager.getInstance().getVipState(false);
        // The re-check runs 10 s after expiry; the server then says the trial is over.
        long start = System.currentTimeMillis();
        long end = start + 20000;
        // Idling runs the manager's main-thread work, and the sleep lets wall-clock time reach the
        // delayed re-check.
        while (events.get() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Exactly one event must arrive, and no sooner than 10 s after the call.
        assertEquals(1, events.get());
        assertTrue(System.currentTimeMillis() - start >= 10000);
    }
}
