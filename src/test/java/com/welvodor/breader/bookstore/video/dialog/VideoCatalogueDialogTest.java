/*
 * Checks that tapping an episode in the catalogue dialog calls the listener's jump callback for an
 * unlocked episode and its recharge callback for a locked one. The stub API serves the drama data,
 * and a fresh dialog is opened at episode 35 for each tapped grid position. Each tap's callback is
 * recorded in a shared list, and the whole sequence is compared at the end.
 */
package com.welvodor.breader.bookstore.video.dialog;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welvodor.breader.bookstore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.api.ApiTestSupport;
import stubs.api.VideoEndpoints;

@RunWith(RobolectricTestRunner.class)
public class VideoCatalogueDialogTest {

    @Test
    public void unlockedEpisodeJumpsAndLockedOneAsksForRecharge() throws Exception {
        // The stub API must be running before the drama is registered, so the dialog's
        // asynchronous load finds episode data for id "2002".
        ApiTestSupport.startApi();
        VideoEndpoints.putDrama("2002", 40, 5, 10);
        // Only episode 33 is marked unlocked, so a tap on it should jump and a tap on any other
        // locked episode should ask for recharge.
        VideoEndpoints.unlock("2002", 33);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        // A new dialog per position keeps each tap independent, with both dialogs adding to the
        // same calls list.
        for (int position : new int[]{2, 3}) {
            VideoCatalogueDialog dialog = new VideoCatalogueDialog(activity, "2002", 35, new VideoCatalogueDialog.OnCatalogueListener() {
                public void jumpVideo(int videoNum) { calls.add("jump " + videoNum); }
                public void showRechargeDialog(int videoNum) { calls.add("recharge " + videoNum); }
            });
            dialog.show();
            RecyclerView grid = dialog.findViewById(R.id.recyclerView_catalogue_content);
            // The grid's adapter fills asynchronously from the stub, so the test waits until it
            // has items before touching view holders.
            ApiTestSupport.await(() -> grid.getAdapter().getItemCount() > 0);
            // Without an explicit measure and layout, the RecyclerView creates no view holders,
            // and findViewHolderForAdapterPosition would return null.
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 2000);
            grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        // Episode 35 is in the second group (31-40): its third and fourth episodes are 33 and 34.
        assertEquals(List.of("jump 33", "recharge 34"), calls);
    }
}
