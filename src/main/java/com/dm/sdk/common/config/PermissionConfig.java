package com.dm.sdk.common.config;

/**
 * What the host app lets the SDK read, and device ids it hands in itself. Everything is allowed
 * unless the host says otherwise.
 */
public class PermissionConfig {
    private boolean canGetLocation = true;
    private boolean canGetAppList = true;
    private boolean canGetPhoneState = true;
    private boolean canGetAndroidId = true;
    private boolean canGetOAID = true;
    private String imei;
    private String oaid;
    private String androidId;

    public boolean isCanGetLocation() {
        return canGetLocation;
    }

    public boolean isCanGetAppList() {
        return canGetAppList;
    }

    public boolean isCanGetPhoneState() {
        return canGetPhoneState;
    }

    public boolean isCanGetAndroidId() {
        return canGetAndroidId;
    }

    public boolean isCanGetOAID() {
        return canGetOAID;
    }

    public String getImei() {
        return imei;
    }

    public String getOAID() {
        return oaid;
    }

    public String getAndroidId() {
        return androidId;
    }
}
