package com.welvodor.breader.commonlib.advertisement.model;

/** What an app-download ad tells about the app: its name, developer, version and policies. */
public class ApkInfo {
    public String appName;
    public String developer;
    public String version;
    public String privacyUrl;
    public String permissionUrl;
}
