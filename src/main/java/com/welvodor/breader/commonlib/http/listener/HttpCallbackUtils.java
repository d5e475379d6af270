package com.welvodor.breader.commonlib.http.listener;

/** The default failObject: hands the error object on to fail as its text. */
public class HttpCallbackUtils {

    public static void failObject(HttpCallback callback, Object msg) {
        if (callback != null) {
            callback.fail(msg == null ? null : String.valueOf(msg));
        }
    }
}
