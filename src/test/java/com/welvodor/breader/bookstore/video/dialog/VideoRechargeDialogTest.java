/*
 * Drives the video recharge dialog through a failed payment and a successful retry against the
 * stub API and a stub payment switch. The dialog loads three price options, the second is selected
 * and paid for, and an unpaid order must open the fail dialog without firing the recharge
 * callback. Switching the stub to paid and tapping the fail dialog's right button must then
 * complete the recharge, fire the callback and close the first dialog.
 */
package com.welvodor.breader.bookstore.video.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welvodor.breader.bookstore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.api.ApiTestSupport;
import stubs.api.VideoEndpoints;
import stubs.pay.WechatPay;

@RunWith(RobolectricTestRunner.class)
public class VideoRechargeDialogTest {

    @Test
    public void unpaidOrderEndsInTheFailDialogAndAPaidRetryInRechargeSus() throws Exception {
        ApiTestSupport.startApi();
        // The payment stub's paid flag is static, so it is set here and reset at the end to keep
        // other tests from seeing a paid state.
        WechatPay.setPaid(false);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-element array lets the lambda passed to the dialog record that the success
        // callback ran.
        boolean[] recharged = {false};
        VideoRechargeDialog dialog = new VideoRechargeDialog(activity, "2001", "catalogue", () -> recharged[0] = true);
        dialog.show();
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        ApiTestSupport.await(() -> list.getAdapter().getItemCount() == 3);
        // Layout is forced so the list has view holders to read and click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        assertEquals("¥6", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_price)).getText().toString());

        // Picking the second option and then pressing recharge starts the first payment attempt,
        // which the stub leaves unpaid.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        dialog.findViewById(R.id.recharge).performClick();
        ApiTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof RechargeFailDialog);
        assertFalse(recharged[0]);

        WechatPay.setPaid(true);
        // The latest dialog is the fail dialog awaited above; its right button retries the
        // payment, now with the stub set to paid.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        ApiTestSupport.await(() -> recharged[0]);
        // Two orders are expected, matching the failed attempt and the retry.
        assertEquals(2, VideoEndpoints.orders(2));
        assertFalse(dialog.isShowing());
        WechatPay.setPaid(false);
    }
}
