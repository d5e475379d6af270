/*
 * Tests SignVipGoldDialog's daily sign-in against a stub user server. setUp makes account s1 the
 * session and waits for UserInfoRequest to succeed before building any dialog. Clicking the main
 * button signs today on the server. On success the dialog changes its title, marks day 1 in the
 * model and in its grid, and stays open. A refusal or a stopped server leaves the model and the
 * button label as they were and shows a toast.
 */
package com.welvodor.breader.commonlib.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubs.api.ApiTestSupport.await;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.colossus.common.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.commonlib.external.VisitorManager;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.commonlib.model.SignVipGoldModel;
import com.welvodor.breader.commonlib.request.UserInfoRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import stubs.api.ApiServer;
import stubs.api.ApiTestSupport;
import stubs.api.UserEndpoints;

@RunWith(RobolectricTestRunner.class)
public class SignVipGoldDialogTest {
    private UserEndpoints.Account account;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        ApiTestSupport.startApi();
        account = UserEndpoints.addAccount("s1", "reader");
        PreferenceUtils.setPreferences(VisitorManager.KEY_SESSION, "s1");
        // Only the success callback sets this; fail is ignored, so a failed user request leaves
        // await waiting.
        AtomicBoolean signedIn = new AtomicBoolean();
        new UserInfoRequest(new HttpCallback() {
            @Override
            public void success(Object result) {
                signedIn.set(true);
            }

            @Override
            public void fail(String msg) {
            }
        });
        await(signedIn::get);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The seven days as the server holds them on the first day: coins 10 a day, day 7 a day of VIP. */
    private static SignVipGoldModel firstDay() {
        List<Map<String, Object>> packs = new ArrayList<>();
        // isToday is "1" only for day 1, and only day 7 has taskType 1. goldTitle is 10 × day, so
        // day 1 offers the 10 coins shown on the button.
        for (int day = 1; day <= UserEndpoints.DAYS; day++) {
            packs.add(Map.of("isToday", day == 1 ? "1" : "0", "index", day, "status", 0,
                    "id", UserEndpoints.SIGN_TASK + day, "taskType", day == 7 ? 1 : 2,
                    "goldTitle", String.valueOf(10 * day), "vipTitle", "1440"));
        }
        // Round-tripping the maps through JSON builds the model the way Gson parses a reply,
        // without setting its fields one by one.
        return new Gson().fromJson(new Gson().toJson(Map.of("newUserPack", packs)), SignVipGoldModel.class);
    }

    private SignVipGoldDialog show(SignVipGoldModel model) {
        SignVipGoldDialog dialog = new SignVipGoldDialog(activity, model, false);
        dialog.show();
        return dialog;
    }

    private static String text(SignVipGoldDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The state shown in the grid cell of day 1. */
    private static String day1State(SignVipGoldDialog dialog) {
        RecyclerView grid = dialog.findViewById(R.id.recycler_view);
        // A RecyclerView creates no child views until it is measured and laid out. A 900 px width
        // with free height gives it room for the first cell, which getChildAt(0) then reads.
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        grid.layout(0, 0, 900, grid.getMeasuredHeight());
        return ((TextView) grid.getChildAt(0).findViewById(R.id.tv_sign_state)).getText().toString();
    }

    @Test
    public void signsTodayOnServerAndGridShowsIt() throws Exception {
        SignVipGoldModel model = firstDay();
        SignVipGoldDialog dialog = show(model);
        // The button offers day 1's goldTitle, and the day-1 cell starts with no state text.
        assertEquals("立即签到 +10金币", text(dialog, R.id.button));
        assertEquals("", day1State(dialog));
        dialog.findViewById(R.id.button).performClick();
        // The title change marks success. The stub then shows day 1 signed with 10 coins added,
        // and the model's day 1 status is set to 1 locally.
        await(() -> "签到成功".equals(text(dialog, R.id.tv_title)));
        assertTrue(account.signed[1]);
        assertEquals(10, account.coin);
        assertEquals(1, model.getNewUserPack().get(0).getStatus());
        assertEquals("已签到", day1State(dialog));
        assertEquals("我知道了", text(dialog, R.id.button));
        // After signing, the dialog stays open with a new button label.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void secondSignTheSameDayAndFailedRequestsShowToasts() throws Exception {
        SignVipGoldDialog first = show(firstDay());
        first.findViewById(R.id.button).performClick();
        await(() -> account.signed[1]);
        first.dismiss();
        // Another dialog still offers today: the server refuses it with its message.
        SignVipGoldModel model = firstDay();
        SignVipGoldDialog second = show(model);
        second.findViewById(R.id.button).performClick();
        // The server's refusal text appears as a toast; the model keeps status 0, and the coin
        // count stays 10.
        await(() -> "今日已签到".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, model.getNewUserPack().get(0).getStatus());
        assertEquals(10, account.coin);
        // The server gone: the request's error is shown.
        ApiServer.stop();
        try {
            second.findViewById(R.id.button).performClick();
            // Waits for a toast that differs from the refusal; any non-empty error text passes.
            await(() -> !"今日已签到".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
            // The failed request leaves the sign button's label unchanged.
            assertEquals("立即签到 +10金币", text(second, R.id.button));
        } finally {
            ApiTestSupport.startApi();
        }
    }
}
