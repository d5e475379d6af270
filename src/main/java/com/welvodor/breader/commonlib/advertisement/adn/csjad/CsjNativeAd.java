/*
 * Wraps an ad that the network has already rendered. bind moves the prebuilt view into the given
 * container and counts an exposure. An optional listener is told when there is nothing to show.
 */
package com.welvodor.breader.commonlib.advertisement.adn.csjad;

import android.view.View;
import android.view.ViewGroup;

import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;

import java.util.List;

/** A CSJ express ad: the network renders it into mRenderView. */
public class CsjNativeAd extends CachedNativeAd {
    public View mRenderView;
    private ExpressErrorListener listener;

    public interface ExpressErrorListener {
        void expressError();
    }

    public void setListener(ExpressErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isCSJNativeAd() {
        return true;
    }

    /** Shows the rendered view in the container; without one, the express render failed. */
    @Override
    protected void bind(View container, List<View> clickViews, int adPos) {
        // A missing render view and a container that cannot hold children are both treated as a
        // render failure.
        if (mRenderView == null || !(container instanceof ViewGroup)) {
            if (listener != null) {
                listener.expressError();
            }
            return;
        }
        // A view can have only one parent, so it is detached from any earlier container before it
        // is added, such as when a recycled row binds it again.
        if (mRenderView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRenderView.getParent()).removeView(mRenderView);
        }
        ((ViewGroup) container).removeAllViews();
        ((ViewGroup) container).addView(mRenderView);
        // An exposure is counted on each successful bind, once the view is in the container.
        onAdExposed();
    }
}
