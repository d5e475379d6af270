/*
 * Tests the recommend-book dialog shown on leaving the reader, through its book fields and its
 * continue and exit buttons. With one book, continue opens that book through the breader router,
 * notifies the listener and dismisses the dialog. With no book list, continue starts nothing but
 * still notifies the listener, and exit is reported too.
 */
package com.welvodor.breader.bookview.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.welvodor.breader.bookview.R;
import com.welvodor.breader.commonlib.model.PushChapterEndInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookViewBackRecommendBookDialogTest {
    /**
     * Shared by both tests; the listener appends "continue" or "exit" so button order can be
     * compared.
     */
    private final List<String> clicks = new ArrayList<>();
    private final BookViewBackRecommendBookDialog.ClickListener listener = new BookViewBackRecommendBookDialog.ClickListener() {
        public void onExitReadClick() { clicks.add("exit"); }
        public void onContinueReadClick() { clicks.add("continue"); }
    };

    @Test
    public void showsTheGivenBookAndOpensItThroughTheRouter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PushChapterEndInfo book = new PushChapterEndInfo();
        book.bookId = "b42";
        book.bookName = "远方";
        book.firstChapterTitle = "第一章";
        book.recommendedPhrases = "好书";
        BookViewBackRecommendBookDialog dialog = new BookViewBackRecommendBookDialog(activity, "b1", 3, Collections.singletonList(book), listener);
        assertEquals("远方", ((TextView) dialog.findViewById(R.id.tv_book_name)).getText().toString());
        assertEquals("第一章", ((TextView) dialog.findViewById(R.id.tv_chapter_name)).getText().toString());
        // The first-chapter info field shows two spaces here; it is not filled from
        // recommendedPhrases.
        assertEquals("  ", ((TextView) dialog.findViewById(R.id.tv_book_first_chapter_info)).getText().toString());

        dialog.findViewById(R.id.tv_continue_read).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("breader://bookView", intent.getDataString());
        assertEquals("b42", intent.getStringExtra("bookId"));
        assertEquals("[continue]", clicks.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withNoBookContinueOpensNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BookViewBackRecommendBookDialog dialog = new BookViewBackRecommendBookDialog(activity, "b1", 3, null, listener);
        // With a null book list, continue must start no activity, yet the listener still records
        // "continue".
        dialog.findViewById(R.id.tv_continue_read).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A fresh dialog is used for the exit path, and its click is appended after the earlier
        // continue.
        dialog = new BookViewBackRecommendBookDialog(activity, "b1", 3, null, listener);
        dialog.findViewById(R.id.tv_exit_read).performClick();
        assertEquals("[continue, exit]", clicks.toString());
    }
}
