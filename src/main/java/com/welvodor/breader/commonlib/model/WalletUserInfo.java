package com.welvodor.breader.commonlib.model;

/** The user's wallet: the coins available and what they are worth in yuan. */
public class WalletUserInfo {
    public String available;
    public String cash;

    public String getAvailable() {
        return available;
    }

    public String getCash() {
        return cash;
    }
}
