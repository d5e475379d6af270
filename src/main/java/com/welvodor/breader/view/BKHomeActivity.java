package com.welvodor.breader.view;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bikann.nutreader.R;
import com.welvodor.breader.bookshelf.view.temp.ModifyNewBookshelfFragment;
import com.welvodor.breader.commonlib.request.AppStaticConfigRequest;
import com.welvodor.breader.view.exit.AppExitManager;
import com.welvodor.breader.usercenter.view.UserCenterFragment;

/**
 * The launcher screen: the bottom tab bar (HomeTabView) and the content of the selected tab.
 * Positions: 0 store, 1 free, 2 task, 3 shelf, 4 space. A tab whose screen the app lacks shows an
 * empty container.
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
