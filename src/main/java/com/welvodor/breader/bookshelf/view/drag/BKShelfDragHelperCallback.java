/*
 * Lets rows be dragged up, down, left and right with swiping off. Long-press starting is off, so a
 * drag begins only when other code starts one on the ItemTouchHelper. Each move step is passed to
 * the adapter as a from/to position pair. View holders that implement DragItemStateListener hear
 * when they are picked up and when they are released.
 */
package com.welvodor.breader.bookshelf.view.drag;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag for the shelf: a row moves in any direction when the adapter starts a drag (no long-press
 * drag of its own, no swipe); each step is handed to the DraggableAdapter.
 */
public class BKShelfDragHelperCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Zero swipe flags means no row can be swiped away, so onSwiped has nothing to do.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Returning false for any other adapter tells ItemTouchHelper the move did not happen.
        if (!(recyclerView.getAdapter() instanceof DraggableAdapter)) {
            return false;
        }
        ((DraggableAdapter) recyclerView.getAdapter()).onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Only the start of a drag is reported here; the release is reported in clearView.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof DragItemStateListener) {
            ((DragItemStateListener) viewHolder).onItemSelected();
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof DragItemStateListener) {
            ((DragItemStateListener) viewHolder).onItemFinish();
        }
    }
}
