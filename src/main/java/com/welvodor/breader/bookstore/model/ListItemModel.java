package com.welvodor.breader.bookstore.model;

import java.util.List;
import java.util.Map;

/** One row of a bookstore channel: its type, titles, books, and whether it can be swapped. */
public class ListItemModel {
    public int type;
    public String title;
    public String subtitle;
    public List<ListItemCellModel> contentList;
    /** Shows the "swap" button. */
    public boolean isChange;
    /** Extra report data, such as "swapExp". */
    public Map<String, Object> extraData;
}
