package com.welvodor.breader.usercenter.model;

/** The coin mall's sign-in link for this user. */
public class CoinMallModel {
    public String loginUrl;
}
