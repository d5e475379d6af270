package com.welvodor.breader.bookshelf.view.adapter;

/** Told by a shelf adapter in edit mode when every book, or not every book, is selected. */
public interface SelectionStateListener {
    void allSelect();

    void unSelect();
}
