package com.welvodor.breader.bookshelf.model;

import java.util.ArrayList;
import java.util.List;

/** The shelf's notices: each a line of text and the link a tap opens. */
public class NoticeModel {
    public List<NoticeInfo> noticeInfoList = new ArrayList<>();

    public static class NoticeInfo {
        public String content;
        public String linkUrl;
    }
}
