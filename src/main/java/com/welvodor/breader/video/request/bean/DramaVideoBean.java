/*
 * Plain data holder for one drama video entry, with public fields and no logic.
 */
package com.welvodor.breader.video.request.bean;

public class DramaVideoBean {
    public String dramaName;
    public long videoId;
    public long videoResourceId;
    public int videoNum;
    public int maxNum;
    public int id;

}
