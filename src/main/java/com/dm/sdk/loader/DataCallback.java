package com.dm.sdk.loader;

import java.util.List;

/**
 * Reports a load outcome: the loaded items, or a code and message.
 */
public interface DataCallback {
    /**
     * Called on success
     *
     * @param ads loaded items
     */
    void onSuccess(List<Object> ads);

    /**
     * Called on failure
     *
     * @param code error code
     * @param msg error message
     */
    void onFailed(int code, String msg);
}
