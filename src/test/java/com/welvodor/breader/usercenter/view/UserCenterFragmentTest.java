/*
 * Drives the fifth home tab of the home activity against the local stub API and checks what it
 * shows and where its taps lead. setUp seeds account s1 and the static config on the stub API,
 * then runs the app's own config request so the app holds those values before any activity starts.
 * Tests that change config put new values and fetch again before signing in. signIn stores the
 * session and fetches user info, and openTab4 opens the tab and waits for both asynchronous
 * answers. started reads the next launched intent, so each click is read back before the next one.
 */
package com.welvodor.breader.usercenter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.api.ApiTestSupport.await;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.colossus.common.utils.PreferenceUtils;
import com.welvodor.breader.commonlib.bus.ChargeThemeEvent;
import com.welvodor.breader.commonlib.external.VisitorManager;
import com.welvodor.breader.commonlib.request.AppStaticConfigRequest;
import com.welvodor.breader.commonlib.request.UserInfoRequest;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.usercenter.R;
import com.welvodor.breader.view.BKHomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import stubs.api.ApiTestSupport;
import stubs.api.ConfigEndpoints;
import stubs.api.UserEndpoints;

@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {
    /**
     * The stub account the tests edit; changes made before signIn reach the app through the user
     * info request.
     */
    private UserEndpoints.Account account;

    @Before
    public void setUp() throws Exception {
        ApiTestSupport.startApi();
        account = UserEndpoints.addAccount("s1", "书虫小王");
        account.coin = 1200;
        account.bindPhone = true;
        // One day (86400000 ms) past now, so the trial VIP is still running when the tab loads.
        account.trialVipExpire = System.currentTimeMillis() + 86400000L;
        ConfigEndpoints.put("taskSwitch", true);
        ConfigEndpoints.put("userLoginDialogSwitch", true);
        ConfigEndpoints.put("walletUrl", "https://wallet.example/");
        ConfigEndpoints.put("rechargeCenter", "https://recharge.example/");
        ConfigEndpoints.put("threeServiceInfo", Map.of("helpUrl", "https://help.example/faq"));
        // Fetched here so the tab reads these switches and URLs; the links expected in
        // clickTargetsOpenTheirPages come from walletUrl, rechargeCenter and
        // threeServiceInfo.helpUrl.
        fetchConfig();
        // Marks the guide as shown, so only the guide test, which resets this flag, meets it.
        PreferenceUtils.setPreferences("KEY_HAS_SHOWN_USERCENTER_GUIDE", true);
        // Clears any user held from an earlier test, so each test starts signed out until signIn
        // runs.
        VisitorManager.getInstance().setUserInfo(null);
    }

    /** Notes that a request has answered. */
    private static class Callback implements HttpCallback {
        /**
         * Set on success and on failure alike, so await returns either way and a failed request
         * only shows up in later assertions.
         */
        private final AtomicBoolean done;

        Callback(AtomicBoolean done) {
            this.done = done;
        }

        @Override
        public void success(Object result) {
            done.set(true);
        }

        @Override
        public void fail(String msg) {
            done.set(true);
        }
    }

    @After
    public void tearDown() throws InterruptedException {
        // Waits for outstanding stub API work, so late answers do not land in the next test.
        ApiTestSupport.settle();
    }

    /** The app's own fetch of the static config, as the home screen makes at start. */
    private static void fetchConfig() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        // Nothing else is called on the request, so building it is what sends it; await then
        // blocks until the callback fires.
        new AppStaticConfigRequest(new Callback(done));
        await(done::get);
    }

    /** Signs in as s1 the way the app does: session kept, user info fetched. */
    private void signIn() throws InterruptedException {
        // The session goes in first so the user info request is made as s1.
        PreferenceUtils.setPreferences(VisitorManager.KEY_SESSION, "s1");
        AtomicBoolean done = new AtomicBoolean();
        new UserInfoRequest(new Callback(done));
        await(done::get);
    }

    private BKHomeActivity openTab4() throws InterruptedException {
        BKHomeActivity activity = Robolectric.buildActivity(BKHomeActivity.class).setup().get();
        // home_space_rl is the fifth tab's button in the home layout.
        activity.findViewById(com.bikann.nutreader.R.id.home_space_rl).performClick();
        TextView coins = activity.findViewById(R.id.tv_total_coin);
        TextView vipType = activity.findViewById(R.id.tv_vip_type);
        // The wallet and the VIP state answer separately.
        await(() -> coins.getText().toString().equals(String.valueOf(account.coin)) && vipType.length() > 0);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String clicked(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return started(activity);
    }

    /** The next page the app started, as its URL (or target class). */
    private static String started(Activity activity) {
        // Launches made through the application context are checked first, then those made by the
        // activity itself; each read takes the intent off the queue, so a second call sees the
        // next launch.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        if (intent == null || intent.getData() == null) {
            // An intent without data is reported by its target class name, as for the user info
            // page.
            return intent == null ? null : intent.getComponent().getClassName();
        }
        return intent.hasExtra("url") ? intent.getStringExtra("url") : intent.getDataString();
    }

    @Test
    public void tab4ShowsNameVipAndCoinsFromServer() throws Exception {
        signIn();
        BKHomeActivity activity = openTab4();
        assertEquals("书虫小王", text(activity, R.id.tv_user_name));
        // Awaited, as the VIP label may fill after the name.
        await(() -> "普通会员".equals(text(activity, R.id.tv_vip_type)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_vip_end_time).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_activate_now).getVisibility());
        // 1200 coins show as 0.12, which puts the expected rate at 10000 coins to one unit.
        assertEquals("约0.12元", text(activity, R.id.coin_valid_tip_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_charge_book).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_vip_bg).getVisibility());
    }

    @Test
    public void checkModeHidesChargeEntryAndVipCard() throws Exception {
        // Config changes reach the app only through a new fetch, so it runs before signing in and
        // opening the tab.
        ConfigEndpoints.put("forceCheck", true);
        fetchConfig();
        signIn();
        BKHomeActivity activity = openTab4();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_charge_book).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_vip_bg).getVisibility());
    }

    @Test
    public void clickTargetsOpenTheirPages() throws Exception {
        signIn();
        BKHomeActivity activity = openTab4();
        // Each click is paired with the next launched intent, so the checks follow the order of
        // the clicks.
        assertEquals("breader://setting", clicked(activity, R.id.iv_setting));
        assertEquals("breader://message", clicked(activity, R.id.lay_message));
        assertEquals("breader://chargeHistory", clicked(activity, R.id.rl_moreinfo_charge));
        assertEquals("https://recharge.example/", clicked(activity, R.id.rl_moreinfo_book));
        assertEquals("https://help.example/faq", clicked(activity, R.id.rl_moreinfo_phone));
        assertEquals("breader://vip", clicked(activity, R.id.rl_vip_bg));
        assertEquals("https://wallet.example/", clicked(activity, R.id.tv_total_coin));
        assertEquals("https://wallet.example/", clicked(activity, R.id.tv_total_coin_title));
        assertEquals(BKUserInfoActivity.class.getName(), clicked(activity, R.id.rl_usercenter_userinfo));
        assertEquals(BKUserInfoActivity.class.getName(), clicked(activity, R.id.rl_user_icon));
        assertEquals("breader://charge", clicked(activity, R.id.rl_charge_book));
        // The charge click leaves a sticky ChargeThemeEvent whose change flag is false; removing
        // it also keeps it from reaching later tests.
        assertFalse(EventBus.getDefault().removeStickyEvent(ChargeThemeEvent.class).isChange());
        // The icon grid: coin mall (its link comes from the server), then withdrawal.
        GridView grid = activity.findViewById(R.id.grid_view);
        // The mall link arrives asynchronously, so the test waits for a launch before reading it;
        // the expected address carries the signed-in session s1.
        grid.getChildAt(0).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("https://mall.example/login?user=s1", started(activity));
        grid.getChildAt(1).performClick();
        assertEquals("https://wallet.example/", started(activity));
    }

    @Test
    public void iconGridSkipsPositionsBeyondTheBuiltInIcons() throws Exception {
        // Only positions 2 and 3 are listed, both with state 1; the expected count of one shows
        // neither adds an icon.
        ConfigEndpoints.put("ownerIconFitList", List.of(Map.of("iconPos", 2, "iconState", 1), Map.of("iconPos", 3, "iconState", 1)));
        fetchConfig();
        signIn();
        GridView grid = openTab4().findViewById(R.id.grid_view);
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void loggedOutUserMeetsLoginGate() throws Exception {
        // No signIn here, so the session stays unset and the tab shows the signed-out state
        // without waiting for user data.
        BKHomeActivity activity = Robolectric.buildActivity(BKHomeActivity.class).setup().get();
        activity.findViewById(com.bikann.nutreader.R.id.home_space_rl).performClick();
        assertEquals("点击登录", text(activity, R.id.tv_user_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_user_level).getVisibility());
        assertEquals("breader://login", clicked(activity, R.id.rl_usercenter_userinfo));
        assertEquals("breader://login", clicked(activity, R.id.lay_message));
        // For a signed-out user the wallet leads to phone binding, not to login.
        assertEquals("breader://bindPhone", clicked(activity, R.id.tv_total_coin));
    }

    @Test
    public void guideShowsOnceThenBindPhoneDialogOpensBinding() throws Exception {
        // An unbound phone plus an unshown guide sets up both the guide and the binding dialog.
        account.bindPhone = false;
        signIn();
        PreferenceUtils.setPreferences("KEY_HAS_SHOWN_USERCENTER_GUIDE", false);
        BKHomeActivity activity = openTab4();
        // The guide is found through this divider, which is hidden while the guide shows; clicking
        // its parent opens the binding dialog.
        View guide = activity.findViewById(R.id.divider_convert_center);
        assertEquals(View.GONE, guide.getVisibility());
        ((View) guide.getParent()).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_phone_auth_confirm).performClick();
        assertEquals("breader://bindPhone", started(activity));
        // The wallet needs a bound phone too.
        assertEquals("breader://bindPhone", clicked(activity, R.id.tv_total_coin));
        // Next time: no guide, the dialog comes at once.
        activity.findViewById(com.bikann.nutreader.R.id.home_store_rl).performClick();
        activity.findViewById(com.bikann.nutreader.R.id.home_space_rl).performClick();
        // A new dialog is showing, so returning to the tab raises it again without the guide.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        // Once the guide has been shown, the divider is no longer in the view tree.
        assertEquals(null, activity.findViewById(R.id.divider_convert_center));
    }
}
