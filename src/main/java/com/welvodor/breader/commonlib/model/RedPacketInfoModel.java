/*
 * Holds one red-packet answer: what this take gave (packet count, ad-free minutes, money, coins),
 * plus four nested groups: what remains this hour and today, what was taken today, the hourly
 * limits, and a rate group. All fields are private with getters only, so unset numbers read 0 and
 * unset groups read null. ViewTypeRewardInfo stands apart: it has public fields, and no field of
 * this class refers to it.
 */
package com.welvodor.breader.commonlib.model;

/** A red packet taken, with what is left and the limits, as the red-packet endpoint sends it. */
public class RedPacketInfoModel {
    private int redPacketCount;
    private int noAdMinute;
    /**
     * Money amounts are floats, so sums and comparisons, such as remaining money against a limit,
     * may carry rounding error; round before showing or comparing them.
     */
    private float money;
    private int coin;
    private RemainInfo remainInfo;
    private DayInfo dayInfo;
    private RedPacketLimit redPacketLimitInfo;
    private RedPacketRate rateInfo;

    public int getRedPacketCount() {
        return redPacketCount;
    }

    /**
     * This noAdMinute belongs to the take itself; RedPacketRate has its own noAdMinute field, read
     * through getRateInfo().
     */
    public int getNoAdMinute() {
        return noAdMinute;
    }

    public float getMoney() {
        return money;
    }

    public int getCoin() {
        return coin;
    }

    public RemainInfo getRemainInfo() {
        return remainInfo;
    }

    public DayInfo getDayInfo() {
        return dayInfo;
    }

    public RedPacketLimit getRedPacketLimitInfo() {
        return redPacketLimitInfo;
    }

    public RedPacketRate getRateInfo() {
        return rateInfo;
    }

    /** What is left this hour and today. */
    public static class RemainInfo {
        /**
         * The only remaining figure kept per hour; every other remaining figure here is per day.
         */
        private int remainRedPacketInHour;
        private int remainRedPacketInDay;
        private float remainMoneyInDay;
        private int remainNoAdMinuteInDay;
        private int remainCoinInDay;

        public int getRemainRedPacketInHour() {
            return remainRedPacketInHour;
        }

        public int getRemainRedPacketInDay() {
            return remainRedPacketInDay;
        }

        public float getRemainMoneyInDay() {
            return remainMoneyInDay;
        }

        public int getRemainNoAdMinuteInDay() {
            return remainNoAdMinuteInDay;
        }

        public int getRemainCoinInDay() {
            return remainCoinInDay;
        }
    }

    /** What was taken today. */
    public static class DayInfo {
        private int noAdMinuteInDay;
        private float moneyInDay;
        private int coinInDay;

        public int getNoAdMinuteInDay() {
            return noAdMinuteInDay;
        }

        public float getMoneyInDay() {
            return moneyInDay;
        }

        public int getCoinInDay() {
            return coinInDay;
        }
    }

    /**
     * Hourly caps on packet count and money, plus two further int settings that this class does
     * not interpret.
     */
    public static class RedPacketLimit {
        private int redPacketLimitInHour;
        private float moneyLimitInHour;
        private int continuousIncompleteReward;
        private int coinRangeId;

        public int getRedPacketLimitInHour() {
            return redPacketLimitInHour;
        }

        public float getMoneyLimitInHour() {
            return moneyLimitInHour;
        }

        public int getContinuousIncompleteReward() {
            return continuousIncompleteReward;
        }

        public int getCoinRangeId() {
            return coinRangeId;
        }
    }

    public static class RedPacketRate {
        private int noAdMinute;
        private int redPacketCount;
        private int redPacketMin;

        public int getNoAdMinute() {
            return noAdMinute;
        }

        public int getRedPacketCount() {
            return redPacketCount;
        }

        public int getRedPacketMin() {
            return redPacketMin;
        }
    }

    /** The coin range [begin, end] of one ad view type. */
    public static class ViewTypeRewardInfo {
        /**
         * Both bounds count, so begin 10 and end 20 allow 11 coin values.
         */
        public int begin;
        public int end;
        public int viewType;
    }
}
