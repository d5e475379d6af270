/*
 * Renders the account page: the header with avatar and name, today's read time, the coin balance,
 * the membership card, the unread-message badge and a configurable icon grid, and sends taps on
 * these views to other screens. onCreateViewLazy binds and wires every view once, builds the grid,
 * and then either inflates a one-time guide overlay or tries a bind-phone dialog. Later refreshes
 * come from lifecycle hooks: becoming user-visible, or any resume after the first, runs
 * loadWalletInfo, which redraws the profile through refreshUserInfo before fetching the wallet.
 * Unhiding the fragment and every resume reload the message count. Network callbacks write
 * straight into the bound view fields, so those fields must be set before any request starts.
 */
package com.welvodor.breader.usercenter.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;
import com.welvodor.breader.commonlib.bus.ChargeThemeEvent;
import com.welvodor.breader.commonlib.config.AppConfigManager;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.external.VisitorManager;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.commonlib.http.listener.HttpCallbackUtils;
import com.welvodor.breader.commonlib.log.sensorDataEvent.OpenVipEvent;
import com.welvodor.breader.commonlib.log.sensordatalog.CommonDataCenter;
import com.welvodor.breader.commonlib.model.AppStaticConfigInfo;
import com.welvodor.breader.commonlib.model.ChargeInfoMonthlyModel;
import com.welvodor.breader.commonlib.model.UserInfo;
import com.welvodor.breader.commonlib.model.WalletUserInfo;
import com.welvodor.breader.commonlib.newUserTask.PhoneAuthLoginDialog;
import com.welvodor.breader.commonlib.request.WalletInfoRequest;
import com.welvodor.breader.commonlib.request.ChargeInfoMonthlyRequest;
import com.welvodor.breader.commonlib.router.BreaderRouter;
import com.welvodor.breader.commonlib.statistics.StatisticsTracker;
import com.welvodor.breader.commonlib.utils.AppUtils;
import com.welvodor.breader.commonlib.utils.DateUtils;
import com.welvodor.breader.commonlib.utils.GlideCircleTransform;
import com.welvodor.breader.commonlib.view.indicator.LazyFragment;
import com.welvodor.breader.commonlib.view.widget.MyGridView;
import com.welvodor.breader.usercenter.R;
import com.welvodor.breader.usercenter.common.SevenIconConstant;
import com.welvodor.breader.usercenter.model.CoinMallModel;
import com.welvodor.breader.usercenter.model.MessageNumBean;
import com.welvodor.breader.usercenter.model.SevenIconBean;
import com.welvodor.breader.usercenter.request.MessageNumRequest;
import com.welvodor.breader.usercenter.request.CoinMallRequest;
import com.welvodor.breader.usercenter.view.adapter.SevenIconAdapter;
import com.colossus.common.AppContextHolder;
import com.colossus.common.utils.ScreenUtils;
import com.colossus.common.utils.ToastUtils;
import com.colossus.common.utils.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Extends LazyFragment, so view creation happens in onCreateViewLazy and pause/resume work happens
 * in onPauseLazy and onResumeLazy rather than in the plain fragment callbacks.
 */
public class UserCenterFragment extends LazyFragment {
    private TextView msgCountText;
    private ImageView avatarImage;
    private TextView nameText;
    private TextView levelText;
    private TextView todayReadText;
    private TextView totalCoinText;
    private TextView coinValidTipText;
    private MyGridView gridView;
    private ViewGroup adWrapperContainer;
    private ViewGroup adContentContainer;
    private TextView vipContentText;
    private TextView vipEndTimeText;
    private TextView vipButtonText;
    private RelativeLayout activateNowLayout;
    private TextView vipTypeText;
    private ImageView vipTypeIcon;
    private RelativeLayout vipBgLayout;
    private LinearLayout vipContentBgLayout;
    private RelativeLayout tagVideoLayout;
    /**
     * Keeps the first onResumeLazy from reloading profile and wallet. It is cleared at the end of
     * every onResumeLazy, so only later resumes reload, and only while the page is user-visible.
     */
    private boolean isFirstResume = true;
    /**
     * Paused in onPauseLazy and resumed in onResumeLazy; both calls are guarded by a null check.
     */
    private CachedNativeAd cachedAd;
    /**
     * Holds the last non-null coin-mall response. openCoinMall overwrites it before reading its
     * login URL.
     */
    private CoinMallModel coinMallModel;

    private TextView tagMoreText;
    /**
     * One listener serves every tappable view wired in onCreateViewLazy. It dispatches on the view
     * id, opens the matching screen and, in most branches, logs a statistics event for that entry.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int resId = v.getId();
            if (resId == R.id.rl_moreinfo_charge) {
                BreaderRouter.startChargeHistoryActivity();
                StatisticsTracker.onEvent(AppContextHolder.globalContext, "USER_CENTER_RECHARGE_HISTORY_CLICK");
            } else if (resId == R.id.tv_total_coin || resId == R.id.tv_total_coin_title) {
                // A coin tap needs both a session token and a bound phone. If either is missing,
                // the user goes to the phone-binding screen instead of the wallet page, and no
                // coin event is logged.
                String token = VisitorManager.getSession();
                if (TextUtils.isEmpty(token) || !VisitorManager.getInstance().getUserInfo().isBindPhone()) {
                    BreaderRouter.startBindPhoneActivity();
                } else {
                    BreaderRouter.startMainBrowser(AppConfigManager.getInstance().getWalletUrl(), "A4");
                    StatisticsTracker.onEvent(AppContextHolder.globalContext, "USER_CENTER_MYCOIN_CLICK");
                }
            } else if (resId == R.id.iv_setting) {
                BreaderRouter.startSettingActivity();
                StatisticsTracker.onEvent(AppContextHolder.globalContext, "USER_CENTER_MY_SET_CLICK");
            } else if (resId == R.id.rl_usercenter_userinfo || resId == R.id.rl_user_icon) {
                // Logged-in users open the profile activity and guests go to login; the event is
                // logged in both cases.
                if (PlatformConfig.isLogin()) {
                    startActivity(new Intent(getActivity(), BKUserInfoActivity.class));
                } else {
                    BreaderRouter.startLoginActivity();
                }
                StatisticsTracker.onEvent(AppContextHolder.globalContext, "USER_CENTER_USERINFO_CLICK");
            } else if (resId == R.id.rl_moreinfo_phone) {
                // With no static config, a fixed fallback help page opens. With config, the help
                // URL comes from its three-service info. If that info is null, nothing opens but
                // the event is still logged. If the URL is empty, the listener returns before
                // logging.
                AppStaticConfigInfo configInfo = AppConfigManager.getInstance().getAppStaticConfig();
                if (configInfo == null) {
                    BreaderRouter.startMainBrowser("https://help.example/mobile_faq.html?source=helpcenter", "A4");
                } else {
                    AppStaticConfigInfo.ThreeServiceInfo threeServiceInfoList = configInfo.getThreeServiceInfo();
                    if (threeServiceInfoList != null) {
                        String helpUrl = threeServiceInfoList.getHelpUrl();
                        if (TextUtils.isEmpty(helpUrl)) {
                            return;
                        }
                        BreaderRouter.startMainBrowser(helpUrl, "A4");
                    }
                }
                StatisticsTracker.onEvent(AppContextHolder.globalContext, "USER_CENTER_HELP_CENTER_CLICK");
            } else if (resId == R.id.rl_moreinfo_book) {
                BreaderRouter.startMainBrowser(AppConfigManager.getInstance().getRechargeCenter(), "A4");
                StatisticsTracker.onEvent(AppContextHolder.globalContext, "USER_CENTER_MOREINFO_BOOK_CLICK");
            } else if (resId == R.id.lay_message) {
                if (PlatformConfig.isLogin()) {
                    BreaderRouter.startMessageActivity();
                } else {
                    BreaderRouter.startLoginActivity();
                }
                StatisticsTracker.onEvent(AppContextHolder.globalContext, "USER_CENTER_MESSAGE_CLICK");
            } else if (resId == R.id.rl_charge_book) {
                // The event is posted sticky before the charge screen starts, so a subscriber that
                // registers only once that screen is running still receives the latest
                // ChargeThemeEvent, with change set to false.
                ChargeThemeEvent event = new ChargeThemeEvent();
                event.setChange(false);
                EventBus.getDefault().postSticky(event);
                BreaderRouter.startChargeActivity();
                StatisticsTracker.onEvent(AppContextHolder.globalContext, "USER_CENTER_RECARGE_CLICK");
            } else if (resId == R.id.rl_vip_bg) {
                // The VIP card tap reports two events: a VIP-specific tracker event and the
                // generic statistics event.
                BreaderRouter.startVipActivity(null, "source_my", 0);
                OpenVipEvent.trackUserCenterVipClickEvent();
                StatisticsTracker.onEvent(AppContextHolder.globalContext, "USER_CENTER_MYVIP_CLICK");
            }
        }
    };

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // Inflates the page layout and binds every view field the refresh methods later write
        // into. It then wires clicks, builds the icon grid and runs the guide check last.
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_usercenter_layout);
        View mView = getContentView();

        msgCountText = mView.findViewById(R.id.tv_msg_count);
        avatarImage = mView.findViewById(R.id.iv_user_avater);
        nameText = mView.findViewById(R.id.tv_user_name);
        levelText = mView.findViewById(R.id.tv_user_level);
        todayReadText = mView.findViewById(R.id.tv_today_read);
        totalCoinText = mView.findViewById(R.id.tv_total_coin);
        vipEndTimeText = mView.findViewById(R.id.tv_vip_end_time);
        vipContentText = mView.findViewById(R.id.tv_content_vip);
        activateNowLayout = mView.findViewById(R.id.rl_activate_now);
        vipButtonText = mView.findViewById(R.id.tv_vip_btn);
        coinValidTipText = mView.findViewById(R.id.coin_valid_tip_tv);
        View vSetting = mView.findViewById(R.id.iv_setting);
        View vMessage = mView.findViewById(R.id.lay_message);
        vipTypeText = mView.findViewById(R.id.tv_vip_type);
        vipTypeIcon = mView.findViewById(R.id.iv_vip_type);
        vipBgLayout = mView.findViewById(R.id.rl_vip_bg);
        vipContentBgLayout = mView.findViewById(R.id.ll_vip_content_bg);
        tagVideoLayout = mView.findViewById(R.id.rl_tag_video);
        tagMoreText = mView.findViewById(R.id.tv_tag_more);

        // One config switch chooses which tag sits on the VIP card: the video tag when on, the
        // "more" tag when off. Exactly one of the two is visible.
        boolean vipStyleVideoSwitch = AppConfigManager.getInstance().userCenterVipStyleVideoSwitch();
        tagVideoLayout.setVisibility(vipStyleVideoSwitch ? View.VISIBLE : View.GONE);
        tagMoreText.setVisibility(vipStyleVideoSwitch ? View.GONE : View.VISIBLE);

        View vHonor = mView.findViewById(R.id.rl_moreinfo_charge);
        View vBookCoin = mView.findViewById(R.id.rl_moreinfo_book);
        View vchargeBook = mView.findViewById(R.id.rl_charge_book);
        // The recharge entry gets its listener before the mode check. The listener stays attached
        // when the check below hides the entry.
        vchargeBook.setOnClickListener(clickListener);
        // In force-check or listen-book check mode, the recharge entry is hidden and the VIP
        // card's layout values are left untouched. Otherwise the card is made visible with a
        // wrap_content height.
        if (AppConfigManager.getInstance().isForceCheck()
            || AppConfigManager.getInstance().isListenBookVersionCheck()) {
            findViewById(R.id.rl_charge_book).setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = vipBgLayout.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            vipBgLayout.setLayoutParams(layoutParams);
            vipBgLayout.setVisibility(View.VISIBLE);
        }

        View vHelpCenterCenter = mView.findViewById(R.id.rl_moreinfo_phone);

        gridView = mView.findViewById(R.id.grid_view);
        adWrapperContainer = mView.findViewById(R.id.user_center_ad_wrapper_container);
        adContentContainer = mView.findViewById(R.id.ad_content_container);

        // Sizes the top spacer view to the status bar height so the header content starts below
        // the system bar.
        AppUtils.setStatusBarHeight(mView.findViewById(R.id.view_Bar), getActivity());
        totalCoinText.setOnClickListener(clickListener);
        vSetting.setOnClickListener(clickListener);
        vMessage.setOnClickListener(clickListener);
        vipBgLayout.setOnClickListener(clickListener);
        vHonor.setOnClickListener(clickListener);
        vBookCoin.setOnClickListener(clickListener);
        // These views share clickListener, which tells them apart by view id. A view wired here
        // needs a matching branch there, or taps on it do nothing.
        vHelpCenterCenter.setOnClickListener(clickListener);


        mView.findViewById(R.id.tv_total_coin_title).setOnClickListener(clickListener);
        mView.findViewById(R.id.rl_usercenter_userinfo).setOnClickListener(clickListener);
        mView.findViewById(R.id.rl_user_icon).setOnClickListener(clickListener);
        // The grid is filled before the guide check, so the adapter is in place whether or not the
        // guide overlay is inflated on top.
        setupSevenIcons();

        showGuideIfNeeded();
    }

    /**
     * Builds the grid from built-in defaults or from the server list. A null list, an empty list
     * or one with more than four entries falls back to every built-in icon, each with state 1, an
     * empty reminder and reminder state 0.
     */
    private void setupSevenIcons() {
        List<SevenIconBean> sevenIconBeanList = new ArrayList<>();
        List<AppStaticConfigInfo.OwnerIconFit> list = AppConfigManager.getInstance().getSevenIconList();
        if (list == null || list.size() == 0 || list.size() > 4) {
            for (int i = 0; i < SevenIconConstant.mIconNames.length; i++) {
                SevenIconBean bean = new SevenIconBean();
                bean.setName(SevenIconConstant.mIconNames[i]);
                bean.setIcon(SevenIconConstant.mIconImage[i]);
                bean.setIconState(1);
                bean.setIconReminder("");
                bean.setIconReminderState(0);
                sevenIconBeanList.add(bean);
            }
        } else {
            // Cells follow the server list order, not the position value. For example, entries
            // [pos 2 state 1, pos 1 state 0] yield one cell, the second built-in icon, carrying
            // that entry's reminder and reminder state.
            for (int i = 0; i < list.size(); i++) {
                SevenIconBean bean = new SevenIconBean();
                AppStaticConfigInfo.OwnerIconFit iconFit = list.get(i);
                // The configured position is 1-based. Entries with position below 1 or state other
                // than 1 are dropped, as are positions beyond the length of the built-in name and
                // image arrays, which are indexed in step.
                int location = iconFit.getIconPos() - 1;
                if (iconFit.getIconState() == 1 && location >= 0
                    && location < SevenIconConstant.mIconNames.length
                    && location < SevenIconConstant.mIconImage.length) {
                    bean.setName(SevenIconConstant.mIconNames[location]);
                    bean.setIcon(SevenIconConstant.mIconImage[location]);
                    bean.setIconReminder(iconFit.getIconReminder());
                    bean.setIconState(iconFit.getIconState());
                    bean.setIconReminderState(iconFit.getIconReminderState());
                    sevenIconBeanList.add(bean);
                }
            }
        }

        // The adapter calls back for two cells. The coin mall fetches a login URL over the network
        // before opening anything, while withdraw opens the configured wallet URL at once.
        SevenIconAdapter adapter = new SevenIconAdapter(getActivity(), sevenIconBeanList, new SevenIconAdapter.Callback() {
            @Override
            public void onCoinMall() {
                openCoinMall();
            }

            @Override
            public void onCoinWithdraw() {
                BreaderRouter.startMainBrowser(AppConfigManager.getInstance().getWalletUrl(), "A4");
            }
        });

        gridView.setAdapter(adapter);
    }

    /**
     * 检查广告开关
     */
    private void checkAdSwitch() {
        // In force-check mode it returns at once, before the ad total switch is read.
        if (AppConfigManager.getInstance().isForceCheck()) {
            return;
        }
        if (!CommonDataCenter.getInstance().getAdTotalSwitch()) {
        }
    }

    /**
     * Requests the coin mall's login URL and opens it in the in-app browser. A null response or an
     * empty URL opens nothing.
     */
    private void openCoinMall() {
        new CoinMallRequest(getActivity(), new HttpCallback() {
            @Override
            public void success(Object data) {
                if (data == null) {
                    return;
                }
                coinMallModel = (CoinMallModel) data;
                String url = coinMallModel.loginUrl;
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                BreaderRouter.startMainBrowser(url, "A4");
            }

            @Override
            public void fail(final String statusMsg) {
                // Posting to the main looper puts the toast on the UI thread, whatever thread
                // delivers the failure callback.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(statusMsg, false);
                    }
                });
            }

            @Override
            public void failObject(Object errorObj) {
                // Object-style failures go to the shared helper with this callback as the target.
                HttpCallbackUtils.failObject(this, errorObj);
            }
        });
    }

    /**
     * 刷新个人信息
     */
    private void refreshUserInfo() {
        // Redraws the header in three stages: avatar and name for a logged-in user or a guest,
        // then today's read time when user info exists, then a membership request whose callback
        // sets up the VIP card. The Glide loads are skipped when the activity is null, destroyed
        // or finishing, because Glide refuses to start a load for a destroyed activity.
        FragmentActivity activity = getActivity();
        UserInfo userInfo = VisitorManager.getInstance().getUserInfo();
        if (PlatformConfig.isLogin() && userInfo != null) {
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                Glide.with(activity).load(userInfo.getAvatarUrl())
                    .placeholder(R.mipmap.default_avater)
                    .error(R.mipmap.default_avater)
                    .transform(new GlideCircleTransform())
                    .dontAnimate()
                    .into(avatarImage);
            }

            // Carriage returns and newlines are stripped so the nickname stays on one line.
            // Logged-in users never see the level line.
            nameText.setText(userInfo.getNickname().replaceAll("\r|\n", ""));
            levelText.setVisibility(View.GONE);
        } else {
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                Glide.with(activity)
                    .load(R.mipmap.default_avater)
                    .transform(new GlideCircleTransform())
                    .dontAnimate()
                    .into(avatarImage);
            }

            nameText.setText(R.string.usercenter_not_login_username);
            // Guests get a styled level line. The span covers characters 8 and 9 (end exclusive at
            // 10) of the string resource and draws them bold, red and without underline. The
            // resource text must be at least 10 characters long, or setSpan throws.
            SpannableString spannableString = new SpannableString(getString(R.string.usercenter_not_login_level));
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(Color.parseColor("#E93323"));
                    ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                }
            };
            spannableString.setSpan(clickableSpan, 8, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            levelText.setText(spannableString);
            // LinkMovementMethod is what routes touches to the ClickableSpan. The transparent
            // highlight stops the pressed span from showing a selection color.
            levelText.setMovementMethod(LinkMovementMethod.getInstance());
            levelText.setHighlightColor(Color.TRANSPARENT);
            levelText.setVisibility(View.VISIBLE);
        }

        if (userInfo != null) {
            try {
                // Formats the seconds with DateUtils and shrinks the unit characters to 14dp; the
                // true flag makes the size density-independent. For a string such as "1时30分钟", the
                // spans cover [1,2) and [4,6). Only the first occurrence of each unit is resized,
                // because indexOf returns the first match. Any exception leaves the previous text
                // in place.
                String time = DateUtils.secondToTime(userInfo.getTodayReadTime());
                SpannableString spannable = new SpannableString(time);
                if (time.contains("时")) {
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
                    spannable.setSpan(sizeSpan, time.indexOf("时"), time.indexOf("时") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (time.contains("分钟")) {
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
                    spannable.setSpan(sizeSpan, time.indexOf("分钟"), time.indexOf("分钟") + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                todayReadText.setText(spannable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Fetches membership info. Super VIP is checked before VIP, so a model flagged as both
        // shows the super VIP card.
        new ChargeInfoMonthlyRequest(getActivity(), "sourceUserCenter", false, new HttpCallback() {
            @Override
            public void success(Object data) {
                ChargeInfoMonthlyModel model = (ChargeInfoMonthlyModel) data;
                if (model == null) {
                    return;
                }
                try {
                    if (model.isSVip()) {
                        activateNowLayout.setVisibility(View.GONE);
                        vipEndTimeText.setVisibility(View.VISIBLE);
                        // The end date is written only for a positive expiry. Otherwise the view
                        // is made visible with whatever text it already held.
                        if (model.getSVipExpire() > 0) {
                            long endTime = model.getSVipExpire();
                            vipEndTimeText.setText(DateUtils.getVipTime(null, endTime, "到期>"));
                        }
                        vipTypeIcon.setImageResource(R.drawable.mine_svip_icon_5);
                        vipTypeText.setText("超级会员");
                    } else if (model.isVip()) {
                        activateNowLayout.setVisibility(View.GONE);
                        vipEndTimeText.setVisibility(View.VISIBLE);
                        if (model.getExpire() > 0) {
                            long endTime = model.getExpire();
                            vipEndTimeText.setText(DateUtils.getVipTime(null, endTime, "到期>"));
                        }
                        vipTypeIcon.setImageResource(R.drawable.mine_vip_icon_5);
                        vipTypeText.setText("普通会员");
                    } else {
                        // Non-members see the cheapest plan's price. The comparator parses the
                        // money strings as integers, and a pair that fails to parse compares
                        // equal, so such an entry never replaces the current minimum. For plans
                        // "30" and "12", the button reads "￥12元开通". An empty list makes
                        // Collections.min throw, and the outer catch then skips the remaining card
                        // updates in this block.
                        List<ChargeInfoMonthlyModel.ChargeInfoItem> chargeInfoList = model.chargeInfoList;
                        if (chargeInfoList != null) {
                            ChargeInfoMonthlyModel.ChargeInfoItem chargeInfo = Collections.min(chargeInfoList, new Comparator<ChargeInfoMonthlyModel.ChargeInfoItem>() {
                                @Override
                                public int compare(ChargeInfoMonthlyModel.ChargeInfoItem chargeInfoItem1, ChargeInfoMonthlyModel.ChargeInfoItem chargeInfoItem2) {
                                    try {
                                        return Integer.parseInt(chargeInfoItem1.money) - Integer.parseInt(chargeInfoItem2.money);
                                    } catch (NumberFormatException e) {
                                        return 0;
                                    }
                                }
                            });
                            String money = chargeInfo.money;
                            if (!TextUtils.isEmpty(money)) {
                                money = "￥" + money + "元开通";
                                vipButtonText.setText(money);
                            }
                        }
                        activateNowLayout.setVisibility(View.VISIBLE);
                        vipEndTimeText.setVisibility(View.GONE);
                        vipTypeText.setText("享9大特权");
                        vipTypeIcon.setImageResource(R.drawable.mine_vip_icon_6);
                    }
                    // The name badge appears only for a logged-in member. Bounds are set by hand
                    // because setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws
                    // the drawable with the bounds it already has. Non-members and guests get the
                    // badge and padding cleared.
                    if (PlatformConfig.isLogin() && (model.isVip() || model.isSVip())) {
                        Drawable drawable;
                        if (model.isSVip()){
                            drawable = ContextCompat.getDrawable(AppContextHolder.globalContext, R.drawable.ic_usercenter_svip_icon);
                        }else {
                            drawable = ContextCompat.getDrawable(AppContextHolder.globalContext, R.drawable.ic_usercenter_vip_icon);
                        }
                        if (drawable != null) {
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            nameText.setCompoundDrawablePadding(ScreenUtils.dipToPixel(8));
                            nameText.setCompoundDrawables(null, null, drawable, null);
                        }
                    } else {
                        nameText.setCompoundDrawablePadding(0);
                        nameText.setCompoundDrawables(null, null, null, null);
                    }
                    // Super VIPs and non-members share the super VIP backgrounds; only a plain VIP
                    // gets the VIP ones.
                    if (model.isSVip() || !model.isVip()) {
                        vipBgLayout.setBackgroundResource(R.drawable.mine_svip_bg);
                        vipContentBgLayout.setBackgroundResource(R.drawable.mine_svip_equity_bg);
                    } else {
                        vipBgLayout.setBackgroundResource(R.drawable.mine_vip_bg);
                        vipContentBgLayout.setBackgroundResource(R.drawable.mine_vip_equity_bg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This step sits outside the try, so the activity title is still updated when a
                // card update above threw. INVISIBLE keeps the row's space in the layout.
                if (model.vipActivityInfo != null && !TextUtils.isEmpty(model.vipActivityInfo.title)) {
                    vipContentText.setVisibility(View.VISIBLE);
                    vipContentText.setText(model.vipActivityInfo.title);
                } else {
                    vipContentText.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void fail(String statusMsg) {
            }

            @Override
            public void failObject(Object errorObj) {
                HttpCallbackUtils.failObject(this, errorObj);
            }
        });
    }

    /**
     * 刷新消息数
     */
    private void refreshMessageCount() {
        // Guests never query the server; the badge is simply hidden. For a logged-in user, a zero
        // count hides the badge, and a null response leaves the badge as it was.
        if (PlatformConfig.isLogin()) {
            new MessageNumRequest(getActivity(), new HttpCallback() {
                @Override
                public void success(Object data) {
                    if (data != null) {
                        MessageNumBean numBean = (MessageNumBean) data;
                        if (numBean.msgNum != 0) {
                            msgCountText.setVisibility(View.VISIBLE);
                            // Counts above 99 are capped, and counts above 9 switch the
                            // background. For example, 5 shows "5" on the app background, 42 shows
                            // "42" on the mine background, and 150 shows "99+" on the mine
                            // background.
                            if (numBean.msgNum > 99) {
                                msgCountText.setText("99+");
                            } else {
                                msgCountText.setText(String.valueOf(numBean.msgNum));
                            }

                            //大于9条时切换背景
                            if (numBean.msgNum > 9) {
                                msgCountText.setBackgroundResource(R.drawable.bg_mine_msg_count);
                            } else {
                                msgCountText.setBackgroundResource(R.drawable.bg_app_msg_count);
                            }
                        } else {
                            msgCountText.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void fail(String statusMsg) {
                }

                @Override
                public void failObject(Object errorObj) {
                    HttpCallbackUtils.failObject(this, errorObj);
                }
            });
        } else {
            msgCountText.setVisibility(View.GONE);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming unhidden, as with show/hide fragment transactions, reloads only the message
        // count, not the profile or wallet.
        if (!hidden) {
            refreshMessageCount();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming user-visible, as when a ViewPager selects this page, reloads profile and wallet
        // and then runs the ad check.
        if (isVisibleToUser) {
            loadWalletInfo();
            checkAdSwitch();
        }
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        // Ad playback follows the fragment's lazy pause and resume.
        if (cachedAd != null) {
            cachedAd.adPause();
        }
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        if (cachedAd != null) {
            cachedAd.adResume();
        }
        // The first resume skips the reload, leaving the initial load to setUserVisibleHint. Later
        // resumes reload only while the hint marks the page visible, so an off-screen pager page
        // sends no wallet requests. The message count, by contrast, refreshes on every resume.
        if (!isFirstResume && getUserVisibleHint()) {
            loadWalletInfo();
            checkAdSwitch();
        }
        isFirstResume = false;
        refreshMessageCount();
    }


    /**
     * 加载wallet info
     */
    private void loadWalletInfo() {
        // Always redraws the profile first, then fetches the wallet only when the task switch is
        // on. With the switch off, the coin total shows the default string and the cash tip keeps
        // its last state.
        refreshUserInfo();
        if (AppConfigManager.getInstance().isTaskSwitchOn()) {
            new WalletInfoRequest(new HttpCallback() {
                @Override
                public void success(Object data) {
                    WalletUserInfo walletUserInfo = (WalletUserInfo) data;
                    // An empty or whitespace-only balance falls back to the default string. The
                    // cash tip text is built before the visibility check, so a null or empty cash
                    // value still sets the text but leaves the tip invisible.
                    if (!TextUtils.isEmpty(walletUserInfo.getAvailable())) {
                        if (walletUserInfo.getAvailable().trim().equals(""))
                            totalCoinText.setText(R.string.mine_default_total_coin);
                        else
                            totalCoinText.setText(walletUserInfo.getAvailable());
                    } else {
                        totalCoinText.setText(R.string.mine_default_total_coin);
                    }
                    coinValidTipText.setText("约" + walletUserInfo.getCash() + "元");
                    if (!TextUtils.isEmpty(walletUserInfo.getCash())) {
                        coinValidTipText.setVisibility(View.VISIBLE);
                    } else {
                        coinValidTipText.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void fail(final String statusMsg) {
                    // On failure, both views are reset on the main thread: the coin total goes
                    // back to its default and the cash tip is hidden.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            totalCoinText.setText(R.string.mine_default_total_coin);
                            coinValidTipText.setVisibility(View.INVISIBLE);
                        }
                    });
                }

                @Override
                public void failObject(Object errorObj) {
                    HttpCallbackUtils.failObject(this, errorObj);
                }
            });
        } else {
            totalCoinText.setText(R.string.mine_default_total_coin);
        }
    }



    /**
     * 未展示引导时检查绑定手机弹窗
     */
    private void showGuideIfNeeded() {
        // tryShowUserCenterGuide returns true when no guide was shown; only then is the bind
        // dialog tried right away. When the guide is shown, the dialog waits until the user taps
        // the overlay.
        if (tryShowUserCenterGuide()) {
            showBindPhoneDialog();
        }
    }

    /**
     * Preference key recording that the guide was inflated. It is set at inflate time, so the
     * guide appears once per preference store even if it is never tapped.
     */
    private static final String KEY_HAS_SHOWN_USERCENTER_GUIDE = "KEY_HAS_SHOWN_USERCENTER_GUIDE";

    /**
     * The dialog shows only when the login-dialog switch is on and a phone binding is needed.
     * Confirm opens the binding screen and logs a click, close does nothing, and the show event is
     * logged right after show().
     */
    private void showBindPhoneDialog() {
        // 弹窗开关关闭或无需绑定手机时直接返回
        if (!AppConfigManager.getInstance().checkUserLoginDialogSwitch() || !PlatformConfig.needBindPhone()) {
            return;
        }

        PhoneAuthLoginDialog dialog = new PhoneAuthLoginDialog(getActivity(), new PhoneAuthLoginDialog.Callback() {
            @Override
            public void onConfirm() {
                BreaderRouter.startBindPhoneActivity();
                MobclickAgent.onEvent(getActivity(), "USER_LOGIN_BIND_DIALOG_CLICK");
            }

            @Override
            public void onClose() {

            }
        });
        dialog.show();
        MobclickAgent.onEvent(getActivity(), "USER_LOGIN_BIND_DIALOG_SHOW");

    }

    private boolean tryShowUserCenterGuide() {
        // The guide needs three things: it has not been shown before, the task switch is on, and
        // listen-book check mode is off. ViewStub.inflate replaces the stub in the hierarchy and
        // can run only once per stub. The preference written below keeps later view creations from
        // reaching this code again.
        if (!PreferenceUtils.getPreferences(KEY_HAS_SHOWN_USERCENTER_GUIDE, false)
            && AppConfigManager.getInstance().isTaskSwitchOn() && !AppConfigManager.getInstance().isListenBookVersionCheck()) {
            ViewStub mViewStub = (ViewStub) findViewById(R.id.usercenter_guide);
            View guideView = mViewStub.inflate();
            // Logged-in users get the guide without the convert-center divider.
            if (PlatformConfig.isLogin()) {
                guideView.findViewById(R.id.divider_convert_center).setVisibility(View.GONE);
            }
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                    showBindPhoneDialog();
                }
            });
            PreferenceUtils.setPreferences(KEY_HAS_SHOWN_USERCENTER_GUIDE, true);
            // Returns false after showing the guide so the caller skips the immediate dialog. A
            // true result means no guide was shown.
            return false;
        }
        return true;
    }

}
