/*
 * Built through newInstance, which puts guideType into the arguments and the ad into a plain
 * field. onCreateView binds the ad and wires the button. onViewCreated then posts the guide onto
 * the dialog's window, and onDestroyView takes the guide down.
 */
package com.welvodor.breader.commonlib.advertisement.luckyprizeopt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;
import com.welvodor.breader.commonlib.advertisement.newLuckyPrize.NewLuckyPrizeBaseFragment;
import com.welvodor.breader.commonlib.view.guide.Curtain;

/**
 * The new-look lucky-prize dialog: one ad (currentAd) and its get button, with a guide over the
 * button once shown. The guide's words follow guideType: 2 double reward, 1 app download,
 * 5 auto install, else the common one. Without an ad the button only closes the dialog.
 */
public class NewUiLuckyPrizeOptFragment extends NewLuckyPrizeBaseFragment {
    private static final String GUIDE_TYPE = "guideType";
    private static final int AD_POS = 375;
    /**
     * Kept only in this field, not in the arguments, so a fragment rebuilt from its arguments
     * alone has no ad and gets the close-only button.
     */
    public CachedNativeAd currentAd;
    Curtain curtain;

    public static NewUiLuckyPrizeOptFragment newInstance(CachedNativeAd ad, int guideType) {
        NewUiLuckyPrizeOptFragment fragment = new NewUiLuckyPrizeOptFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(GUIDE_TYPE, guideType);
        fragment.setArguments(bundle);
        fragment.currentAd = ad;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_new_ui_lucky_prize_opt, container, false);
        ViewGroup adContainer = root.findViewById(R.id.lucky_prize_opt_ad_container);
        View button = root.findViewById(R.id.lucky_prize_opt_btn);
        if (currentAd != null) {
            ((TextView) root.findViewById(R.id.lucky_prize_opt_ad_title)).setText(currentAd.mDesc);
            // In the base CachedNativeAd this registers adContainer as the click view and reports
            // the exposure.
            currentAd.bindView(requireActivity(), adContainer, AD_POS);
            // The button forwards to the container's click listener, so a tap on it counts as an
            // ad click, just like a tap on the ad.
            button.setOnClickListener(v -> adContainer.performClick());
        } else {
            button.setOnClickListener(v -> dismissAllowingStateLoss());
        }
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View button = view.findViewById(R.id.lucky_prize_opt_btn);
        // Missing arguments read as guideType 0, which falls to the common guide.
        int guideType = getArguments() == null ? 0 : getArguments().getInt(GUIDE_TYPE);
        // Runs on a later main-loop turn; by then the fragment may have been removed, so it first
        // checks isAdded and that a dialog exists.
        view.post(() -> {
            if (isAdded() && getDialog() != null) {
                curtain = new Curtain(getDialog().getWindow());
                curtain.with(button).setTopView(R.layout.lucky_prize_guide_layout)
                        .setCallBack(new GuideCurtainCallback(this, guideType, button, currentAd != null, button)).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Takes the guide off the dialog window along with the view; curtain stays null if the
        // posted block never built it.
        if (curtain != null) {
            curtain.dismissGuide();
        }
    }

    /**
     * Each guide variant only sets the text of tv_guide_text inside the given guide layout.
     */
    private void showGuide(LinearLayout guide, String text) {
        ((TextView) guide.findViewById(R.id.tv_guide_text)).setText(text);
    }

    public void showDoubleAdGuide(View anchor, LinearLayout guide) {
        showGuide(guide, "看资讯领双倍奖励");
    }

    public void showAppDownLoadGuide(View anchor, LinearLayout guide) {
        showGuide(guide, "下载应用即可领取奖励");
    }

    public void showAutoInstallGuide(View anchor, LinearLayout guide) {
        showGuide(guide, "安装完成后自动领取奖励");
    }

    /** step: which step of the common guide shows (1 the first). */
    public void showCommonGuide(View anchor, LinearLayout guide, int step) {
        showGuide(guide, "点击领取奖励");
    }
}
