/*
 * Holds the server's static app configuration: top-level switches, counts and texts, and nested
 * groups for the home tabs, lucky prizes, message texts, ads, user-center icons, service links and
 * the reader's float ad page. Fields have no initializers. An unset boolean therefore reads false,
 * an int reads 0, and a String, nested object or list reads null, so callers must null-check each
 * group before use.
 */
package com.welvodor.breader.commonlib.model;

import java.util.List;

/** The app's static configuration from the server. */
public class AppStaticConfigInfo {
    private String homeTabTip;
    private boolean homeTipSwitch;
    private boolean forceCheck;
    private TabButtonInfo tabButtonInfo;
    private boolean adCloseButtonEnable;
    private boolean packetLuckyPrizeEnable;
    private int openBindPhoneForBookShelfState;
    private String bindPhoneForBookShelfContent;
    private int bookShelfBannerSize;
    private boolean unlimitedGroup;
    private boolean showShelf;
    private boolean showNews;
    private boolean appExitDialogSwitch;
    private int appExitCoinCount;
    private boolean listenBookVersionCheck;
    private String walletUrl;
    /**
     * Kept as a String, not a number, so callers must parse it and handle null or non-numeric text
     * themselves.
     */
    private String chapterPrizeCoinQuantity;
    /**
     * The type here is the nested AppStaticConfigInfo.LuckyPrizeInfo, which shadows the package's
     * top-level LuckyPrizeInfo model inside this class; the two are different types.
     */
    private LuckyPrizeInfo luckyPrizeInfo;
    private MessageResInfo messageRes;
    private AdConfig adConfig;

    public String getWalletUrl() {
        return walletUrl;
    }

    public String getChapterPrizeCoinQuantity() {
        return chapterPrizeCoinQuantity;
    }

    public LuckyPrizeInfo getLuckyPrizeInfo() {
        return luckyPrizeInfo;
    }

    public MessageResInfo getMessageRes() {
        return messageRes;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    /** Images of the red-packet dialogs' go-to-book buttons. */
    public static class LuckyPrizeInfo {
        /**
         * Image URLs for the two button kinds; either may be null.
         */
        private String specialPrizeUrl;
        private String commonPrizeUrl;

        public String getSpecialPrizeUrl() {
            return specialPrizeUrl;
        }

        public String getCommonPrizeUrl() {
            return commonPrizeUrl;
        }
    }

    /** Texts the server may replace; the title is a MessageFormat pattern. */
    public static class MessageResInfo {
        /**
         * Because the title is a MessageFormat pattern, single quotes and braces in it carry
         * meaning: a literal apostrophe must be written twice, and {0}-style slots take the format
         * arguments.
         */
        private String redPacketUnOpenTitle;
        private String redPacketUnOpenSubtitle;

        public String getRedPacketUnOpenTitle() {
            return redPacketUnOpenTitle;
        }

        public String getRedPacketUnOpenSubtitle() {
            return redPacketUnOpenSubtitle;
        }
    }

    /**
     * Ad settings. This class does not fix the unit of luckyBoxRewardAdCountdown, and each boolean
     * reads false when the server leaves it out.
     */
    public static class AdConfig {
        private int luckyBoxRewardAdCountdown;
        private boolean zkAdOrder;
        private boolean bottomAdOrder;

        public boolean isZkAdOrder() {
            return zkAdOrder;
        }

        public boolean isBottomAdOrder() {
            return bottomAdOrder;
        }

        public int getLuckyBoxRewardAdCountdown() {
            return luckyBoxRewardAdCountdown;
        }
    }

    public String getHomeTabTip() {
        return homeTabTip;
    }

    public boolean isHomeTipSwitch() {
        return homeTipSwitch;
    }

    public boolean isForceCheck() {
        return forceCheck;
    }

    public TabButtonInfo getTabButtonInfo() {
        return tabButtonInfo;
    }

    public boolean isAdCloseButtonEnable() {
        return adCloseButtonEnable;
    }

    public boolean isPacketLuckyPrizeEnable() {
        return packetLuckyPrizeEnable;
    }

    public int getOpenBindPhoneForBookShelfState() {
        return openBindPhoneForBookShelfState;
    }

    public String getBindPhoneForBookShelfContent() {
        return bindPhoneForBookShelfContent;
    }

    public int getBookShelfBannerSize() {
        return bookShelfBannerSize;
    }

    public boolean isUnlimitedGroup() {
        return unlimitedGroup;
    }

    public boolean isShowShelf() {
        return showShelf;
    }

    public boolean isShowNews() {
        return showNews;
    }

    /**
     * These fields are declared after the getters above; field order has no effect, and they
     * belong to the same configuration as the fields at the top.
     */
    private String rechargeCenter;
    private boolean taskSwitch;
    private boolean userCenterVipStyleVideoSwitch;
    private boolean userLoginDialogSwitch;
    private List<OwnerIconFit> ownerIconFitList;
    private ThreeServiceInfo threeServiceInfo;

    public String getRechargeCenter() {
        return rechargeCenter;
    }

    public boolean isTaskSwitch() {
        return taskSwitch;
    }

    public boolean isUserCenterVipStyleVideoSwitch() {
        return userCenterVipStyleVideoSwitch;
    }

    public boolean isAppExitDialogSwitch() {
        return appExitDialogSwitch;
    }

    public int getAppExitCoinCount() {
        return appExitCoinCount;
    }

    public boolean isListenBookVersionCheck() {
        return listenBookVersionCheck;
    }

    public boolean isUserLoginDialogSwitch() {
        return userLoginDialogSwitch;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this
     * configuration; it is null when unset.
     */
    public List<OwnerIconFit> getOwnerIconFitList() {
        return ownerIconFitList;
    }

    public ThreeServiceInfo getThreeServiceInfo() {
        return threeServiceInfo;
    }

    /** Customer-service links. */
    public static class ThreeServiceInfo {
        /**
         * May be null, as may the ThreeServiceInfo that holds it.
         */
        private String helpUrl;

        public String getHelpUrl() {
            return helpUrl;
        }
    }

    /** One icon of the user-center grid: position (1-based), shown when state is 1, and its badge. */
    public static class OwnerIconFit {
        private int iconPos;
        private int iconState;
        private String iconReminder;
        private int iconReminderState;

        public int getIconPos() {
            return iconPos;
        }

        public int getIconState() {
            return iconState;
        }

        public String getIconReminder() {
            return iconReminder;
        }

        public int getIconReminderState() {
            return iconReminderState;
        }
    }

    /** Remote look of the home tabs, in force between startTime and endTime (ms). */
    public static class TabButtonInfo {
        private long startTime;
        private long endTime;
        /**
         * One TabButton per home tab; null when the server sends no list.
         */
        private List<TabButton> tabButtonsList;

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public List<TabButton> getTabButtonsList() {
            return tabButtonsList;
        }
    }

    /**
     * One home tab's look: its type code, its title, its icon and selected icon, a second common
     * pair of icons, and text colors for the normal and selected states, all as strings that
     * readers must parse.
     */
    public static class TabButton {
        private int type;
        private String title;
        private String icon;
        private String selectIcon;
        private String commonIcon;
        private String commonSelectIcon;
        private String color;
        private String selectColor;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getSelectIcon() {
            return selectIcon;
        }

        public String getCommonIcon() {
            return commonIcon;
        }

        public String getCommonSelectIcon() {
            return commonSelectIcon;
        }

        public String getColor() {
            return color;
        }

        public String getSelectColor() {
            return selectColor;
        }
    }

    /** The reader's float ad page: texts of its VIP and reward-video entries, delays, switches. */
    public static class FloatAdConfig {
        /**
         * Unlike the rest of this configuration, these fields are public with no getters, so they
         * can be read and written directly.
         */
        public boolean newFloatRewardVideoAnimationSwitch;
        /**
         * An int delay whose unit this class does not fix; it is 0 when the server leaves it out.
         */
        public int floatPageDelay;
        public String floatAdVipTip;
        public String newFloatAdOpenVipContent;
        public String newFloatAdOpenVipTip;
        public String newFloatAdRewardVideoName;
    }

    /**
     * Null when the server sends no float ad settings, so readers must check it before reading its
     * public fields.
     */
    private FloatAdConfig floatAdConfig;

    public FloatAdConfig getFloatAdConfig() {
        return floatAdConfig;
    }
}
