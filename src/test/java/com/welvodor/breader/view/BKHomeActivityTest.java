package com.welvodor.breader.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bikann.nutreader.R;
import com.welvodor.breader.commonlib.external.PendingSchemeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.api.ApiTestSupport;

@RunWith(RobolectricTestRunner.class)
public class BKHomeActivityTest {
    private static final int[] TABS = {R.id.home_store_rl, R.id.home_free_rl, R.id.home_task_rl, R.id.home_shelf_rl, R.id.home_space_rl};
    private static final int[] TITLES = {R.id.store_tv, R.id.free_tv, R.id.task_tv, R.id.shelf_tv, R.id.space_tv};
    private static final int[] ICONS = {R.id.store_iv, R.id.free_iv, R.id.task_iv, R.id.shelf_iv, R.id.space_iv};

    @After
    public void unlock() throws InterruptedException {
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
        assertTrue(activity.findViewById(R.id.home_shelf_rl).isSelected());
        for (int position = 0; position < TABS.length; position++) {
            activity.findViewById(TABS[position]).performClick();
            for (int other = 0; other < TABS.length; other++) {
                assertEquals(other == position, activity.findViewById(TABS[other]).isSelected());
            }
        }
    }

    @Test
    public void clickIsIgnoredWhileSchemeLocksHomeTab() {
        BKHomeActivity activity = Robolectric.buildActivity(BKHomeActivity.class).setup().get();
        PendingSchemeManager.getInstance().setPendingScheme("breader://book?id=1", "A5");
        activity.findViewById(R.id.home_store_rl).performClick();
        assertFalse(activity.findViewById(R.id.home_store_rl).isSelected());
        assertTrue(activity.findViewById(R.id.home_shelf_rl).isSelected());
    }
}
