package com.welvodor.breader.bookshelf.model;

import com.welvodor.breader.commonlib.model.read.BookInfo;

import java.util.ArrayList;
import java.util.List;

/** A page of books recommended for the shelf. */
public class BookshelfRecommendModel {
    public List<BookInfo> bookInfoList = new ArrayList<>();
}
