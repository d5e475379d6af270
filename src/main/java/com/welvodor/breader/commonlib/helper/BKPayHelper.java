package com.welvodor.breader.commonlib.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.welvodor.breader.commonlib.model.VideoWxRechargeModel;

import java.lang.ref.WeakReference;

import stubs.pay.WechatPay;

/** Pays orders through WeChat pay and reports how it ended. */
public class BKPayHelper {

    /**
     * The outcome of one payment for a target (held weakly): paid (with the order id), not paid,
     * or the pay client could not be started.
     */
    public abstract static class BKPayResultCallback<T> {
        private final WeakReference<T> target;

        public BKPayResultCallback(T target) {
            this.target = new WeakReference<>(target);
        }

        public T getTarget() {
            return target.get();
        }

        public abstract void payFailed();

        public abstract void paySuccess(String tag);

        public abstract void launchFailed();
    }

    /** Pays a video recharge order; an order without a prepay id, or a gone Activity, can't start. */
    public static void wechatVideoPayRequest(Activity activity, VideoWxRechargeModel model, BKPayResultCallback<?> callback) {
        if (activity == null || activity.isFinishing() || model == null || TextUtils.isEmpty(model.prepayId)) {
            callback.launchFailed();
            return;
        }
        WechatPay.pay(model.orderId, model.prepayId, paid -> {
            if (paid) {
                callback.paySuccess(model.orderId);
            } else {
                callback.payFailed();
            }
        });
    }
}
