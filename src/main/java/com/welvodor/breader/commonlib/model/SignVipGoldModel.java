package com.welvodor.breader.commonlib.model;

import java.util.List;

/**
 * The seven-day sign-in as the server sends it: the day packs, whether today's video bonus and
 * the video make-up are switched on (1), and the mysterious pack that signing all seven days opens.
 */
public class SignVipGoldModel {
    private List<NewUserPack> newUserPack;
    private int newUserCheckInAdSwitch;
    private int newUserFillCheckSwitch;
    private MysteriousPack mysteriousPack;

    public List<NewUserPack> getNewUserPack() {
        return newUserPack;
    }

    public int getNewUserCheckInAdSwitch() {
        return newUserCheckInAdSwitch;
    }

    public int getNewUserFillCheckSwitch() {
        return newUserFillCheckSwitch;
    }

    public MysteriousPack getMysteriousPack() {
        return mysteriousPack;
    }

    /** The pack for seven signed days. */
    public static class MysteriousPack {
        public String title;
    }
}
