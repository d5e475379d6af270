/*
 * Receives the HTTP result for one RequestTask. On success, parsing moves to a new thread through
 * DeliverTask; on failure, the error goes straight to the handler's current listener on the
 * callback thread.
 */
package com.dm.sdk.feed;

import com.didiglobal.booster.instrument.ShadowThread;
import com.dm.sdk.http.HttpCallback;

/**
 * 广告请求Http响应数据处理
 */
public class ResponseHandler implements HttpCallback {

    public final RequestTask requestTask;

    public ResponseHandler(RequestTask requestTask) {
        this.requestTask = requestTask;
    }

    @Override
    public void onSuccess(byte[] data) {
        DeliverTask handler = new DeliverTask(this, data);
        ShadowThread.setThreadName(new ShadowThread(handler, ""), "").start();
    }

    @Override
    public void onFailed(int code, String message) {
        BaseAdHandler.getListener(requestTask.handler).onFailed(code, message);
    }
}
