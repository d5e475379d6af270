/*
 * Holds one channel's title, set once in the constructor and read through getTitle.
 */
package com.welvodor.breader.commonlib.model;

/** A bookstore channel (tab). */
public class ChannelEntity {
    private String title;

    public ChannelEntity(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
