/*
 * Tests the today-recommend delegate that binds a row of books into a five-slot list item and
 * reports and routes taps. A helper builds rows whose book ids, titles and schemes are derived
 * from the row title, so every assertion can be traced to a row and slot. The test binds two rows
 * into two holders, taps a slot, checks the started intent and the logged report, then rebinds a
 * recycled holder with other rows to check that stale subtitles and surplus slots are cleared.
 */
package com.welvodor.breader.bookstore.view.adapter.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvodor.breader.bookstore.R;
import com.welvodor.breader.bookstore.model.ListItemCellModel;
import com.welvodor.breader.bookstore.model.ListItemModel;
import com.welvodor.breader.bookstore.view.adapter.BookstoreSubFragmentListAdapter;
import com.welvodor.breader.commonlib.model.ChannelEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TodayRecommendDelegateTest {

    private static ListItemModel row(String title, int books, String subtitle) {
        ListItemModel row = new ListItemModel();
        // Type 2 is the row type that isForViewType accepts in this test.
        row.type = 2;
        row.title = title;
        row.extraData = Map.of("swapExp", "exp-" + title);
        row.contentList = new ArrayList<>();
        for (int i = 1; i <= books; i++) {
            ListItemCellModel cell = new ListItemCellModel();
            cell.bookId = title + i;
            cell.title = title + i;
            cell.subtitle = subtitle;
            cell.scheme = "breader://book?id=" + title + i;
            row.contentList.add(cell);
        }
        return row;
    }

    @Test
    public void bindsUpToFiveBooksAndATapRoutesToTheTappedRowsBook() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> reports = new ArrayList<>();
        // The listener only records reportLog calls as "bookId position swapExp rowTitle", so each
        // tap can be checked as a single string.
        TodayRecommendDelegate delegate = new TodayRecommendDelegate(activity, "store", new ChannelEntity("picks"),
                new BookstoreSubFragmentListAdapter.ItemActionListener() {
                    public void reportLog(ListItemCellModel cell, int position, String swapExp, String channelName, String rowTitle, int rowType) {
                        reports.add(cell.bookId + " " + position + " " + swapExp + " " + rowTitle);
                    }

                    public void onRefresh(int adapterPosition, int page) {
                    }
                });
        // The first row has six books, one more than the five slots, and the second has empty
        // subtitles for the rebinding check.
        List<ListItemModel> rows = List.of(row("today", 6, "sub"), row("other", 5, ""));
        assertTrue(delegate.isForViewType(rows, 0));
        // Two holders are created so each row can be bound separately and the first holder can
        // later be reused.
        RecyclerView.ViewHolder first = delegate.onCreateViewHolder(new FrameLayout(activity));
        RecyclerView.ViewHolder second = delegate.onCreateViewHolder(new FrameLayout(activity));
        delegate.onBindViewHolder(rows, 0, first, Collections.emptyList());
        delegate.onBindViewHolder(rows, 1, second, Collections.emptyList());
        // Slot five shows today5, so the sixth book is not bound.
        assertEquals("today5", text(first.itemView, R.id.tv_title5));

        // Tapping the second slot should start an activity for today2's scheme and log today2 with
        // position 2 and the first row's swapExp and title, even though the second row was bound
        // last.
        first.itemView.findViewById(R.id.ll_item_layout2).performClick();
        assertEquals("breader://book?id=today2",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertEquals(List.of("today2 2 exp-today today"), reports);

        // Rebinding the first holder with the second row must overwrite the "sub" subtitle with
        // that row's empty one.
        delegate.onBindViewHolder(rows, 1, first, Collections.emptyList());
        assertEquals("", text(first.itemView, R.id.tv_sub_title1));

        // A shorter row leaves the recycled holder's last slots empty and untappable.
        delegate.onBindViewHolder(List.of(row("short", 3, "")), 0, first, Collections.emptyList());
        assertEquals("", text(first.itemView, R.id.tv_title5));
        // Tapping an emptied slot must start no activity.
        first.itemView.findViewById(R.id.ll_item_layout5).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Reads the text of a TextView found by id inside a bound item.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
