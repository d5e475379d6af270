/*
 * One loaded ad of any format behind a single interface. The host starts rendering, then either
 * places the view or calls the show method for its format, and receives events through the nested
 * listener that fits that format. Bid results go back through the two bidding calls next to
 * getBidPrice.
 */
package com.dm.sdk.ads.interfaces.template;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dm.sdk.ads.code.DMAdBiddingCode;
import com.dm.sdk.ads.code.DMAdCloseType;

/**
 * A loaded ad as the host app sees it. Each format overrides the parts it supports.
 */
public interface DMTemplateAd {

    void destroy();

    /** Reports a won bid; formats without a bid report do nothing. */
    default void biddingSuccess(long price) {
    }

    /** Reports a lost bid; formats without a bid report do nothing. */
    default void biddingFailed(long price, DMAdBiddingCode code) {
    }

    long getBidPrice();

    /**
     * The outcome of rendering arrives through onRenderSuccess or onRenderFail of AdListener or
     * AdInteractionListener.
     */
    void startRender();

    /**
     * The ad's view, for formats the host places in its own layout rather than through one of the
     * show methods.
     */
    View getTemplateView();

    void setTemplateAdListener(AdListener listener);

    /**
     * Overload for formats that can be closed; it adds onAdClose to AdListener's events.
     */
    void setTemplateAdListener(AdInteractionListener listener);

    void setDislikeAdListener(DislikeAdListener listener);

    void setRewardAdListener(RewardAdListener listener);

    void setSplashAdListener(SplashAdListener listener);

    void showRewardVideoAd(Activity activity);

    void showInteractionAd(Activity activity);

    void showSplashAd(ViewGroup container);

    interface AdListener {
        void onAdClick();

        void onAdShow();

        void onRenderSuccess();

        void onRenderFail(int code, String msg);
    }

    interface AdInteractionListener {
        void onAdClick();

        void onAdShow();

        void onRenderSuccess();

        void onRenderFail(int code, String msg);

        void onAdClose();
    }

    interface SplashAdListener {
        void onAdClick();

        void onAdShow();

        /**
         * type tells a tap on skip (CLICK_SKIP) apart from the countdown running out
         * (COUNT_DOWN_OVER).
         */
        void onAdClose(DMAdCloseType type);
    }

    interface RewardAdListener {
        void onAdClick();

        void onAdClose();

        void onAdShow();

        /**
         * isRewardValid is the server's answer; the reward player puts the server's message in
         * extraInfo under the key "msg".
         */
        void onRewardArrived(boolean isRewardValid, Bundle extraInfo);

        /**
         * In the reward player a skip is followed by onAdClose, and no reward check runs.
         */
        void onSkipVideo();

        void onVideoComplete();

        void onVideoError();
    }

    interface DislikeAdListener {
        void onShow();

        /**
         * position and msg identify the dislike reason the viewer picked.
         */
        void onItemClick(int position, String msg);

        void onClose();
    }
}
