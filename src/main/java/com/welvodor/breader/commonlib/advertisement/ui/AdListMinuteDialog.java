/*
 * Shows a non-cancelable dialog after a red packet is taken, with no-ad minutes, coins and
 * remaining counts from a RedPacketInfoModel, and passes button taps to a RedPacketCallback.
 * Callers build it with an Activity context, then set the status flags and the callback before
 * showing it. On the first show, onCreate sets the layout, initView finds the views and attaches
 * one shared click listener, and bindView picks a display branch from the flags and the remaining
 * counts. bindView also stores remainRedPacketInHour, which the main button later reads to choose
 * between the news and book callbacks.
 */
package com.welvodor.breader.commonlib.advertisement.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.colossus.common.AppContextHolder;
import com.welvodor.breader.video.view.dialog.CustomDialog;
import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.commonlib.config.AppConfigManager;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.external.ServerConfig;
import com.welvodor.breader.commonlib.external.VisitorManager;
import com.welvodor.breader.commonlib.log.sensorDataEvent.ElementClickEvent;
import com.welvodor.breader.commonlib.log.sensorDataEvent.PopViewExposureEvent;
import com.welvodor.breader.commonlib.model.AppStaticConfigInfo;
import com.welvodor.breader.commonlib.model.RedPacketInfoModel;
import com.welvodor.breader.commonlib.model.UserInfo;
import com.welvodor.breader.commonlib.router.BreaderRouter;
import com.welvodor.breader.commonlib.statistics.BindPhoneStatistics;
import com.welvodor.breader.commonlib.statistics.StatisticsTracker;
import com.welvodor.breader.commonlib.utils.AnimationUtil;

public class AdListMinuteDialog extends CustomDialog {
    private RedPacketInfoModel redPacketInfo;
    private TextView redPacketBtn;
    private Activity activity;
    private TextView noAdMinuteText;
    private TextView maxCountDescText;
    private TextView maxMoneyText;
    private TextView coinCountText;
    private TextView todayAdPacketDescText;
    private TextView noAdDescText;
    private TextView countInHourText;
    private ImageView smallGotoBookImage;
    private TextView vipFreeAdText;
    private ImageView continueGotoBookImage;
    private TextView gotoWechatText;
    private LinearLayout wechatLayout;
    /**
     * isCommonRedPacket, isSpecial and isUnCommonExit decide which bindView branch runs, and
     * isSpecial wins over the other two; shouldTrack gates only the ElementClickEvent and
     * PopViewExposureEvent calls, while StatisticsTracker events fire regardless.
     */
    private boolean isCommonRedPacket;
    private boolean isSpecial;
    private boolean shouldTrack;

    private RedPacketCallback callback;
    private boolean isChapterPrize;

    private boolean isUnCommonExit;

    /**
     * Filled in by bindView; it stays 0 when bindView returns early, so a tap on the main button
     * then takes the book path.
     */
    private int remainRedPacketInHour;
    /**
     * Red packets left today, read from getRemainRedPacketInDay and shown as the remaining count
     * in the special and common branches.
     */
    private int remainNoAdCount;

    /**
     * One listener serves every clickable view and dispatches on the view id; only the main button
     * dismisses the dialog itself.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();

            if (id == R.id.red_packet_btn) {
                // The dismiss comes before the callback null check, so the dialog closes even when
                // no callback was set.
                AdListMinuteDialog.this.dismiss();
                if (callback == null) return;

                if (isUnCommonExit) {
                    StatisticsTracker.onEvent(AppContextHolder.globalContext, "UMCOMMON_EXIT_LUCKY_PRIZE_DIALOG_CLICK");
                }

                // With red packets still left this hour the user is sent to news, otherwise to the
                // book; isCommonRedPacket is passed through as the callback's canRefresh argument.
                if (remainRedPacketInHour > 0) {
                    callback.onContinueReadNews(isCommonRedPacket);

                    if (shouldTrack) {
                        ElementClickEvent.clickAdListPopWatchAd();
                    }

                    // The click event name follows the same precedence as bindView: special first,
                    // then common, then the success-take event.
                    if (isSpecial) {
                        StatisticsTracker.onEvent(AppContextHolder.globalContext, "SPECIAL_RED_PACKET_DIALOG_NEWS_CLICK_V2");
                    } else {
                        if (isCommonRedPacket) {
                            StatisticsTracker.onEvent(AppContextHolder.globalContext, "COMMON_RED_PACKET_DIALOG_NEWS_CLICK_V2");
                        } else {
                            StatisticsTracker.onEvent(AppContextHolder.globalContext, "SUCCESS_TAKE_RED_PACKET_DIALOG_NEWS_CLICK_V2");
                        }
                    }
                } else if (remainRedPacketInHour <= 0){
                    callback.onContinueReadBook();
                    if (shouldTrack) {
                        ElementClickEvent.clickAdListPopRead();
                    }
                }
            }else if (id == R.id.red_packet_small_goto_book) {
                if (callback == null) return;
                callback.onContinueReadBook();
                StatisticsTracker.onEvent(AppContextHolder.globalContext, "SUCCESS_TAKE_PACKET_DIALOG_BOOK_CLICK_V2");
                if (shouldTrack) {
                    ElementClickEvent.clickAdListPopRead();
                }
            } else if (id == R.id.red_packet_ll_goto_wechat || id == R.id.red_packet_goto_wechat) {
                UserInfo user = VisitorManager.getInstance().getUserInfo();
                if (user == null) {
                    return;
                }
                if (!user.isBindPhone()) {
                    BreaderRouter.startBindPhoneActivity();
                    return;
                }

                StatisticsTracker.onEvent(AppContextHolder.globalContext, "SPECIAL_RED_PACKET_DIALOG_WEIXIN_CLICK_V2");
                BreaderRouter.startMainBrowser(ServerConfig.getInstance().getWalletUrl(),"");
            } else if (id == R.id.red_packet_continue_goto_book) {
                redPacketContinueGoToBook("CONTINUE_READ_POSITION");
            } else if (id == R.id.red_packet_vip_free_ad) {
                // Without a callback the tap does nothing at all, not even the statistics event.
                if (callback != null) {
                    callback.onFreeAdAction();
                    StatisticsTracker.onEvent(AppContextHolder.globalContext, "LUCKY_PRIZE_VIP_FREE_AD_BTN_CLICK_V2");

                    if(shouldTrack) {
                        ElementClickEvent.clickAdListPopAdFree();
                    }
                }
            }
        }
    };

    /**
     * If the context is null, or the Activity is already finishing or destroyed, the fields stay
     * unset; redPacketInfo is then null, so bindView posts a dismiss as soon as the dialog is
     * shown. Any non-null context must be an Activity or the cast throws.
     */
    public AdListMinuteDialog(Context context, RedPacketInfoModel redPacketInfo, boolean shouldTrack) {
        super(context);
        if (context == null) {
            return;
        }

        this.activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        this.shouldTrack = shouldTrack;
        this.redPacketInfo = redPacketInfo;
    }

    /**
     * Must run after the content view is set in onCreate, because every lookup expects these ids
     * in the inflated layout. Only the main button, the small and continue book images, the VIP
     * text and both wechat views get the listener.
     */
    private void initView() {
        redPacketBtn = (TextView) findViewById(R.id.red_packet_btn);
        redPacketBtn.setOnClickListener(this.onClickListener);
        noAdMinuteText = (TextView) findViewById(R.id.red_packet_max_no_ad_time);
        maxCountDescText = (TextView) findViewById(R.id.red_packet_max_count_desc);
        maxMoneyText = (TextView) findViewById(R.id.red_packet_max_money);
        countInHourText = (TextView) findViewById(R.id.red_packet_count_in_hour);
        coinCountText = (TextView) findViewById(R.id.red_packet_coin_count);
        noAdDescText = (TextView) findViewById(R.id.red_packet_no_ad_desc);
        todayAdPacketDescText = (TextView) findViewById(R.id.red_packet_today_ad_packet_desc);
        smallGotoBookImage = (ImageView) findViewById(R.id.red_packet_small_goto_book);
        vipFreeAdText = (TextView) findViewById(R.id.red_packet_vip_free_ad);
        smallGotoBookImage.setOnClickListener(onClickListener);
        vipFreeAdText.setOnClickListener(this.onClickListener);
        continueGotoBookImage = (ImageView) findViewById(R.id.red_packet_continue_goto_book);
        continueGotoBookImage.setOnClickListener(this.onClickListener);
        gotoWechatText = (TextView) findViewById(R.id.red_packet_goto_wechat);
        wechatLayout = (LinearLayout) findViewById(R.id.red_packet_ll_goto_wechat);
        wechatLayout.setOnClickListener(this.onClickListener);
        gotoWechatText.setOnClickListener(this.onClickListener);
        // The scale animation plays only for a common packet that is not special, so the
        // special-packet dialog's button stays static.
        if (isCommonRedPacket && !isSpecial) {
            AnimationUtil.showScaleAnim(redPacketBtn);
        }

        bindView();
    }

    /**
     * Chooses one of three branches in order: isSpecial, then isCommonRedPacket or isUnCommonExit,
     * else the success-take cases split by the remaining counts. The special and common branches
     * show the user's remaining daily totals. The success-take branch shows what this packet just
     * granted (noAdMinute, coin, hourly count).
     */
    private void bindView() {
        if (redPacketInfo == null) {
            // The dismiss is posted to the decor view rather than called directly, so it runs
            // after the current onCreate call has returned.
            getWindow().getDecorView().post(this::dismiss);
            return;
        }

        AppStaticConfigInfo staticConfigInfo = AppConfigManager.getInstance().getAppStaticConfig();
        RedPacketInfoModel.RemainInfo remainInfo = redPacketInfo.getRemainInfo();
        RedPacketInfoModel.DayInfo dayInfo = redPacketInfo.getDayInfo();
        RedPacketInfoModel.RedPacketLimit redPacketLimitInfo = redPacketInfo.getRedPacketLimitInfo();
        // Returns without dismissing, so the dialog shows the layout defaults and
        // remainRedPacketInHour keeps its 0 default.
        if (remainInfo == null || dayInfo == null || redPacketLimitInfo == null) {
            return;
        }

        // Exposure is tracked only once the model has all three sub-objects.
        if (shouldTrack) {
            PopViewExposureEvent.trackAdListPopViewEvent();
        }
        int redPacketCountInHour = redPacketInfo.getRedPacketCount();
        remainRedPacketInHour = remainInfo.getRemainRedPacketInHour();
        int noAdMinute = redPacketInfo.getNoAdMinute();
        redPacketInfo.getMoney();
        int coin = redPacketInfo.getCoin();
        remainNoAdCount = remainInfo.getRemainRedPacketInDay();
        remainInfo.getRemainMoneyInDay();
        int remainCoinInDay = remainInfo.getRemainCoinInDay();
        int remainNoAdMinuteInDay = remainInfo.getRemainNoAdMinuteInDay();
        int noAdMinuteInDay = dayInfo.getNoAdMinuteInDay();
        dayInfo.getMoneyInDay();
        int coinInDay = dayInfo.getCoinInDay();
        int redPacketCountInHourLimit = redPacketLimitInfo.getRedPacketLimitInHour();

        // A chapter prize adds a coin line using the server-configured quantity; otherwise the
        // coin line is hidden.
        if (isSpecial) {
            if (isChapterPrize) {
                coinCountText.setVisibility(View.VISIBLE);
                String chapterPrizeCoinQuantity = ServerConfig.getInstance().getChapterPrizeCoinQuantity();
                coinCountText.setText("- 成功领取" + chapterPrizeCoinQuantity + "金币 -");
            } else {
                coinCountText.setVisibility(View.GONE);
            }
            maxCountDescText.setVisibility(View.VISIBLE);
            maxCountDescText.setText(AppContextHolder.globalContext.getResources().getString(R.string.ad_minute_left_count, String.valueOf(remainNoAdCount)));
            noAdDescText.setVisibility(View.GONE);
            todayAdPacketDescText.setVisibility(View.GONE);
            smallGotoBookImage.setVisibility(View.GONE);
            vipFreeAdText.setVisibility(View.GONE);
            // Only the special branch shows the large continue-to-book image, and remote art may
            // replace it below.
            continueGotoBookImage.setVisibility(View.VISIBLE);

            // The remote image loads only when the config gives a non-empty URL and the activity
            // is alive. Placeholder and error use the same bundled icon, so a failed load leaves
            // the default art.
            if (staticConfigInfo != null) {
                AppStaticConfigInfo.LuckyPrizeInfo luckyPrizeInfo = staticConfigInfo.getLuckyPrizeInfo();
                if (luckyPrizeInfo != null) {
                    String specialUrl = luckyPrizeInfo.getSpecialPrizeUrl();
                    if (!TextUtils.isEmpty(specialUrl)) {
                        if (activity != null && !activity.isDestroyed()) {
                            Glide.with(activity).load(specialUrl).placeholder(R.mipmap.special_prize_goto_book_icon_w).error(R.mipmap.special_prize_goto_book_icon_w).into(continueGotoBookImage);
                        }
                    }
                }
            }
            noAdMinuteText.setText(remainNoAdMinuteInDay + "分钟免广告");
            maxMoneyText.setText(remainCoinInDay + "金币");
            countInHourText.setText(String.valueOf(remainNoAdCount));
            StatisticsTracker.onEvent(AppContextHolder.globalContext, "SPECIAL_RED_PACKET_DIALOG_EXPOSURE_V2");
        } else if (isCommonRedPacket || isUnCommonExit) {
            // For an uncommon exit the fixed description string wins over any chapter-prize coin
            // text.
            if (isUnCommonExit) {
                coinCountText.setVisibility(View.VISIBLE);
                coinCountText.setText(R.string.red_packet_dialog_umcommon_desc);
                StatisticsTracker.onEvent(AppContextHolder.globalContext, "RED_PACKET_UMCOMMON_EXPOSURE_V2");
            } else {
                if (isChapterPrize) {
                    coinCountText.setVisibility(View.VISIBLE);
                    String chapterPrizeCoinQuantity = ServerConfig.getInstance().getChapterPrizeCoinQuantity();
                    coinCountText.setText("- 成功领取" + chapterPrizeCoinQuantity + "金币 -");
                } else {
                    coinCountText.setVisibility(View.GONE);
                }
            }

            maxCountDescText.setVisibility(View.VISIBLE);
            maxCountDescText.setText(AppContextHolder.globalContext.getResources().getString(R.string.ad_minute_max_count, String.valueOf(remainNoAdCount)));
            noAdDescText.setVisibility(View.GONE);
            todayAdPacketDescText.setVisibility(View.GONE);
            smallGotoBookImage.setVisibility(View.GONE);
            continueGotoBookImage.setVisibility(View.GONE);
            // A value of exactly 1 switches the VIP button to the one-yuan offer and fires its
            // extra exposure event; any other value shows the generic member label.
            if(PlatformConfig.getHasVipExperience() == 1) {
                vipFreeAdText.setText("1元免广告");
                StatisticsTracker.onEvent(AppContextHolder.globalContext, "COMMON_RED_PACKET_DIALOG_ONE_MOENEY_EXPOSURE");
            } else {
                vipFreeAdText.setText("会员免广告");
            }
            vipFreeAdText.setVisibility(View.VISIBLE);

            noAdMinuteText.setText(remainNoAdMinuteInDay + "分钟免广告");
            maxMoneyText.setText(remainCoinInDay + "金币");
            countInHourText.setText(String.valueOf(remainNoAdCount));
            // Clears the chapter-prize flag after binding, so any later read sees false unless
            // setRedPacketStatus is called again.
            isChapterPrize = false;

            StatisticsTracker.onEvent(AppContextHolder.globalContext, "COMMON_RED_PACKET_DIALOG_EXPOSURE_V2");
        } else {
            // An example of the three cases: remainRedPacketInHour=2 takes this branch even when
            // remainNoAdCount is 0; a value of 0 with remainNoAdCount=3 takes the hourly-limit
            // case; and remainNoAdCount=0 with no hourly packets left takes the daily-completed
            // case.
            if (remainRedPacketInHour > 0) {
                maxCountDescText.setVisibility(View.GONE);
                noAdDescText.setVisibility(View.GONE);
                todayAdPacketDescText.setVisibility(View.GONE);

                smallGotoBookImage.setVisibility(View.VISIBLE);
                continueGotoBookImage.setVisibility(View.GONE);
                vipFreeAdText.setVisibility(View.GONE);
                if (staticConfigInfo != null) {
                    AppStaticConfigInfo.LuckyPrizeInfo luckyPrizeInfo = staticConfigInfo.getLuckyPrizeInfo();
                    if (luckyPrizeInfo != null) {
                        String commonPrizeUrl = luckyPrizeInfo.getCommonPrizeUrl();
                        if (!TextUtils.isEmpty(commonPrizeUrl)) {
                            if (activity != null && !activity.isDestroyed()) {
                                Glide.with(activity).load(commonPrizeUrl).placeholder(R.mipmap.common_prize_goto_book_icon).error(R.mipmap.common_prize_goto_book_icon).into(smallGotoBookImage);
                            }
                        }
                    }
                }

                redPacketBtn.setText("继续看资讯  >>");
                coinCountText.setText("成功领取" + noAdMinute + "分钟免广告!");
                noAdMinuteText.setText(noAdMinute + "分钟免广告");
                maxMoneyText.setText(coin + "金币");
                countInHourText.setText(String.valueOf(redPacketCountInHour));
                StatisticsTracker.onEvent(AppContextHolder.globalContext, "SUCCESS_TAKE_RED_PACKET_DIALOG_EXPOSURE_V2");

            } else if (remainRedPacketInHour <= 0 && remainNoAdCount > 0) {
                maxCountDescText.setVisibility(View.GONE);
                noAdDescText.setVisibility(View.VISIBLE);
                countInHourText.setVisibility(View.VISIBLE);

                smallGotoBookImage.setVisibility(View.GONE);
                continueGotoBookImage.setVisibility(View.GONE);
                todayAdPacketDescText.setVisibility(View.GONE);
                vipFreeAdText.setVisibility(View.GONE);

                // The hourly cap comes from RedPacketLimit, not from the remaining counts.
                noAdDescText.setText(AppContextHolder.globalContext.getResources().getString(R.string.ad_minute_no_ad_desc, String.valueOf(redPacketCountInHourLimit)));
                redPacketBtn.setText("去看小说  >>");

                coinCountText.setText("成功领取" + noAdMinute + "分钟免广告!");
                countInHourText.setText(String.valueOf(redPacketCountInHour));
                noAdMinuteText.setText(noAdMinute + "分钟免广告");
                maxMoneyText.setText(coin + "金币");

                StatisticsTracker.onEvent(AppContextHolder.globalContext, "SUCCESS_TAKE_RED_PACKET_DIALOG_EXPOSURE_V2");
                StatisticsTracker.onEvent(AppContextHolder.globalContext, "SUCCESS_TAKE_RED_PACKET_IN_HOUR_EXPOSURE_V2");
            } else if (remainNoAdCount <= 0) {
                maxCountDescText.setVisibility(View.GONE);
                noAdDescText.setVisibility(View.VISIBLE);
                countInHourText.setVisibility(View.VISIBLE);

                smallGotoBookImage.setVisibility(View.GONE);
                continueGotoBookImage.setVisibility(View.GONE);
                todayAdPacketDescText.setVisibility(View.VISIBLE);
                vipFreeAdText.setVisibility(View.GONE);

                redPacketBtn.setText("去看小说  >>");

                coinCountText.setText("成功领取" + noAdMinute + "分钟免广告!");
                noAdMinuteText.setText(noAdMinute + "分钟免广告");
                maxMoneyText.setText(coin + "金币");

                noAdDescText.setText(AppContextHolder.globalContext.getResources().getString(R.string.all_red_packet_completed_desc));
                countInHourText.setText(String.valueOf(redPacketCountInHour));
                todayAdPacketDescText.setText(AppContextHolder.globalContext.getResources().getString(R.string.ad_list_today_completed_desc, String.valueOf(noAdMinuteInDay), String.valueOf(coinInDay)));
                StatisticsTracker.onEvent(AppContextHolder.globalContext, "SUCCESS_TAKE_RED_PACKET_DIALOG_EXPOSURE_V2");
                StatisticsTracker.onEvent(AppContextHolder.globalContext, "SUCCESS_TAKE_RED_PACKET_IN_DAY_EXPOSURE_V2");
            }
        }
    }

    /**
     * The order matters: the layout must exist before initView looks up views. Turning off cancel
     * and outside-touch means back or a tap outside cannot close the dialog; only the main button
     * or the callbacks can end it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCoverNightView(R.layout.adlist_minute_dialog_layout);
        initView();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The bind-phone statistic is recorded before the callback check, so it is logged even when no
     * callback is set. The dialog is not dismissed here.
     */
    public void redPacketContinueGoToBook(String source) {
        BindPhoneStatistics.needBindPhone(source);
        if (callback == null) return;
        callback.onContinueReadBook();
        StatisticsTracker.onEvent(AppContextHolder.globalContext, "SPECIAL_RED_PACKET_DIALOG_BOOK_CLICK_V2");
        if (shouldTrack) {
            ElementClickEvent.clickAdListPopRead();
        }
    }

    public void setRedPacketCallback(RedPacketCallback callback) {
        this.callback = callback;
    }

    /**
     * These flags are read in initView and bindView during onCreate, so they must be set before
     * the dialog is first shown.
     */
    public void setRedPacketStatus(boolean isCommonRedPacket, boolean isChapterPrize) {
        this.isCommonRedPacket = isCommonRedPacket;
        this.isChapterPrize = isChapterPrize;
    }

    public void setSpecialStatus(boolean isSpecial) {
        this.isSpecial = isSpecial;
    }

    /**
     * An uncommon exit uses the common-packet layout with its own description, and adds an extra
     * event when the main button is tapped.
     */
    public void setUnCommonExitDialog(boolean isUnCommonExitDialog) {
        this.isUnCommonExit = isUnCommonExitDialog;
    }

    /**
     * canRefresh in onContinueReadNews carries isCommonRedPacket; onFreeAdAction is invoked only
     * from the VIP button shown in the common branch.
     */
    public interface RedPacketCallback {
        void onContinueReadNews(boolean canRefresh);
        void onContinueReadBook();
        void onFreeAdAction();
    }

}
