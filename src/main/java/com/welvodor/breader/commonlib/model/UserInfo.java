package com.welvodor.breader.commonlib.model;

/** The signed-in user as the user-info API sends it; the VIP and SVIP states with their expiry (ms). */
public class UserInfo {
    private boolean bindPhone;
    public String nickname;
    public String avatarUrl;
    public long todayReadTime;

    public boolean isBindPhone() {
        return bindPhone;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickname() {
        return nickname;
    }

    /** Seconds read today. */
    public long getTodayReadTime() {
        return todayReadTime;
    }

    public VipInfo vipInfo;
    public SVipInfo svipInfo;

    /** The monthly (trial) VIP: isVip 1 while it runs, until monthlyExpire (ms). */
    public static class VipInfo {
        public int isVip;
        public long monthlyExpire;
    }

    public static class SVipInfo {
        public int isSVip;
        public long monthlyExpire;
    }
}
