package com.dm.sdk.callback;

/**
 * Close callback
 */
public interface CloseCallback {
    /**
     * close
     */
    void onClose();

    /**
     * Result callback
     *
     * @param success whether the result is successful
     */
    void onResult(boolean success);
}
