package com.dm.sdk.listener;

import java.util.List;

/**
 * Outcome of a runtime permission request.
 */
public interface PermissionListener {
    void onGranted(List<String> granted, boolean allGranted);

    void onDenied(List<String> denied, boolean forever);
}
