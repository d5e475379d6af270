/*
 * Stores the plan data and callback, then shows itself in the constructor. Dialog runs onCreate on
 * that first show, and onCreate builds the views and the listeners. openSource is read only when
 * the charge button is tapped, so setting it after construction still takes effect.
 */
package com.welvodor.breader.commonlib.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.commonlib.model.ChargeInfoMonthlyModel;
import com.welvodor.breader.commonlib.router.BreaderRouter;
import com.welvodor.breader.video.view.dialog.CustomDialog;

/**
 * Offers the VIP (no ads) when an ad is closed: the default plan's price; the button opens the
 * charge page. It shows itself when made. paySuccess comes only from a payment that went through.
 */
public class BookViewCloseAdDialog extends CustomDialog {
    public interface Callback {
        void paySuccess();

        void dialogDismiss(String payOrderId);
    }

    private final ChargeInfoMonthlyModel chargeInfo;
    private final int defaultIndex;
    private final Callback callback;
    private String openSource;

    public BookViewCloseAdDialog(Activity activity, ChargeInfoMonthlyModel chargeInfo, int defaultIndex, Callback callback) {
        super(activity);
        this.chargeInfo = chargeInfo;
        this.defaultIndex = defaultIndex;
        this.callback = callback;
        // Both states are checked so a dialog is never shown over an activity that is going away.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            show();
        }
    }

    public void setOpenSource(String openSource) {
        this.openSource = openSource;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCoverNightView(R.layout.book_view_close_ad_dialog_layout);
        TextView price = findViewById(R.id.close_ad_vip_price);
        // The price line is filled only when defaultIndex is within the list; otherwise the
        // layout's own text stays.
        if (chargeInfo != null && chargeInfo.chargeInfoList != null && defaultIndex < chargeInfo.chargeInfoList.size()) {
            // For example, money 30 gives "30元开通会员免广告".
            price.setText(chargeInfo.chargeInfoList.get(defaultIndex).money + "元开通会员免广告");
        }
        findViewById(R.id.close_ad_vip_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.close_ad_vip_btn).setOnClickListener(v -> {
            // The charge page opens first. The dismiss that follows still runs the dismiss
            // listener.
            BreaderRouter.startChargeActivity(openSource);
            dismiss();
        });
        // Runs on every close, whether from the close button, the charge button or a cancel, and
        // always passes null.
        setOnDismissListener(d -> callback.dialogDismiss(null));
    }
}
