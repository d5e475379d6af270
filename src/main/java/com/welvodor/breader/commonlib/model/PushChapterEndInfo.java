package com.welvodor.breader.commonlib.model;

/** A book recommended at a chapter's end or on leaving the reader. */
public class PushChapterEndInfo {
    public String bookId;
    public String bookCoverUrl;
    public String bookName;
    public String firstChapterTitle;
    public String firstChapterContent;
    public String recommendedPhrases;
    public Integer mark;
}
