package com.welvodor.breader.bookshelf.model;

import java.util.ArrayList;
import java.util.List;

/** The recommendation banners above the shelf: image, title and the scheme a tap opens. */
public class BannerRecommendModel {
    public List<BannerInfo> bannerList = new ArrayList<>();

    public static class BannerInfo {
        public String imgUrl;
        public String title;
        public String scheme;
    }
}
