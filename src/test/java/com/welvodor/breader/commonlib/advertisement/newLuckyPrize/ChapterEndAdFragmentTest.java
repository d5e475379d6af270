/*
 * Renders ChapterEndAdFragment and NewLuckyPrizeAdapter with hand-built CachedNativeAd objects and
 * checks their text and click routing. The ad helper sets only the fields these views read:
 * position 20, advertiser 1, a description, a content image and an optional multi-image list. Each
 * RecyclerView is measured and laid out by hand to a 1000 by 1000 box so that
 * findViewByPosition(0) returns a bound row.
 */
package com.welvodor.breader.commonlib.advertisement.newLuckyPrize;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChapterEndAdFragmentTest {
    final List<String> calls = new ArrayList<>();

    /**
     * Builds one ad from a description and any number of image strings.
     */
    static CachedNativeAd ad(String desc, String... images) {
        CachedNativeAd ad = new CachedNativeAd();
        ad.adPosItem = new AdConfigModel.AdPosItem();
        ad.adPosItem.adPos = 20;
        ad.adPosItem.advertiserId = 1;
        ad.mDesc = desc;
        ad.mContentImg = "http://127.0.0.1/ad.png";
        // With no images the list is null, not empty, so single-image ads have no multi-image list
        // at all.
        ad.mMultiImg = images.length == 0 ? null : Arrays.asList(images);
        return ad;
    }

    @Test
    public void showsTheAdRowAndGetClicksTheAd() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The 30 passed here shows up both in the title and in the row's coin text.
        ChapterEndAdFragment fragment = ChapterEndAdFragment.getInstance(30, new ChapterEndAdFragment.ChapterEndAdListener() {
            public void onNativeAdExposure() { calls.add("exposure"); }
            public void onNativeAdClick() { calls.add("click"); }
            public void onClose() { calls.add("close"); }
        });
        fragment.setData(ad("一条资讯广告"));
        fragment.show(activity.getSupportFragmentManager(), "chapter_end_ad");
        shadowOf(Looper.getMainLooper()).idle();

        View root = fragment.getView();
        assertEquals("点击资讯 领30金币", ((TextView) root.findViewById(R.id.title)).getText().toString());
        RecyclerView list = root.findViewById(R.id.new_lucky_prize_recycler);
        // MeasureSpec 0 means UNSPECIFIED with size 0, so the list sizes itself to its content
        // before the explicit layout.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("一条资讯广告", ((TextView) row.findViewById(R.id.new_lucky_prize_title)).getText().toString());
        assertEquals("+领30", ((TextView) row.findViewById(R.id.new_lucky_prize_coin)).getText().toString());

        // The get button is expected to report only a click, not a close.
        root.findViewById(R.id.tv_get).performClick();
        assertEquals("[click]", calls.toString());
        // Close is reported after the earlier click, and the click is not repeated.
        root.findViewById(R.id.new_lucky_prize_close).performClick();
        assertEquals("[click, close]", calls.toString());
    }

    @Test
    public void aThreeImageRowTakesOnlyThreeOfMoreImages() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The two nulls leave the adapter without the extra arguments; this test only binds a row.
        NewLuckyPrizeAdapter adapter = new NewLuckyPrizeAdapter(activity, null, null);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // An ad with four images, one more than a three-image row can take.
        adapter.addAllAdList(new ArrayList<>(Arrays.asList(ad("四图", "a", "b", "c", "d"))));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // View type 2 is expected for this four-image ad, and the row must still bind the title.
        assertEquals(2, adapter.getItemViewType(0));
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("四图", ((TextView) row.findViewById(R.id.new_lucky_prize_title)).getText().toString());
    }
}
