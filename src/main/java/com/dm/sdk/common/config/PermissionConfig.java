/*
 * Plain holder with five switches for what the SDK may read and three ids the host can supply.
 * Nothing here checks or combines them; each value counts only where other code reads it.
 */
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
    /**
     * Ids the host supplies start as null, not empty, so readers must handle null.
     */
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

    /**
     * Setters only store the value and have no effect of their own.
     */
    public void setCanGetLocation(boolean canGetLocation) {
        this.canGetLocation = canGetLocation;
    }

    public void setCanGetAppList(boolean canGetAppList) {
        this.canGetAppList = canGetAppList;
    }

    public void setCanGetPhoneState(boolean canGetPhoneState) {
        this.canGetPhoneState = canGetPhoneState;
    }

    public void setCanGetAndroidId(boolean canGetAndroidId) {
        this.canGetAndroidId = canGetAndroidId;
    }

    public void setCanGetOAID(boolean canGetOAID) {
        this.canGetOAID = canGetOAID;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOAID(String oaid) {
        this.oaid = oaid;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }
}
