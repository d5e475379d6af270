package com.welvodor.breader.bookstore.model;

import java.util.Map;

/** One book in a bookstore row: where a tap leads (scheme), its texts and covers. */
public class ListItemCellModel {
    public String scheme;
    public String bookId;
    public String title;
    public String subtitle;
    public String popularity;
    public String coverGif;
    public String picUrl;
    public String landscapePicURl;
    public Map<String, Object> reportInfo;
}
