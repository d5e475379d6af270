package com.welvodor.breader.commonlib.model;

import java.util.List;

/** The user's membership (VIP / SVIP with expiry in ms) and the monthly plans on offer. */
public class ChargeInfoMonthlyModel {
    public int vip;
    public int svip;
    public long expire;
    public long svipExpire;
    public List<ChargeInfoItem> chargeInfoList;
    public VipActivityInfo vipActivityInfo;
    /** 1 while the one-yuan VIP trial is still open to the user. */
    public int hasVipExperience;

    public boolean isVip() {
        return vip == 1;
    }

    public boolean isSVip() {
        return svip == 1;
    }

    public long getExpire() {
        return expire;
    }

    public long getSVipExpire() {
        return svipExpire;
    }

    public static class ChargeInfoItem {
        public String money;
        /** 1 for the plan offered first. */
        public int isDefault;
    }

    public static class VipActivityInfo {
        public String title;
    }
}
