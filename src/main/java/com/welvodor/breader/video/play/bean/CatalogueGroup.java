package com.welvodor.breader.video.play.bean;

import java.util.List;

/**
 * One group of a drama's catalogue (a tag such as "1-30" and its episodes), as the catalogue API
 * sends it. The lock dialogs also store the episodes still locked in this shape.
 */
public class CatalogueGroup {
    public String tag;
    public int maxNum;
    public List<CatalogueEpisode> directoryList;
    public String videoParentId;
    public String videoParenName;
    public int videoParenNum;

    public static class CatalogueEpisode {
        /** 1 unlocked, 0 locked. */
        public int isUnlock;
        public int videoNum;
        /** The user's coin balance and the episode's price in coins. */
        public int kandianAmount;
        public int chargePrice;
    }
}
