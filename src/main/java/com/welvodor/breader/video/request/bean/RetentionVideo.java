package com.welvodor.breader.video.request.bean;

/** A drama offered by the retention dialog. */
public class RetentionVideo {
    public String id;
    public String dramaName;
    /** 1 complete, otherwise still updating. */
    public int endState;
    public int maxNum;
    public String coverUrl;
    public String recommendTagType;
    /** 1 hot, 2 new. */
    public int tagType;
}
