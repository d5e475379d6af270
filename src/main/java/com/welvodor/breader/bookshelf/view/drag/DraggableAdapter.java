package com.welvodor.breader.bookshelf.view.drag;

/** An adapter whose rows a drag can move. */
public interface DraggableAdapter {
    void onItemMove(int fromPosition, int toPosition);
}
