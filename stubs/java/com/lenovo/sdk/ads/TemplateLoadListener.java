// Stand-in for the Lenovo LX ad SDK (not served): the part its adapters in com.lenovo.sdk.ads use.
package com.lenovo.sdk.ads;

import com.dm.sdk.ads.interfaces.template.DMTemplateAd;

/** A feed template's render and show events, passed on to its wrapper and the wrapper's listener. */
public class TemplateLoadListener implements DMTemplateAd.AdListener {
    private final TemplateAdWrapper wrapper;

    public TemplateLoadListener(TemplateAdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onAdClick() {
        send(new AdEvent2.Builder(105).build());
    }

    @Override
    public void onAdShow() {
        send(new AdEvent2.Builder(103).build());
        send(new AdEvent2.Builder(104).build());
    }

    @Override
    public void onRenderSuccess() {
        wrapper.renderTemplate();
    }

    @Override
    public void onRenderFail(int code, String msg) {
        send(new AdEvent2.Builder(110).setError(code, msg).build());
    }

    private void send(AdEvent2 event) {
        if (wrapper.listener != null) {
            wrapper.listener.onEvent(event);
        }
    }
}
