package com.welvodor.breader.commonlib.model;

/** The user's profile as the user-info API sends it; the VIP and SVIP states with their expiry (ms). */
public class UserInfo {
    public String nickname;
    public String avatarUrl;
    public int bindPhone;
    public long todayReadTime;
    public VipInfo vipInfo;
    public SVipInfo svipInfo;

    public boolean isBindPhone() {
        return bindPhone == 1;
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

    /** The (trial) VIP: isVip 1 while it runs, until monthlyExpire. */
    public static class VipInfo {
        public int isVip;
        public long monthlyExpire;
    }

    public static class SVipInfo {
        public int isSVip;
        public long monthlyExpire;
    }
}
