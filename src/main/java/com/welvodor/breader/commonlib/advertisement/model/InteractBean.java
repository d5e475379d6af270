package com.welvodor.breader.commonlib.advertisement.model;

/** An interactive ad: its icon and the page it opens. */
public class InteractBean {
    public String imgUrl;
    public String url;
}
