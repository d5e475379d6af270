package com.welvodor.breader.commonlib.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.welvodor.breader.bookview.history.ReadHistoryManager;
import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.commonlib.bus.GoToBookShelfEvent;
import com.welvodor.breader.commonlib.model.BookInfoForSex;
import com.welvodor.breader.commonlib.model.read.BookInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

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
    public void setUp() {
        EventBus.getDefault().register(this);
        List<BookInfoForSex.NoviceGuideVO.Books> books = new ArrayList<>();
        for (String id : new String[]{"b1", "b2", "b3"}) {
            BookInfoForSex.NoviceGuideVO.Books book = new BookInfoForSex.NoviceGuideVO.Books();
            book.bookId = id;
            book.bookName = "书" + id;
            books.add(book);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new BookInfoDialog(activity, books, () -> closed++);
        dialog.show();
        grid = dialog.findViewById(R.id.gv_book_dialog);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private void tap(int position, int id) {
        grid.getAdapter().getView(position, null, grid).findViewById(id).performClick();
    }

    private static List<String> shelf() {
        List<String> ids = new ArrayList<>();
        ReadHistoryManager.getInstance().getTableBookInfos(books -> {
            for (Object book : (List<?>) books) {
                ids.add(((BookInfo) book).getBookId());
            }
        });
        ids.sort(null);
        return ids;
    }

    @Test
    public void readAddsChosenBooksToShelfAndGoesThere() {
        tap(0, R.id.tv_novice_add);
        tap(0, R.id.tv_novice_add);
        tap(2, R.id.tv_novice_add);
        dialog.findViewById(R.id.tv_book_dialog).performClick();
        assertEquals(List.of("b1", "b3"), shelf());
        assertEquals(1, events.size());
        assertEquals(1, closed);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void coverOpensReaderAndShelvesWithoutGoingToShelf() {
        tap(1, R.id.iv_novice_cover);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("b2", intent.getStringExtra("bookId"));
        assertEquals(List.of("b2"), shelf());
        assertEquals(0, events.size());
        assertFalse(dialog.isShowing());
    }
}
