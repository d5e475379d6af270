package com.welvodor.breader.commonlib.advertisement.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.commonlib.advertisement.callback.NativeAdClickListener;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.api.ApiTestSupport;

@RunWith(RobolectricTestRunner.class)
public class AdListFragmentTest {
    @Test
    public void aTappedAdOpensItsDownloadDialogWhichClicksItAndTakesARedPacket() throws Exception {
        ApiTestSupport.startApi();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdListFragment list = AdListFragment.newInstance(false, false);
        list.setOpenSource("SOURCE_BOOK_SHELF");
        list.show(activity.getFragmentManager(), "bookshelf_ad_list");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getDialog().isShowing());
        assertTrue(list.G0);

        List<String> calls = new ArrayList<>();
        CachedNativeAd ad = new CachedNativeAd();
        ad.adPosItem = new AdConfigModel.AdPosItem();
        ad.mTitle = "资讯";
        ad.mDesc = "一条资讯广告";
        ad.setClickListener(new NativeAdClickListener() {
            public void onClick(CachedNativeAd a) { calls.add("click"); }
            public void onExposure(CachedNativeAd a) { }
        });
        list.adapter.add(ad);
        RecyclerView recycler = list.getDialog().findViewById(R.id.ad_list_recycler);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 1000);
        View row = recycler.getLayoutManager().findViewByPosition(0);
        assertEquals("一条资讯广告", ((TextView) row.findViewById(R.id.ad_list_item_title)).getText().toString());

        row.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdListFragment.HINT_DELAY));
        assertTrue(list.x0);
        assertFalse(list.G0);
        assertEquals(View.GONE, list.getDialog().findViewById(R.id.ad_list_hint).getVisibility());
        AlertDialog download = (AlertDialog) list.N.getDialog();
        download.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[click]", calls.toString());
        ApiTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AdListMinuteDialog);
        Dialog packet = ShadowDialog.getLatestDialog();
        assertEquals("成功领取10分钟免广告!", ((TextView) packet.findViewById(R.id.red_packet_coin_count)).getText().toString());
        assertEquals("30金币", ((TextView) packet.findViewById(R.id.red_packet_max_money)).getText().toString());
        packet.findViewById(R.id.red_packet_btn).performClick();
        assertFalse(packet.isShowing());
        assertTrue(list.getDialog().isShowing());
    }
}
