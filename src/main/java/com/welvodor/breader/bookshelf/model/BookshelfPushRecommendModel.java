package com.welvodor.breader.bookshelf.model;

import com.welvodor.breader.commonlib.model.read.BookInfo;

import java.util.ArrayList;
import java.util.List;

/** Books the server puts on the user's shelf. */
public class BookshelfPushRecommendModel {
    public List<BookInfo> bookInfoList = new ArrayList<>();
}
