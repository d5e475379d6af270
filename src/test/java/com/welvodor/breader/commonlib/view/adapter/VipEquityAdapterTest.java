/*
 * Checks VipEquityAdapter's benefit list: 8 items when collapsed and 12 after setExpend(true). It
 * also checks how binding sets an item's text, new badge and text color.
 */
package com.welvodor.breader.commonlib.view.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VipEquityAdapterTest {

    @Test
    public void benefitListCollapsesAndExpands() {
        VipEquityAdapter adapter = new VipEquityAdapter();
        assertEquals(8, adapter.getItemCount());
        adapter.setExpend(true);
        assertEquals(12, adapter.getItemCount());

        VipEquityHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Position 3 carries the visible new badge.
        adapter.onBindViewHolder(holder, 3);
        assertEquals("热门短剧", holder.getMContent().getText().toString());
        assertEquals(View.VISIBLE, holder.getMIconNew().getVisibility());
        // Position 11 exists only when the list is expanded, as the last of the 12 items.
        adapter.onBindViewHolder(holder, 11);
        assertEquals("上下阅读预告", holder.getMContent().getText().toString());
        assertEquals(0xB3999999, holder.getMContent().getCurrentTextColor());
    }
}
