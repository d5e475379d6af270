package com.welvodor.breader.bookstore.view.adapter;

import com.welvodor.breader.bookstore.model.ListItemCellModel;

/** The bookstore channel list's adapter: what its rows report back to the channel. */
public class BookstoreSubFragmentListAdapter {

    public interface ItemActionListener {
        /** A tap on cell (1-based slot position) of the row titled rowTitle, with its rowType. */
        void reportLog(ListItemCellModel cell, int position, String swapExp, String channelName, String rowTitle, int rowType);

        /** The row at adapterPosition asks for another batch (page). */
        void onRefresh(int adapterPosition, int page);
    }
}
