package com.welvodor.breader.commonlib.model;

/** The signed-in user. */
public class UserInfo {
    private boolean bindPhone;

    public boolean isBindPhone() {
        return bindPhone;
    }
}
