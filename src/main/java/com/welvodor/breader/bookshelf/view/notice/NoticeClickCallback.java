package com.welvodor.breader.bookshelf.view.notice;

/** Told the link of the notice the user tapped. */
public interface NoticeClickCallback {
    void onNoticeClick(String url);
}
