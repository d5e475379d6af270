package com.welvodor.breader.commonlib.advertisement.adhelper;

/** The outcome of an ad report call. */
public class AdResult {
    public int responseCode;
    public boolean success;
    public String responseMsg;
}
