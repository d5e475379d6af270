package com.welvodor.breader.video.play.bean;

/** The drama being played: its name, episode count, and the current episode. */
public class DramaInfo {
    public String id;
    public String dramaName;
    public int maxNum;
    public int num;
    public long videoResourceId;
}
