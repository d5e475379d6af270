package com.welvodor.breader.commonlib.model;

import java.util.ArrayList;
import java.util.List;

/** The words people search most, each with the book it leads to. */
public class SearchHotModel {
    public List<HotSearchBook> hotSearchBooks = new ArrayList<>();

    public static class HotSearchBook {
        public String bookId;
        public String word;
    }
}
