package stubs.pay;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the WeChat pay client (a payment service that can't be had here). It pays
 * nothing: every order answers unpaid, unless a test's own call to setPaid(true) says the user
 * paid. The answer comes on the main thread, as the client's would.
 */
public final class WechatPay {

    public interface PayResult {
        void onPayResult(boolean paid);
    }

    private static volatile boolean paid;

    private WechatPay() {
    }

    /** For tests only: whether the next orders are paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Asks the user to pay the order (orderId, prepayId); answers through result. */
    public static void pay(String orderId, String prepayId, PayResult result) {
        final boolean answer = paid;
        new Handler(Looper.getMainLooper()).post(() -> result.onPayResult(answer));
    }
}
