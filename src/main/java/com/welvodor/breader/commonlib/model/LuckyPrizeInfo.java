package com.welvodor.breader.commonlib.model;

/** The user's lucky prize: status 1 open, 2 won (ads off); its title and image. */
public class LuckyPrizeInfo {
    public int status;
    public String title;
    public String obtainImg;
}
