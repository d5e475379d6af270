/*
 * Drives the home Activity's bookshelf tab against the local API endpoints, which each test seeds
 * with books b1 to b6 named Book 1 to Book 6. Books reach the device shelf through shelve, and
 * deviceShelf reads the shelf back. The screen is checked by flattening visible text with texts
 * after shelfList has laid the list out. Activities come from open, which keeps their controllers
 * so closeAll can destroy them, and tests that change position 18's ad restore the server's
 * default config afterwards.
 */
package com.welvodor.breader.bookshelf.view.temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.api.ApiTestSupport.await;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.colossus.common.utils.PreferenceUtils;
import com.welvodor.breader.bookshelf.R;
import com.welvodor.breader.bookshelf.view.drag.BKShelfDragHelperCallback;
import com.welvodor.breader.bookview.history.ReadHistoryManager;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigManager;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.bus.SwitchAccountEvent;
import com.welvodor.breader.commonlib.config.AppConfigManager;
import com.welvodor.breader.commonlib.model.read.BookInfo;
import com.welvodor.breader.view.BKHomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.api.AdEndpoints;
import stubs.api.ApiServer;
import stubs.api.ApiTestSupport;
import stubs.api.BookshelfEndpoints;
import stubs.api.ConfigEndpoints;

@RunWith(RobolectricTestRunner.class)
public class BookshelfTabTest {

    @Before
    public void setUp() throws Exception {
        ApiTestSupport.startApi();
        for (int i = 1; i <= 6; i++) {
            BookshelfEndpoints.putBook("b" + i, "Book " + i, 10 * i);
        }
    }

    /**
     * Adds the book to the device read history. The list shows the latest time first, as the first
     * test checks.
     */
    static void shelve(String id, String name, String time) {
        BookInfo book = new BookInfo();
        book.setBookId(id);
        book.setBookName(name);
        book.setTime(time);
        ReadHistoryManager.getInstance().addShelfHistory(book, null);
    }

    static List<String> deviceShelf() {
        List<String> ids = new ArrayList<>();
        // The ids are returned right after the call, so the list holds only what the callback has
        // added by then.
        ReadHistoryManager.getInstance().getTableBookInfos(obj -> {
            for (BookInfo b : (List<BookInfo>) obj) {
                ids.add(b.getBookId());
            }
        });
        return ids;
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task that comes due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // isShown requires every ancestor to be visible too. Each text ends with |, so a check
        // such as "Book 2|" matches a whole text.
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * Holds every Activity opened in a test, so closeAll can pause, stop and destroy each one in
     * turn.
     */
    private final List<ActivityController<BKHomeActivity>> opened = new ArrayList<>();

    private boolean ownAd;

    @After
    public void closeAll() throws Exception {
        for (ActivityController<BKHomeActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
        if (ownAd) {
            // The stand-in's own ad config back for the other tests.
            ApiServer.reset();
            AdConfigManager.getInstance().requestAdConfig();
            // Waits until the fetched config gives position 18 type 0 again.
            await(() -> adApiType(18) == 0);
        }
    }

    /** Position 18 becomes an own ad (adApiType 5, title "Own ad 18") in the app's ad config. */
    void ownAdAt18() throws Exception {
        ownAd = true;
        AdEndpoints.putPosition(18, 0, 0, 5);
        AdConfigManager.getInstance().requestAdConfig();
        await(() -> adApiType(18) == 5);
    }

    BKHomeActivity open() {
        // setup runs the Activity through create, start and resume; the idle afterwards lets its
        // first posted work run.
        ActivityController<BKHomeActivity> controller = Robolectric.buildActivity(BKHomeActivity.class).setup();
        opened.add(controller);
        idle(100);
        return controller.get();
    }

    static RecyclerView shelfList(BKHomeActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycleView);
        // The list gets an explicit 1080-pixel width and a height of up to 1920 and is laid out.
        // Its rows are then bound before texts or findViewHolderForAdapterPosition read them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void tabShowsDeviceShelfAndTapOpensReaderAndMovesBookToTop() throws Exception {
        shelve("b1", "Book 1", "2024-01-02 10:00:00");
        shelve("b2", "Book 2", "2024-01-01 10:00:00");
        BKHomeActivity activity = open();
        await(() -> texts(shelfList(activity)).contains("Book 2"));
        String shown = texts(shelfList(activity));
        assertTrue(shown, shown.indexOf("Book 1") < shown.indexOf("Book 2"));

        RecyclerView list = shelfList(activity);
        // Books start at adapter position 1, so position 2 is Book 2, and the tap must start the
        // reader with its id.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("breader://bookView", reader.getDataString());
        assertEquals("b2", reader.getStringExtra("bookId"));
        // The move to the top is not immediate; after 700 ms the device shelf must list b2 first.
        idle(700);
        assertEquals(List.of("b2", "b1"), deviceShelf());
    }

    @Test
    public void emptyShelfShowsRecommendationsAndPushedBooksGoOnShelf() throws Exception {
        BKHomeActivity activity = open();
        // With nothing on the device shelf, the list shows server recommendations, here Book 4 and
        // Book 6.
        await(() -> texts(shelfList(activity)).contains("Book 6"));
        assertTrue(texts(shelfList(activity)).contains("Book 4"));

        // Books pushed by the server land on the device shelf when the next Activity opens, and
        // the server's shelf then holds both.
        BookshelfEndpoints.setPush("b1", "b2");
        BKHomeActivity again = open();
        await(() -> deviceShelf().size() == 2);
        await(() -> texts(shelfList(again)).contains("Book 2"));
        assertTrue(texts(shelfList(again)).contains("推荐"));
        assertEquals(2, BookshelfEndpoints.shelf().size());
    }

    @Test
    public void shelfEmptiedElsewhereShowsEmptyOnResume() throws Exception {
        shelve("b1", "Book 1", "2024-01-01 10:00:00");
        BKHomeActivity activity = open();
        await(() -> texts(shelfList(activity)).contains("Book 1"));
        ReadHistoryManager.getInstance().delShelfHistory("b1");
        // Pausing and resuming the first Activity must reload the shelf, which now has no books
        // and so shows recommendations.
        opened.get(0).pause().resume();
        await(() -> texts(shelfList(activity)).contains("Book 6"));
        assertTrue(!texts(shelfList(activity)).contains("Book 1"));
    }

    @Test
    public void editModeDeletesSelectedBooksHereAndOnServer() throws Exception {
        BookshelfEndpoints.setPush("b1", "b2");
        BKHomeActivity activity = open();
        await(() -> texts(shelfList(activity)).contains("Book 2"));
        // A long press enters edit mode, which shows select-all; back leaves edit mode and hides
        // select-all again.
        shelfList(activity).findViewHolderForAdapterPosition(1).itemView.performLongClick();
        TextView selectAll = activity.findViewById(R.id.shelf_selectall);
        assertEquals(View.VISIBLE, selectAll.getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, selectAll.getVisibility());
        shelfList(activity).findViewHolderForAdapterPosition(1).itemView.performLongClick();
        // Selecting all and pressing the bottom button clears the device shelf at once. The
        // server's shelf and the recommendations follow later.
        selectAll.performClick();
        activity.findViewById(R.id.home_bottom_tv_btn).performClick();
        assertEquals(List.of(), deviceShelf());
        await(() -> BookshelfEndpoints.shelf().isEmpty());
        await(() -> texts(shelfList(activity)).contains("Book 6"));
    }

    @Test
    public void dragReordersAndSubmitSyncsOrder() throws Exception {
        shelve("b1", "Book 1", "2024-01-03 10:00:00");
        shelve("b2", "Book 2", "2024-01-02 10:00:00");
        shelve("b3", "Book 3", "2024-01-01 10:00:00");
        BKHomeActivity activity = open();
        await(() -> texts(shelfList(activity)).contains("Book 3"));
        RecyclerView list = shelfList(activity);
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        list = shelfList(activity);
        // A fresh callback's onMove swaps the rows at positions 0 and 1, and submit must store b2,
        // b1, b3 on the device and then on the server.
        new BKShelfDragHelperCallback().onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        activity.findViewById(R.id.shelf_submit).performClick();
        assertEquals(List.of("b2", "b1", "b3"), deviceShelf());
        await(() -> BookshelfEndpoints.shelf().equals(List.of("b2", "b1", "b3")));
    }

    @Test
    public void accountSwitchSyncsShelfIds() throws Exception {
        shelve("b1", "Book 1", "2024-01-02 10:00:00");
        shelve("b2", "Book 2", "2024-01-01 10:00:00");
        BKHomeActivity activity = open();
        await(() -> texts(shelfList(activity)).contains("Book 2"));
        // An account switch must send the device shelf's ids in order and move the server to
        // account 1.
        EventBus.getDefault().post(new SwitchAccountEvent());
        await(() -> BookshelfEndpoints.account() == 1 && BookshelfEndpoints.shelf().equals(List.of("b1", "b2")));
    }

    @Test
    public void bannerNoticeAndAdRowsShowServerData() throws Exception {
        ConfigEndpoints.put("showShelf", true);
        ConfigEndpoints.put("showNews", true);
        // The flags go both to the server's config and into the stored static-config preference.
        PreferenceUtils.setPreferences(AppConfigManager.KEY_APP_STATIC_CONFIG, "{\"showShelf\":true,\"showNews\":true}");
        BookshelfEndpoints.addBanner("http://127.0.0.1/b.png", "Banner A", "breader://bookdetail?bookId=b5");
        BookshelfEndpoints.addNotice("Notice A", "breader://notice");
        ownAdAt18();
        for (int i = 1; i <= 3; i++) {
            // The day digit is 4 - i, so Book 1 has the latest time and the shelf reads b1, b2,
            // b3.
            shelve("b" + i, "Book " + i, "2024-01-0" + (4 - i) + " 10:00:00");
        }
        BKHomeActivity activity = open();
        await(() -> {
            // The banner loads through main-looper work, so each poll first advances the looper by
            // 100 ms.
            idle(100);
            return texts(activity.findViewById(R.id.bookshelf_banner_view)).contains("Banner A");
        });
        assertTrue(texts(activity.findViewById(R.id.bookshelf_notice)).contains("Notice A"));
        RecyclerView list = shelfList(activity);
        // With three books at positions 1 to 3, the own ad from position 18 is expected as the row
        // at position 4.
        assertEquals(TempBKBookshelfAdapter.TYPE_AD_LIST, list.getAdapter().getItemViewType(4));
        assertTrue(texts(list.findViewHolderForAdapterPosition(4).itemView).contains("Own ad 18"));

        // Book 2 stands before the ad row: a tap moves it, not another book, to the top.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle(700);
        assertEquals(List.of("b2", "b1", "b3"), deviceShelf());
    }

    static int adApiType(int adPos) {
        AdConfigModel.AdPosItem item = AdConfigManager.getAvailableAdPosItemAndSupplement(adPos);
        // -1 marks a position with no available item; 0 and 5 are the values the tests wait for.
        return item == null ? -1 : item.adApiType;
    }

    @Test
    public void luckyPrizeEntryShowsServerPrizeAndOpensAdList() throws Exception {
        ConfigEndpoints.put("unlimitedGroup", true);
        ConfigEndpoints.put("packetLuckyPrizeEnable", true);
        PreferenceUtils.setPreferences(AppConfigManager.KEY_APP_STATIC_CONFIG, "{\"unlimitedGroup\":true,\"packetLuckyPrizeEnable\":true}");
        BookshelfEndpoints.setLuckyPrize(1, "Prize A", "http://127.0.0.1/prize.png");
        BKHomeActivity activity = open();
        TextView desc = activity.findViewById(R.id.shelf_ad_desc);
        // The prize text arrives through main-looper work, so each poll advances the looper by 100
        // ms.
        await(() -> {
            idle(100);
            return "Prize A".contentEquals(desc.getText());
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shelf_ad_reward).getVisibility());
        activity.findViewById(R.id.shelf_ad_icon).performClick();
        idle(100);
        // Tapping the icon must add the ad list fragment under the bookshelf_ad_list tag.
        assertTrue(activity.getFragmentManager().findFragmentByTag("bookshelf_ad_list") != null);
    }

    @Test
    public void failingRequestShowsToastAndKeepsShelf() throws Exception {
        // The banner endpoint fails with busy. The toast must carry that message while the shelf
        // still shows Book 1.
        BookshelfEndpoints.fail("/bookshelf/banner", "busy");
        shelve("b1", "Book 1", "2024-01-01 10:00:00");
        BKHomeActivity activity = open();
        await(() -> "请求banner失败：busy".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(shelfList(activity)).contains("Book 1"));
    }

    void showTemp(BKHomeActivity activity) {
        // commitNow attaches the fragment before it returns, so the idle that follows runs the
        // fragment's first work.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(com.bikann.nutreader.R.id.home_content, new TempBookshelfFragment()).commitNow();
        idle(100);
    }

    @Test
    public void tempShelfShowsAllRecommendationsAndTogglesGridAndList() throws Exception {
        BKHomeActivity activity = open();
        showTemp(activity);
        // With the device shelf empty, the fragment lists the recommendations.
        await(() -> texts(shelfList(activity)).contains("Book 3"));

        shelve("b1", "Book 1", "2024-01-02 10:00:00");
        shelve("b2", "Book 2", "2024-01-01 10:00:00");
        ownAdAt18();
        // Showing the fragment again picks up the two shelved books and the own ad.
        showTemp(activity);
        await(() -> texts(shelfList(activity)).contains("已完结"));
        TextView type = activity.findViewById(R.id.tv_bk_shelf_type);
        // The toggle's label changes at once; the 600 ms idle lets the rebuilt grid be bound
        // before its text is read.
        activity.findViewById(R.id.ll_bk_shelf_change_type).performClick();
        assertEquals("列表", type.getText().toString());
        idle(600);
        String grid = texts(shelfList(activity));
        assertTrue(grid, grid.contains("Book 2|未读/") && !grid.contains("已完结") && grid.contains("Own ad 18"));

        // With the ad first in the grid, the account switch still sends "b1,b2".
        EventBus.getDefault().post(new SwitchAccountEvent());
        await(() -> BookshelfEndpoints.account() == 1 && !BookshelfEndpoints.shelf().isEmpty());
        // The ids sent are only the books, in device order.
        assertEquals(List.of("b1", "b2"), BookshelfEndpoints.shelf());

        activity.findViewById(R.id.ll_bk_shelf_change_type).performClick();
        // Toggling back restores the label and the list layout's extra text.
        assertEquals("书封", type.getText().toString());
        assertTrue(texts(shelfList(activity)).contains("已完结"));
    }
}
