package com.welvodor.breader.commonlib.model;

/** The signed-in user. */
public class UserInfo {
    private boolean bindPhone;

    public boolean isBindPhone() {
        return bindPhone;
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
