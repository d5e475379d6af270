package com.welvodor.breader.commonlib.advertisement.model;

/** A step in the novice book picker, for the logs: which page, and a close, add or cover tap on which book. */
public class SelectLogInfo {
    public int pageType;
    public int clickClose;
    public int addBookShelf;
    public int addBookCover;
    public String bookId;
}
