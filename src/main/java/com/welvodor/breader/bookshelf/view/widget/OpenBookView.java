package com.welvodor.breader.bookshelf.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welvodor.breader.commonlib.router.BreaderRouter;

/**
 * The cover that opens like a book over a grid cell: startOpenBookAnimation grows it and then opens
 * the reader on its book; back on the shelf, startCloseBookAnimation folds it (toward a cover when
 * given one) and hides it. The one opened is kept in sOpenedBookView until it closes.
 */
public class OpenBookView extends View {
    public static OpenBookView sOpenedBookView;

    private String bookId;
    private int bookType;

    public OpenBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBookId(String bookId, int bookType) {
        this.bookId = bookId;
        this.bookType = bookType;
    }

    public void startOpenBookAnimation() {
        setVisibility(VISIBLE);
        animate().scaleX(3f).scaleY(3f).setDuration(400)
                .withEndAction(() -> BreaderRouter.startBookViewActivity(bookId, 0, "bookshelf", "bookShelf"))
                .start();
    }

    public void startCloseBookAnimation() {
        animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).setDuration(400)
                .withEndAction(this::removeWindowView).start();
    }

    /** Folds the cover back toward the screen point (x, y). */
    public void startCloseBookAnimation(int x, int y) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        animate().scaleX(1f).scaleY(1f).translationX(x - location[0]).translationY(y - location[1]).setDuration(400)
                .withEndAction(this::removeWindowView).start();
    }

    public void removeWindowView() {
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
        setTranslationX(0);
        setTranslationY(0);
        setVisibility(INVISIBLE);
        if (sOpenedBookView == this) {
            sOpenedBookView = null;
        }
    }
}
