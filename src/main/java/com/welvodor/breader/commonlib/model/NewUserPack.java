package com.welvodor.breader.commonlib.model;

/**
 * One day of the seven-day sign-in: its sign task (id, reward: taskType 1 minutes of VIP in
 * vipTitle, 2 coins in goldTitle) and the video bonus of that day (adTaskId, adTaskType, ad*Title).
 * status: 0 unsigned, 1 signed, 3 missed (may be made up); adStatus 1 once the bonus is taken.
 */
public class NewUserPack {
    private String isToday;
    private int index;
    private int status;
    private int adStatus;
    private int id;
    private int adTaskId;
    private int taskType;
    private int adTaskType;
    private String vipTitle;
    private String goldTitle;
    private String adTitle;
    private String adVipTitle;
    private String adGoldTitle;

    /** "1" for today's pack. */
    public String isToday() {
        return isToday;
    }

    public int getIndex() {
        return index;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAdStatus() {
        return adStatus;
    }

    public void setAdStatus(int adStatus) {
        this.adStatus = adStatus;
    }

    public int getId() {
        return id;
    }

    public int getAdTaskId() {
        return adTaskId;
    }

    public int getTaskType() {
        return taskType;
    }

    public int getAdTaskType() {
        return adTaskType;
    }

    public String getVipTitle() {
        return vipTitle;
    }

    public String getGoldTitle() {
        return goldTitle;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdVipTitle() {
        return adVipTitle;
    }

    public String getAdGoldTitle() {
        return adGoldTitle;
    }
}
