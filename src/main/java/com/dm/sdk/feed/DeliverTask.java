/*
 * Runs on its own thread and hands the HTTP response bytes to the BaseAdHandler and context of the
 * RequestTask that produced them, so parsing happens off the network callback thread.
 */
package com.dm.sdk.feed;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
public class DeliverTask implements Runnable {

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public final ResponseHandler responseHandler;
    public final byte[] data;

    public DeliverTask(ResponseHandler responseHandler, byte[] data) {
        this.responseHandler = responseHandler;
        this.data = data;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        // The owning request task supplies both the handler and the context, so each reply returns
        // to the handler that issued it.
        RequestTask requestTask = responseHandler.requestTask;
        BaseAdHandler.deliverResponse(requestTask.handler, requestTask.context, data);
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
