package com.welvodor.breader.commonlib.adapter.novice;

/** Taps in the novice book grid, by position. */
public interface NoviceClickListener {
    void onClickAddBook(int position);

    void onClickBookCover(int position);
}
