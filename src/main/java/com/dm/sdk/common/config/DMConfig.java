/*
 * Holds one PermissionConfig that is created with the object and never replaced; callers change it
 * through the getter's setters.
 */
package com.dm.sdk.common.config;

/**
 * Start-up settings handed to DMAdSdk.onAppCreate.
 */
public class DMConfig {
    private final PermissionConfig permissionConfig = new PermissionConfig();

    public PermissionConfig getPermissionConfig() {
        return permissionConfig;
    }
}
