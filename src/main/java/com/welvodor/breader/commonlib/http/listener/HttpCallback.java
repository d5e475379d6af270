package com.welvodor.breader.commonlib.http.listener;

/**
 * The answer of a request, delivered on the main thread: success with the parsed data, or fail
 * with the server's message or the network error. The one callback type of the request layer.
 */
public interface HttpCallback {

    void success(Object result);

    void fail(String msg);

    default void failObject(Object msg) {
        HttpCallbackUtils.failObject(this, msg);
    }
}
