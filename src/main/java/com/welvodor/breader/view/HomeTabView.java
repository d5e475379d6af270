/*
 * Runs the home screen's bottom tab bar: it finds each tab's container, icon and title views,
 * sends every tab click through one selection routine and then to a listener, and controls a daily
 * tip bubble shown above the bar. While it is being built it may restyle the tabs from a
 * configured button list that is valid only inside a time window. For that, it starts icon
 * downloads into a local folder and applies icons whose files are already on disk. Tab positions
 * and config type codes are separate numbering schemes: positions 0 to 4 drive selection, while
 * types 1, 2, 4, 5 and 6 pick the views to restyle.
 */
package com.welvodor.breader.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bikann.nutreader.R;
import com.colossus.common.AppContextHolder;
import com.colossus.common.utils.CommonUtils;
import com.colossus.common.utils.PreferenceUtils;
import com.welvodor.breader.commonlib.external.PendingSchemeManager;
import com.welvodor.breader.commonlib.external.TabIconHelper;
import com.welvodor.breader.commonlib.model.AppStaticConfigInfo;
import com.welvodor.breader.commonlib.statistics.StatisticsTracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.List;

/**
 * desc   : 首页底部Tab的处理类
 */
@NBSInstrumented
public class HomeTabView implements View.OnClickListener {
    /**
     * 根布局
     */
    private View rootView;
    /**
     * 底部Tip提示View
     */
    private View tipContainer;
    /**
     * 底部Tip提示View子View
     */
    private TextView homeTabTipView;
    /**
     * 书架
     */
    private View shelfRl;
    /**
     * 书架Icon
     */
    private ImageView shelfIv;
    /**
     * 书架title
     */
    private TextView shelfTv;
    /**
     * 书城
     */
    private View storeRl;
    /**
     * 书城Icon
     */
    private ImageView storeIv;
    /**
     * 书城title
     */
    private TextView storeTv;
    /**
     * 任务中心Tab
     */
    private View taskRl;
    /**
     * 任务中心Icon
     */
    private ImageView taskIv;
    /**
     * 任务Tab文案
     */
    private TextView taskTv;
    /**
     * 福利
     */
    private View freeRl;
    /**
     * 福利Icon
     */
    private ImageView freeIv;
    /**
     * 福利title
     */
    private TextView freeTv;
    /**
     * 空间
     */
    private View spaceRl;
    /**
     * 空间Icon
     */
    private ImageView spaceIv;
    /**
     * 空间title
     */
    private TextView spaceTv;
    /**
     * 通用任务Tab
     */
    private View taskCommonRl;
    /**
     * 通用任务Icon
     */
    private ImageView taskCommonIv;
    /**
     * 通用任务Icon文案
     */
    private TextView taskCommonTv;
    /**
     * Tab选中回调
     */
    private TabSelectListener selectListener;
    /**
     * Used only to start icon downloads through TabIconHelper.
     */
    private Context context;


    /**
     * initViews runs at once, so rootView must already hold every tab, icon and title view it
     * looks up. tipContainer must be non-null here, because initViews calls findViewById on it
     * before any null check.
     */
    public HomeTabView(View rootView, View tipContainer, TabSelectListener selectListener, Context context) {
        this.rootView = rootView;
        this.tipContainer = tipContainer;
        this.selectListener = selectListener;
        this.context = context;
        initViews();
    }

    /**
     * Maps an icon URL to a local file path without checking that the file exists; an empty URL
     * gives null. Callers use the same mapping to test for a finished download and to load the
     * icon, so both sides must agree on it.
     */
    private String getTabIconPath(String tabUrl) {
        if (TextUtils.isEmpty(tabUrl)) {
            return null;
        }
        File downloadBookDir = new File(CommonUtils.getHomeTabRootPath());
        // The subfolder is created as a side effect of merely computing a path, so any call with a
        // non-empty URL may touch the disk.
        File iconDir = new File(downloadBookDir, "breader");
        if (!iconDir.exists()) {
            iconDir.mkdirs();
        }
        // Only the last path segment is kept, so a URL whose path ends in /icons/shelf_on.png maps
        // to the root path plus breader/shelf_on.png. Two URLs ending in the same file name share
        // one local file.
        String fileName = new File(Uri.parse(tabUrl).getLastPathSegment()).getName();
        File imageFile = new File(iconDir, fileName);
        return imageFile.getAbsolutePath();
    }

    /**
     * Config type codes map to icon views: 1 shelf, 2 store, 4 free, 5 space, 6 task. Any other
     * code, including 3, returns null, and applyTabButtonConfig skips that button.
     */
    private ImageView getTabIconView(int type, String title) {
        ImageView tabIcon = null;
        switch (type) {
            case 1:
                tabIcon = shelfIv;
                break;
            case 2:
                tabIcon = storeIv;
                break;
            case 4:
                tabIcon = freeIv;
                break;
            case 5:
                tabIcon = spaceIv;
                break;
            case 6:
                // For type 6 the title picks the layout: no title means the plain task tab, while
                // a title means the common task tab that applyTabButtonConfig may switch to.
                if (TextUtils.isEmpty(title)) {
                    tabIcon = taskIv;
                } else {
                    tabIcon = taskCommonIv;
                }
                break;
        }
        return tabIcon;
    }

    /**
     * Uses the same type and title mapping as getTabIconView, so an icon and its title always come
     * from the same tab.
     */
    private TextView getTabTitleView(int type, String title) {
        TextView tabIcon = null;
        switch (type) {
            case 1:
                tabIcon = shelfTv;
                break;
            case 2:
                tabIcon = storeTv;
                break;
            case 4:
                tabIcon = freeTv;
                break;
            case 5:
                tabIcon = spaceTv;
                break;
            case 6:
                if (TextUtils.isEmpty(title)) {
                    tabIcon = taskTv;
                } else {
                    tabIcon = taskCommonTv;
                }
                break;
        }
        return tabIcon;
    }

    /**
     * Every tab container gets this object as its click listener; the icon and title views are
     * only looked up here for later restyling.
     */
    private void initViews() {
        shelfRl = rootView.findViewById(R.id.home_shelf_rl);
        shelfRl.setOnClickListener(this);
        storeRl = rootView.findViewById(R.id.home_store_rl);
        storeRl.setOnClickListener(this);
        freeRl = rootView.findViewById(R.id.home_free_rl);
        freeRl.setOnClickListener(this);
        spaceRl = rootView.findViewById(R.id.home_space_rl);
        spaceRl.setOnClickListener(this);
        taskRl = rootView.findViewById(R.id.home_task_rl);
        taskRl.setOnClickListener(this);
        taskCommonRl = rootView.findViewById(R.id.home_task_common_rl);
        taskCommonRl.setOnClickListener(this);

        shelfIv = (ImageView) rootView.findViewById(R.id.shelf_iv);
        storeIv = (ImageView) rootView.findViewById(R.id.store_iv);
        taskIv = (ImageView) rootView.findViewById(R.id.task_iv);
        freeIv = (ImageView) rootView.findViewById(R.id.free_iv);
        spaceIv = (ImageView) rootView.findViewById(R.id.space_iv);
        taskCommonIv = (ImageView) rootView.findViewById(R.id.task_common_iv);

        shelfTv = (TextView) rootView.findViewById(R.id.shelf_tv);
        storeTv = (TextView) rootView.findViewById(R.id.store_tv);
        taskTv = (TextView) rootView.findViewById(R.id.task_tv);
        freeTv = (TextView) rootView.findViewById(R.id.free_tv);
        spaceTv = (TextView) rootView.findViewById(R.id.space_tv);
        taskCommonTv = (TextView) rootView.findViewById(R.id.task_common_tv);

        //tipview
        homeTabTipView = tipContainer.findViewById(R.id.home_tab_tip);
        // The tip shows only if it has not been dismissed today and the remote switch is on. If
        // the switch is on but the tip text is empty, visibility is left as the layout sets it.
        if (shouldShowTip() && com.welvodor.breader.commonlib.config.AppConfigManager.getInstance().getHomeTipSwitch()) {
            String text = com.welvodor.breader.commonlib.config.AppConfigManager.getInstance().getHomeTabTip();
            if (!TextUtils.isEmpty(text)) {
                homeTabTipView.setText(text);
                tipContainer.setVisibility(View.VISIBLE);
            }
        } else {
            tipContainer.setVisibility(View.GONE);
        }

        AppStaticConfigInfo.TabButtonInfo tabButtonInfo = com.welvodor.breader.commonlib.config.AppConfigManager.getInstance().getTabButtonInfo();
        // With no tab button config the tabs keep their layout defaults.
        if (tabButtonInfo == null) {
            return;
        }
        long startTime = tabButtonInfo.getStartTime();
        long endTime = tabButtonInfo.getEndTime();
        long currentTime = System.currentTimeMillis();
        // Both bounds are exclusive and compared with System.currentTimeMillis. With start 1000
        // and end 2000, the current time 1500 applies the config, while 1000 or 2000 does not.
        if (currentTime > startTime && currentTime < endTime) {
            applyTabButtonConfig(tabButtonInfo);
        }
    }

    /**
     * Returns true when no dismissal date is stored, and otherwise true only when the stored date
     * differs from today. onClick stores today's date when the task tab is tapped, so the tip
     * stays hidden for the rest of that day.
     */
    private boolean shouldShowTip() {
        //tips
        String tipData = PreferenceUtils.getPreferences("KEY_HOME_TAB_TIP_DATA", null);
        if (TextUtils.isEmpty(tipData)) {
            return true;
        }
        String currentDate = CommonUtils.getCurrentDate();
        return !currentDate.equals(tipData);
    }

    /**
     * The whole loop sits in one try block: the first exception, such as an unparsable color,
     * stops styling the remaining buttons and is reported as a statistics event instead of being
     * thrown.
     */
    private void applyTabButtonConfig(AppStaticConfigInfo.TabButtonInfo tabButtonInfo) {
        try {
            List<AppStaticConfigInfo.TabButton> tabButtons = tabButtonInfo.getTabButtonsList();

            // Null entries are skipped. Later buttons with the same type overwrite the styling of
            // earlier ones.
            for (AppStaticConfigInfo.TabButton button : tabButtons) {
                if (button == null) {
                    continue;
                }
                String selectUrl = button.getSelectIcon();
                String unSelectUrl = button.getIcon();
                String commonSelectUrl = button.getCommonSelectIcon();
                String commonUnSelectUrl = button.getCommonIcon();
                String selectColor = button.getSelectColor();
                String unSelectColor = button.getColor();
                String title = button.getTitle();

                int type = button.getType();
                ImageView tabIcon = getTabIconView(type, title);
                TextView tabName = getTabTitleView(type, title);
                // Unknown type codes give null views and are skipped before any download starts.
                if (tabIcon == null || tabName == null) {
                    continue;
                }
                // All four icon URLs are requested whether or not they will be used;
                // downloadTabIcon ignores empty URLs and files that already exist.
                downloadTabIcon(selectUrl);
                downloadTabIcon(unSelectUrl);
                downloadTabIcon(commonSelectUrl);
                downloadTabIcon(commonUnSelectUrl);

                String unSelectPath = getTabIconPath(unSelectUrl);
                String selectPath = getTabIconPath(selectUrl);

                // Icons are swapped only when the button has a title. A button without a title
                // keeps its layout icon, though its text colors can still change below.
                if (!TextUtils.isEmpty(title)) {
                    if (type == 6) {
                        String commonSelectPath = getTabIconPath(commonSelectUrl);
                        String commonUnSelectPath = getTabIconPath(commonUnSelectUrl);
                        // Only files already on disk at this moment count. If either common icon
                        // is missing, the plain task tab stays visible with its default icon.
                        boolean existCommonSelect = TabIconHelper.isFileExists(commonUnSelectPath);
                        boolean existCommonUnSelect = TabIconHelper.isFileExists(commonSelectPath);
                        // 切换成功都存在时使用通用的布局展示
                        if (existCommonSelect && existCommonUnSelect) {
                            // Showing the common tab and hiding the plain one changes which
                            // container selectTab marks for position 2.
                            taskCommonRl.setVisibility(View.VISIBLE);
                            taskRl.setVisibility(View.GONE);
                            TabIconHelper.setBackGround(tabIcon, commonUnSelectPath, commonSelectPath);
                        }
                    } else {
                        TabIconHelper.setBackGround(tabIcon, unSelectPath, selectPath);
                    }
                } else {
                    if (type == 6) {
                        // 不需要处理
                        boolean ok = TextUtils.isEmpty(title);
                    }
                }

                // Colors are applied only when both are set. Each string goes through
                // Color.parseColor, for example "#FF5500".
                if (!TextUtils.isEmpty(unSelectColor) && !TextUtils.isEmpty(selectColor)) {
                    int selectTextColor = Color.parseColor(selectColor);
                    int unSelectTextColor = Color.parseColor(unSelectColor);
                    TabIconHelper.setTextColor(selectTextColor, unSelectTextColor, tabName, button.getTitle());
                }
            }

        } catch (Exception e) {
            // Reports the exception message under the HOME_BOTTOM_TAB_EXCEPTION event, and then
            // the method returns normally.
            StatisticsTracker.onEvent(AppContextHolder.globalContext, "HOME_BOTTOM_TAB_EXCEPTION", "exception", e.getMessage());
        }
    }

    /**
     * A null listener is allowed; selection still changes, but nobody is told.
     */
    private void notifySelectListener(int position) {
        if (selectListener != null) {
            selectListener.onClick(position);
        }
    }

    /**
     * Clears every tab, then marks one. Positions: 0 store, 1 free, 2 task, 3 shelf, 4 space. Any
     * other value leaves all tabs unselected.
     */
    private void selectTab(int position) {
        shelfRl.setSelected(false);
        storeRl.setSelected(false);
        // Only the visible task container is touched, so the hidden one keeps whatever selected
        // state it had.
        if (taskCommonRl.getVisibility() == View.VISIBLE) {
            taskCommonRl.setSelected(false);
        } else {
            taskRl.setSelected(false);
        }
        freeRl.setSelected(false);
        spaceRl.setSelected(false);
        switch (position) {
            case 0:
                storeRl.setSelected(true);
                break;
            case 1:
                freeRl.setSelected(true);
                break;
            case 2:
                if (taskCommonRl.getVisibility() == View.VISIBLE) {
                    taskCommonRl.setSelected(true);
                } else {
                    taskRl.setSelected(true);
                }
                break;
            case 3:
                shelfRl.setSelected(true);
                break;
            case 4:
                spaceRl.setSelected(true);
                break;
        }
    }

    /**
     * 改变选择坐标，用于点击事件
     */
    public void changeTabSelectPosition(int position) {
        // Any value below 6, negatives included, is passed on. A value of 5 or below 0 clears
        // every tab in selectTab and is still sent to the listener.
        if (position < 6) {
            selectTab(position);
            notifySelectListener(position);
        }
    }

    /**
     * Starts a download only when the mapped file is missing, so repeated calls for a cached icon
     * cost only a file check.
     */
    public void downloadTabIcon(String tabUrl) {
        if (TextUtils.isEmpty(tabUrl)) {
            return;
        }
        String path = getTabIconPath(tabUrl);
        if (!TextUtils.isEmpty(path) && !TabIconHelper.isFileExists(path)) {
            TabIconHelper.onDownLoad(tabUrl, context);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // While the pending scheme lock is on, taps change nothing. The instrumentation exit and
        // click tracking still run, so each enter call keeps its matching exit.
        if (PendingSchemeManager.getInstance().isNeedLockHomeTab()) {
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Each tab id is turned into its selection position and sent to both selectTab and the
        // listener, using the same position numbers.
        switch (v.getId()) {
            case R.id.home_shelf_rl:
                selectTab(3);
                notifySelectListener(3);
                break;
            case R.id.home_store_rl:
                selectTab(0);
                notifySelectListener(0);
                break;
            case R.id.home_free_rl:
                selectTab(1);
                notifySelectListener(1);
                break;
            case R.id.home_space_rl:
                selectTab(4);
                notifySelectListener(4);
                break;
            case R.id.home_task_rl:
            case R.id.home_task_common_rl:
                selectTab(2);
                notifySelectListener(2);
                //tips
                PreferenceUtils.setPreferences("lastSignKey", CommonUtils.getCurrentDate());
                // Stores today's date in two keys; the tip key is what shouldShowTip compares
                // against, which hides the tip until the date changes.
                PreferenceUtils.setPreferences("KEY_HOME_TAB_TIP_DATA", CommonUtils.getCurrentDate());
                // This hides the tip at once for the current screen, while the stored date keeps
                // it hidden on the next build.
                if (tipContainer != null) {
                    tipContainer.setVisibility(View.GONE);
                }

                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Unlike changeTabSelectPosition, this updates the tab highlight and records the tab in
     * PendingSchemeManager without notifying the listener.
     */
    public void setCurrentItem(int position) {
        selectTab(position);

        PendingSchemeManager.getInstance().setCurrentTab(position);
    }

    /**
     * 选中某一个tab的回调接口
     */
    public static interface TabSelectListener {
        /**
         * Receives the same position numbers that selectTab uses, 0 to 4 for clicks.
         */
        void onClick(int position);
    }
}
