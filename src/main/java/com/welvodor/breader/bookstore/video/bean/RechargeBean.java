package com.welvodor.breader.bookstore.video.bean;

import java.util.List;

/** The recharge options the recharge-list API offers. */
public class RechargeBean {
    public List<RechargeItem> list;

    public static class RechargeItem {
        public int id;
        /** Price in yuan. */
        public int amount;
        /** Product type: 1 coins, 2 VIP. */
        public int type;
        /** What the option gives, e.g. "600看点". */
        public String desc;
    }
}
