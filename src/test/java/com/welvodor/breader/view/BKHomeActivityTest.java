/*
 * Checks the home activity's five-tab bar and how pending schemes from push clicks are opened.
 * TABS, TITLES and ICONS are parallel arrays in tab order, so index i names the same tab in all
 * three, and the fragment shown for a tab is read from the home_content container. Static state in
 * ActivityStack and PendingSchemeManager is reset around each test, and stub API work is let
 * finish so it does not spill into the next test.
 */
package com.welvodor.breader.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bikann.nutreader.R;
import com.colossus.common.utils.PreferenceUtils;
import com.welvodor.breader.bookshelf.view.temp.ModifyNewBookshelfFragment;
import com.welvodor.breader.commonlib.external.ActivityStack;
import com.welvodor.breader.commonlib.external.PendingSchemeManager;
import com.welvodor.breader.push.utils.PushUtils;
import com.welvodor.breader.usercenter.view.UserCenterFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import stubs.api.ApiTestSupport;

@RunWith(RobolectricTestRunner.class)
public class BKHomeActivityTest {
    private static final int[] TABS = {R.id.home_store_rl, R.id.home_free_rl, R.id.home_task_rl, R.id.home_shelf_rl, R.id.home_space_rl};
    private static final int[] TITLES = {R.id.store_tv, R.id.free_tv, R.id.task_tv, R.id.shelf_tv, R.id.space_tv};
    private static final int[] ICONS = {R.id.store_iv, R.id.free_iv, R.id.task_iv, R.id.shelf_iv, R.id.space_iv};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetOtherTestsActivities() {
        // ActivityStack outlives a single test, so activities from earlier tests are dropped
        // first.
        ActivityStack.getStack().clear();
    }

    @After
    public void unlock() throws InterruptedException {
        // A scheme left pending would keep tab clicks locked in the next test.
        PendingSchemeManager.getInstance().setPendingScheme(null, null);
        // Tab 4 asks the API for the user's state; its answers must not reach the next test.
        ApiTestSupport.settle();
    }

    @Test
    public void startShowsFiveTabsAndClicksSelectThem() {
        BKHomeActivity activity = Robolectric.buildActivity(BKHomeActivity.class).setup().get();
        for (int i = 0; i < TABS.length; i++) {
            TextView title = activity.findViewById(TITLES[i]);
            assertEquals(View.VISIBLE, title.getVisibility());
            assertFalse(title.getText().toString().isEmpty());
            assertNotNull(((ImageView) activity.findViewById(ICONS[i])).getDrawable());
        }
        // The shelf tab, index 3, is selected on start.
        assertTrue(activity.findViewById(R.id.home_shelf_rl).isSelected());
        for (int position = 0; position < TABS.length; position++) {
            activity.findViewById(TABS[position]).performClick();
            for (int other = 0; other < TABS.length; other++) {
                // Exactly one tab is selected after each click: the one just clicked.
                assertEquals(other == position, activity.findViewById(TABS[other]).isSelected());
            }
            Fragment shown = content(activity);
            // Only the shelf (3) and user center (4) tabs put a fragment in home_content; the
            // other three leave it empty.
            if (position == 3) {
                assertTrue(shown instanceof ModifyNewBookshelfFragment);
            } else if (position == 4) {
                assertTrue(shown instanceof UserCenterFragment);
            } else {
                assertNull(shown);
                assertEquals(0, ((ViewGroup) activity.findViewById(R.id.home_content)).getChildCount());
            }
        }
    }

    @Test
    public void pushClickWithSchemeIsOpenedFromHome() {
        String scheme = "breader://read?bookId=314";
        PreferenceUtils.setPreferences("visitor_id", "v-1");
        // With a visitor id stored, the push click's intent is built straight into the home
        // activity, which launches the scheme on setup.
        PushUtils.onNotificationMessageClicked(app, Collections.singletonMap("scheme", scheme));
        Robolectric.buildActivity(BKHomeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals(scheme, shadowOf(app).getNextStartedActivity().getDataString());

        // Without a visitor id the scheme waits while welcome leads on to home, which opens it.
        PreferenceUtils.setPreferences("visitor_id", "");
        // This time the push intent is built into the welcome activity, which in turn starts home.
        PushUtils.onNotificationMessageClicked(app, Collections.singletonMap("scheme", scheme));
        Robolectric.buildActivity(BKWelcomeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(BKHomeActivity.class.getName(), home.getComponent().getClassName());
        BKHomeActivity activity = Robolectric.buildActivity(BKHomeActivity.class, home).setup().get();
        assertEquals(scheme, shadowOf(app).getNextStartedActivity().getDataString());
        // A working tab click after the scheme has opened shows home has released its scheme lock.
        activity.findViewById(R.id.home_space_rl).performClick();
        assertTrue(content(activity) instanceof UserCenterFragment);
    }

    private static Fragment content(BKHomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.home_content);
    }

    @Test
    public void clickIsIgnoredWhileSchemeLocksHomeTab() {
        BKHomeActivity activity = Robolectric.buildActivity(BKHomeActivity.class).setup().get();
        // Set after setup, so the lock applies to an activity that is already showing.
        PendingSchemeManager.getInstance().setPendingScheme("breader://book?id=1", "A5");
        activity.findViewById(R.id.home_store_rl).performClick();
        // The click is ignored: store stays unselected and the shelf tab from start stays
        // selected.
        assertFalse(activity.findViewById(R.id.home_store_rl).isSelected());
        assertTrue(activity.findViewById(R.id.home_shelf_rl).isSelected());
    }
}
