package com.welvodor.breader.commonlib.advertisement.model;

import java.util.ArrayList;
import java.util.List;

/** The ads of a banner position: image, title and the scheme a tap opens. */
public class BookAdResListModel {
    private List<BookAdRes> resultList = new ArrayList<>();

    public List<BookAdRes> getResultList() {
        return resultList;
    }

    public static class BookAdRes {
        public String imgUrl;
        public String title;
        public String scheme;
    }
}
