/*
 * Tests BookInfoDialog, a grid of guide books, against a stub bookshelf server and the local
 * read-history table. Pressing the confirm text puts the books tapped with the add button on the
 * shelf. It also runs the close callback, dismisses the dialog and posts one GoToBookShelfEvent.
 * Tapping a cover opens the reader for that book and shelves it without posting that event. A new
 * book takes the server's data, while a book already in the table keeps its local record.
 */
package com.welvodor.breader.commonlib.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.api.ApiTestSupport.await;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.welvodor.breader.bookshelf.view.temp.ModifyNewBookshelfFragment;
import com.welvodor.breader.bookview.history.ReadHistoryManager;
import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.commonlib.bus.GoToBookShelfEvent;
import com.welvodor.breader.commonlib.model.BookInfoForSex;
import com.welvodor.breader.commonlib.model.read.BookInfo;
import com.welvodor.breader.commonlib.router.BreaderRouter;
import com.welvodor.breader.commonlib.router.service.AddBookshelfCallback;
import com.welvodor.breader.view.BKHomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubs.api.ApiTestSupport;
import stubs.api.BookshelfEndpoints;

@RunWith(RobolectricTestRunner.class)
public class BookInfoDialogTest {
    private final List<Object> events = new ArrayList<>();
    private int closed;
    private BookInfoDialog dialog;
    private GridView grid;

    @Subscribe
    public void onGoToBookShelf(GoToBookShelfEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        EventBus.getDefault().register(this);
        ApiTestSupport.startApi();
        for (String id : new String[]{"b1", "b2", "b3"}) {
            // The server's names ("Book b1") differ from the dialog's, so the shelf assertions
            // show which side each record came from; every book has 20 chapters.
            BookshelfEndpoints.putBook(id, "Book " + id, 20);
        }
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private void open(Activity activity) {
        List<BookInfoForSex.NoviceGuideVO.Books> books = new ArrayList<>();
        for (String id : new String[]{"b1", "b2", "b3"}) {
            BookInfoForSex.NoviceGuideVO.Books book = new BookInfoForSex.NoviceGuideVO.Books();
            book.bookId = id;
            book.bookName = "书" + id;
            books.add(book);
        }
        // The lambda counts calls of the close callback.
        dialog = new BookInfoDialog(activity, books, () -> closed++);
        dialog.show();
        grid = dialog.findViewById(R.id.gv_book_dialog);
    }

    private void tap(int position, int id) {
        // getView with a null convertView builds a fresh item view for the position, so the click
        // runs that item's listener without laying out the grid.
        grid.getAdapter().getView(position, null, grid).findViewById(id).performClick();
    }

    private static List<BookInfo> shelf() {
        List<BookInfo> books = new ArrayList<>();
        // The list is read straight after the call, so it holds only what the callback has
        // delivered by then; tests that expect a change poll it with await. Sorting by id puts b1
        // before b3.
        ReadHistoryManager.getInstance().getTableBookInfos(obj -> books.addAll((List<BookInfo>) obj));
        books.sort((a, b) -> a.getBookId().compareTo(b.getBookId()));
        return books;
    }

    @Test
    public void readAddsChosenBooksWholeKeepsShelvedOneAndHomeShowsShelf() throws Exception {
        BookInfo old = new BookInfo();
        old.setBookId("b3");
        old.setBookName("Old b3");
        old.setTime("2024-01-01 10:00:00");
        // b3 is on the local shelf beforehand, with its own name and time.
        ReadHistoryManager.getInstance().addShelfHistory(old, null);
        ActivityController<BKHomeActivity> home = Robolectric.buildActivity(BKHomeActivity.class).setup();
        home.get().findViewById(com.bikann.nutreader.R.id.home_space_rl).performClick();
        open(home.get());
        // b1 is tapped twice and b3 once. b2 is never tapped and stays off the shelf, and the
        // repeated tap still leaves b1 added.
        tap(0, R.id.tv_novice_add);
        tap(0, R.id.tv_novice_add);
        tap(2, R.id.tv_novice_add);
        // Confirming runs the close callback once and dismisses the dialog; the event follows once
        // the add completes.
        dialog.findViewById(R.id.tv_book_dialog).performClick();
        assertEquals(1, closed);
        assertFalse(dialog.isShowing());
        await(() -> events.size() == 1);

        List<BookInfo> shelf = shelf();
        assertEquals(2, shelf.size());
        // b1 takes the server's name and chapter count, while b3 keeps its old local name and
        // time.
        assertEquals("Book b1", shelf.get(0).bookName);
        assertEquals(20, shelf.get(0).getChapterTotalNum());
        assertEquals("Old b3", shelf.get(1).bookName);
        assertEquals("2024-01-01 10:00:00", shelf.get(1).getTime());
        // The server lists b3 before b1.
        assertEquals(List.of("b3", "b1"), BookshelfEndpoints.shelf());
        // The home screen ends on the shelf fragment, with the shelf tab selected.
        assertTrue(home.get().getSupportFragmentManager().findFragmentById(com.bikann.nutreader.R.id.home_content)
                instanceof ModifyNewBookshelfFragment);
        assertTrue(home.get().findViewById(com.bikann.nutreader.R.id.home_shelf_rl).isSelected());
        home.pause().stop().destroy();
    }

    @Test
    public void coverOpensReaderAndShelvesWithoutGoingToShelf() throws Exception {
        open(Robolectric.buildActivity(Activity.class).setup().get());
        // Tapping the cover at position 1 starts an Activity for b2 and closes the dialog.
        tap(1, R.id.iv_novice_cover);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("b2", intent.getStringExtra("bookId"));
        assertFalse(dialog.isShowing());
        await(() -> shelf().size() == 1);
        assertEquals("Book b2", shelf().get(0).bookName);
        // The cover path shelves b2 but posts no GoToBookShelfEvent.
        assertEquals(0, events.size());
    }

    @Test
    public void failingAddReachesOnFailed() throws Exception {
        // The stub answers the add path with the error "busy", which reaches onFailed unchanged
        // and leaves the local shelf empty.
        BookshelfEndpoints.fail("/bookshelf/add", "busy");
        List<String> failures = new ArrayList<>();
        BreaderRouter.callAddBookshelfNoMessageService(null, List.of("b1"), new AddBookshelfCallback() {
            @Override
            public void onSuccess() {
                failures.add("success");
            }

            @Override
            public void onFailed(String failedMsg) {
                failures.add(failedMsg);
            }
        });
        await(() -> !failures.isEmpty());
        assertEquals(List.of("busy"), failures);
        assertTrue(shelf().isEmpty());
    }
}
