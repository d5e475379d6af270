package com.welvodor.breader.commonlib.model;

/** The signed-in user, as the user-info API sends it. */
public class UserInfo {
    private boolean bindPhone;
    public VipInfo vipInfo;
    public SVipInfo svipInfo;

    public boolean isBindPhone() {
        return bindPhone;
    }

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
