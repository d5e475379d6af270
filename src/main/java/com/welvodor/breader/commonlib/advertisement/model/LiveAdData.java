/*
 * Data only: fields are public and each getter returns its field unchanged, so anything may write
 * them directly. Unset fields keep Java's defaults of null, zero and false, and startTime and
 * expireTime stay strings that nothing here parses.
 */
package com.welvodor.breader.commonlib.advertisement.model;

/** The live room an ad promotes, with its coupon if it has one. */
public class LiveAdData {
    public String nickname;
    public String avatarUrl;
    public long watchCount;
    public boolean hasCoupon;
    public int amount;
    public String startTime;
    public String expireTime;

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public long getWatchCount() {
        return watchCount;
    }

    public boolean isHasCoupon() {
        return hasCoupon;
    }

    public int getAmount() {
        return amount;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getExpireTime() {
        return expireTime;
    }
}
