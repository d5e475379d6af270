/*
 * Parameterless callback that signals an operation has finished; the permission flow uses it.
 */
package com.dm.sdk.callback2;

/**
 * 结果回调
 */

public interface ResultCallback {
    void onResult();
}
