/*
 * No-argument completion callback; the heartbeat sender calls it only after an OK response.
 */
package com.dm.sdk.http;

/**
 * 网络请求完成回调
 */

public interface CompletionCallback {
    void onComplete();
}
