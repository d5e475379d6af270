package com.welvodor.breader.commonlib.model.read;

import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;

/**
 * A book as the shelf, the reader history and the server's book lists know it. An ad placed among
 * the shelf's books is a BookInfo too, flagged isBookShelfAd and holding the ad.
 */
public class BookInfo {
    public String bookId;
    public String bookName;
    public String bookCoverUrl;
    public String author;
    public String intro;
    public String classify;
    public String grade;
    public boolean isSerial;
    public int chapterTotalNum;
    public int readChapterNum;
    public String chapterName;
    /** When the book was last put on or moved on the shelf, yyyy-MM-dd HH:mm:ss; newest first. */
    public String time;
    public int type;
    public boolean recommendToBookshelf;
    /** Chapters the server added since the shelf last knew the book (BookshelfMarkHelper). */
    public int updateChapterNum;

    public transient boolean isBookShelfAd;
    public transient CachedNativeAd bookShelfAd;
    private transient boolean select;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setSerial(boolean serial) {
        isSerial = serial;
    }

    public int getChapterTotalNum() {
        return chapterTotalNum;
    }

    public void setChapterTotalNum(int chapterTotalNum) {
        this.chapterTotalNum = chapterTotalNum;
    }

    public String getBookCoverUrl() {
        return bookCoverUrl;
    }

    public void setBookCoverUrl(String bookCoverUrl) {
        this.bookCoverUrl = bookCoverUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setRecommendToBookshelf(boolean recommendToBookshelf) {
        this.recommendToBookshelf = recommendToBookshelf;
    }

    public int getReadChapterNum() {
        return readChapterNum;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getType() {
        return type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
