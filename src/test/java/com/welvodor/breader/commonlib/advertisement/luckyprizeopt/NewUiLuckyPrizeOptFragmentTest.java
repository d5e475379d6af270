/*
 * Shows NewUiLuckyPrizeOptFragment over a FragmentActivity and inspects the guide curtain it
 * holds. With an ad and guide type 2, a tap on the notice hides the curtain and reaches the ad's
 * click listener. With no ad and guide type 7, the common text is shown, and a tap on click_view
 * hides the curtain and removes the fragment.
 */
package com.welvodor.breader.commonlib.advertisement.luckyprizeopt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.commonlib.advertisement.callback.NativeAdClickListener;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The guide curtain over the lucky-prize button, with its two tap listeners. */
@RunWith(RobolectricTestRunner.class)
public class NewUiLuckyPrizeOptFragmentTest {
    /**
     * Records what the ad listener receives; a new test object per method keeps it empty at the
     * start.
     */
    final List<String> calls = new ArrayList<>();
    final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    NewUiLuckyPrizeOptFragment show(CachedNativeAd ad, int guideType) {
        NewUiLuckyPrizeOptFragment fragment = NewUiLuckyPrizeOptFragment.newInstance(ad, guideType);
        fragment.show(activity.getSupportFragmentManager(), "opt");
        // show commits the fragment transaction asynchronously, and idling the main looper runs it
        // so curtain exists before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void aTapOnTheNoticeClosesTheGuideAndClicksTheAd() {
        CachedNativeAd ad = new CachedNativeAd();
        // The ad carries an empty AdPosItem; only its click listener matters to this test.
        ad.adPosItem = new AdConfigModel.AdPosItem();
        ad.setClickListener(new NativeAdClickListener() {
            public void onClick(CachedNativeAd a) { calls.add("click"); }
            public void onExposure(CachedNativeAd a) { }
        });
        NewUiLuckyPrizeOptFragment fragment = show(ad, 2);
        assertTrue(fragment.curtain.isShowing());
        assertEquals("看资讯领双倍奖励", ((TextView) fragment.curtain.findViewByIdInTopView(R.id.tv_guide_text)).getText().toString());
        // No looper idle follows this click, so hiding the curtain and clicking the ad are
        // expected to happen synchronously.
        fragment.curtain.findViewByIdInTopView(R.id.tv_pop_notice).performClick();
        assertFalse(fragment.curtain.isShowing());
        assertEquals("[click]", calls.toString());
    }

    @Test
    public void withoutAnAdTheCommonGuideOnlyPassesTheTapToTheButton() {
        NewUiLuckyPrizeOptFragment fragment = show(null, 7);
        assertEquals("点击领取奖励", ((TextView) fragment.curtain.findViewByIdInTopView(R.id.tv_guide_text)).getText().toString());
        fragment.curtain.findViewByIdInTopView(R.id.click_view).performClick();
        // Idling is needed here because removing the fragment is a transaction that runs on the
        // main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.curtain.isShowing());
        assertFalse(fragment.isAdded());
    }
}
