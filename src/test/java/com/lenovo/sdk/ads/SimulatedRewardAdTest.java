/*
 * Shows one SimulatedRewardAd twice with the same callback. For each show it checks one exposure,
 * one progress step, completion and grant, in that order and once each.
 */
package com.lenovo.sdk.ads;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SimulatedRewardAdTest {
    @Test
    public void eachShowIsExposedOnceAndCountsItsStepsFromZero() throws Exception {
        // The callback may add events from another thread while the test thread polls and prints
        // the list.
        List<String> events = new CopyOnWriteArrayList<>();
        RewardCallback callback = new RewardCallback() {
            public void onClick(Context context) { }
            public void onExposed(Context context) { events.add("exposed"); }
            public void onProgress(Context context, int progress) { events.add("progress " + progress); }
            public void onComplete(Context context) { events.add("complete"); }
            public void onGrant(Context context) { events.add("grant"); }
        };
        // One step makes the only progress report 100, so each show yields exactly four events.
        callback.totalSteps = 1;
        SimulatedRewardAd ad = new SimulatedRewardAd(callback);
        for (int show = 0; show < 2; show++) {
            events.clear();
            ad.show(RuntimeEnvironment.getApplication());
            long end = System.currentTimeMillis() + 5000;
            // Waits up to five seconds for the grant. A second show that kept counting from the
            // first would not match the expected string.
            while (!events.contains("grant") && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertEquals("[exposed, progress 100, complete, grant]", events.toString());
        }
    }
}
