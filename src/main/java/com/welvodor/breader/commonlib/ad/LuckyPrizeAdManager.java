package com.welvodor.breader.commonlib.ad;

/** Which of the lucky-prize list's ads comes next; starts over when a list closes. */
public class LuckyPrizeAdManager {
    private static final LuckyPrizeAdManager INSTANCE = new LuckyPrizeAdManager();
    private int luckyPrizeIndex;

    public static LuckyPrizeAdManager getInstance() {
        return INSTANCE;
    }

    public int nextLuckyPrizeIndex() {
        return luckyPrizeIndex++;
    }

    public void resetLuckyPrizeIndex() {
        luckyPrizeIndex = 0;
    }
}
