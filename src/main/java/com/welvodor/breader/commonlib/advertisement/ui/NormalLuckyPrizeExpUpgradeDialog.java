/*
 * Supplies the style-2 level-up layout to the base upgrade dialog and shows its night overlay only
 * while the night theme is active.
 */
package com.welvodor.breader.commonlib.advertisement.ui;

import android.app.Activity;
import android.view.View;

import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.commonlib.theme.ThemeHelper;

class NormalLuckyPrizeExpUpgradeDialog extends LuckyPrizeUpgradeDialog {
    protected NormalLuckyPrizeExpUpgradeDialog(Activity context) {
        super(context);
    }

    @Override
    protected void setupLayout() {
        //设置自定view
        setContentView(R.layout.new_lucky_prize_style_upgrade_exp_dialog);

        View view = findViewById(R.id.view_night);
        if (ThemeHelper.isNight()) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        // The base hook is empty, so this call adds nothing to the layout.
        super.setupLayout();
    }
}
