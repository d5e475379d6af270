package com.welvodor.breader.commonlib.model;

import java.util.List;

/** The books the server offers a new reader of the chosen sex. */
public class BookInfoForSex {
    public NoviceGuideVO noviceGuideVO;

    public static class NoviceGuideVO {
        public List<Books> books;

        /** One offered book; isAddBook once the reader added it. */
        public static class Books {
            public String bookId;
            public String bookName;
            public String coverUrl;
            public boolean isAddBook;
        }
    }
}
