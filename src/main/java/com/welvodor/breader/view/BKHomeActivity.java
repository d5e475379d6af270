package com.welvodor.breader.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bikann.nutreader.R;
import com.welvodor.breader.bookshelf.view.temp.ModifyNewBookshelfFragment;
import com.welvodor.breader.commonlib.bus.GoToBookShelfEvent;
import com.welvodor.breader.commonlib.external.PendingSchemeManager;
import com.welvodor.breader.commonlib.request.AppStaticConfigRequest;
import com.welvodor.breader.commonlib.router.BreaderRouter;
import com.welvodor.breader.view.exit.AppExitManager;
import com.welvodor.breader.usercenter.view.UserCenterFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher screen: the bottom tab bar (HomeTabView) and the content of the selected tab.
 * Positions: 0 store, 1 free, 2 task, 3 shelf, 4 space. A tab whose screen the app lacks shows an
 * empty container. A scheme handed over under HOME_BUNDLE_KEY, or waiting in PendingSchemeManager,
 * is opened through the router.
 */
public class BKHomeActivity extends FragmentActivity implements HomeTabView.TabSelectListener {
    public static final String HOME_BUNDLE_KEY = "home_bundle_key";
    private static final int DEFAULT_TAB = 3;

    private HomeTabView homeTabView;
    private AppExitManager appExitManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bk_home);
        homeTabView = new HomeTabView(findViewById(R.id.home_tab_bar),
                findViewById(R.id.home_tab_tip_container), this, this);
        homeTabView.changeTabSelectPosition(DEFAULT_TAB);
        new AppStaticConfigRequest(null);
        appExitManager = new AppExitManager(this);
        appExitManager.setAppExitListener(new AppExitManager.AppExitListener() {
            @Override
            public void onBack() {
                BKHomeActivity.super.onBackPressed();
            }

            @Override
            public void appExit() {
                finishAffinity();
            }
        });
        EventBus.getDefault().register(this);
        openScheme(getIntent());
        PendingSchemeManager pending = PendingSchemeManager.getInstance();
        if (pending.isNeedLockHomeTab()) {
            BreaderRouter.navigationBreaderScheme(pending.getPendingScheme(), pending.getSource());
            pending.setPendingScheme(null, null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openScheme(intent);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Opens the scheme of a push click that the intent carries under HOME_BUNDLE_KEY. */
    private void openScheme(Intent intent) {
        Bundle bundle = intent.getBundleExtra(HOME_BUNDLE_KEY);
        if (bundle != null) {
            BreaderRouter.navigationBreaderScheme(bundle.getString("scheme"), "A5");
        }
    }

    /** Books were just added to the shelf: show it as a click on its tab would. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoToBookShelf(GoToBookShelfEvent event) {
        homeTabView.changeTabSelectPosition(3);
    }

    /**
     * Back first leaves the shelf's edit mode; else it offers coins for staying when the exit offer
     * is on; otherwise it acts as usual.
     */
    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.home_content);
        if (current instanceof ModifyNewBookshelfFragment && ((ModifyNewBookshelfFragment) current).onBackPressed()) {
            return;
        }
        if (appExitManager.isShowExitDialog()) {
            appExitManager.showBackDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(int position) {
        Fragment fragment = createTabFragment(position);
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.home_content);
        if (fragment == null) {
            if (current != null) {
                getSupportFragmentManager().beginTransaction().remove(current).commitNowAllowingStateLoss();
            }
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.home_content, fragment).commitNowAllowingStateLoss();
            // The shown tab is the one the user sees: lazy tabs load their data now.
            fragment.setUserVisibleHint(true);
        }
        homeTabView.setCurrentItem(position);
    }

    /** The screen of a tab, or null where the app has none. */
    private Fragment createTabFragment(int position) {
        if (position == 3) {
            return new ModifyNewBookshelfFragment();
        }
        if (position == 4) {
            return new UserCenterFragment();
        }
        return null;
    }
}
