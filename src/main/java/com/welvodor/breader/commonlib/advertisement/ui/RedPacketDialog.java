/*
 * Shows the red-packet reward dialog and fills it from a RedPacketInfoModel plus the app's static
 * config, then turns button clicks into RedPacketCallback calls, wallet or phone-binding
 * navigation, and statistics events. The setter methods must run before the dialog is first shown,
 * because onCreate lays out the views, wires one shared click listener in initView and calls
 * bindView once, which reads the flags to pick a layout. The special flag takes precedence, then
 * the common or uncommon-exit flags, and otherwise the default success layout splits on how many
 * packets remain this hour and today. bindView also stores the remaining-in-hour count that the
 * main button's click later reads to choose its callback.
 */
package com.welvodor.breader.commonlib.advertisement.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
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
import com.welvodor.breader.commonlib.external.ServerConfig;
import com.welvodor.breader.commonlib.config.AppConfigManager;
import com.welvodor.breader.commonlib.external.VisitorManager;
import com.welvodor.breader.commonlib.model.AppStaticConfigInfo;
import com.welvodor.breader.commonlib.model.RedPacketInfoModel;
import com.welvodor.breader.commonlib.model.UserInfo;
import com.welvodor.breader.commonlib.router.BreaderRouter;
import com.welvodor.breader.commonlib.statistics.BindPhoneStatistics;
import com.welvodor.breader.commonlib.statistics.StatisticsTracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;

/**
 * 红包弹窗
 *
 */
public class RedPacketDialog extends CustomDialog {

    /**
     * Stays null when the constructor returns early for a null context or a finishing or destroyed
     * activity, which makes bindView dismiss the dialog.
     */
    private RedPacketInfoModel redPacketInfo;
    private TextView countDescText;
    private TextView adFreeMinuteText;
    private TextView moneyText;
    private TextView actionButton;
    private TextView wechatText;
    private TextView countInHourText;
    private TextView coinCountText;
    private TextView noAdDescText;
    private TextView todayAdDescText;
    private ImageView smallGotoBookImage;
    private ImageView continueGotoBookImage;
    private LinearLayout wechatLayout;
    private TextView vipFreeAdText;
    private View headerView;
    /**
     * Optional, so every click branch that uses it checks for null first.
     */
    private RedPacketCallback callback;

    /**
     * Used only as the Glide request owner and is checked against isDestroyed before each image
     * load.
     */
    private Activity activity;

    //是否特殊红包
    private boolean isSpecial;

    //是否普通红包
    private boolean isCommonPacket;

    //剩余当前小时内红包个数
    private int remainPacketsInHour;

    //剩余当前日期内红包个数
    private int remainPacketsInDay;

    //是否章节领取奖励
    private boolean isChapterPrize;

    /**
     * Set through setUnCommonExitDialog; it routes bindView into the common layout with its own
     * message and adds an extra click event on the main button.
     */
    private boolean isUnCommonExit;


    /**
     * The context must be an Activity, because it is cast without a type check and any other
     * Context would throw ClassCastException.
     */
    public RedPacketDialog(Context context, RedPacketInfoModel redPacketInfo) {
        super(context);

        if (context == null) {
            return;
        }
        activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        this.redPacketInfo = redPacketInfo;
    }

    /**
     * One listener serves every clickable view and dispatches on the view id. Each early return
     * repeats the exit and track calls, so every onClickEventEnter is paired with an exit on all
     * paths.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            int id = v.getId();

            // The dialog is dismissed before the callback check, so the main button always closes
            // it, even when no callback is set.
            if (id == R.id.red_packet_btn) {
                dismiss();
                if (callback == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (isUnCommonExit) {
                    StatisticsTracker.onEvent(AppContextHolder.globalContext, "UMCOMMON_EXIT_LUCKY_PRIZE_DIALOG_CLICK");
                }

                // remainPacketsInHour is set by bindView. If bindView returned early because part
                // of the model was missing, it stays 0 and the click goes to onContinueReadBook.
                if (remainPacketsInHour > 0) {
                    callback.onContinueReadNews(isCommonPacket);
                    if (isSpecial) {
                        StatisticsTracker.onEvent(AppContextHolder.globalContext, "SPECIAL_RED_PACKET_DIALOG_NEWS_CLICK");
                    } else if (isCommonPacket) {
                        StatisticsTracker.onEvent(AppContextHolder.globalContext, "COMMON_RED_PACKET_DIALOG_NEWS_CLICK");
                    } else {
                        StatisticsTracker.onEvent(AppContextHolder.globalContext, "SUCCESS_TAKE_RED_PACKET_DIALOG_NEWS_CLICK");
                    }
                } else if (remainPacketsInHour <= 0) {
                    callback.onContinueReadBook();
                }
            } else if (id == R.id.red_packet_small_goto_book) {
                if (callback == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                callback.onContinueReadBook();
                dismiss();
                StatisticsTracker.onEvent(AppContextHolder.globalContext, "SUCCESS_TAKE_RED_PACKET_DIALOG_BOOK_CLICK");
            } else if (id == R.id.red_packet_ll_goto_wechat || id == R.id.red_packet_goto_wechat) {
                if (isSpecial) {
                    StatisticsTracker.onEvent(AppContextHolder.globalContext, "SPECIAL_RED_PACKET_TAKE_CASH_CLICK");
                } else if (isCommonPacket) {
                    StatisticsTracker.onEvent(AppContextHolder.globalContext, "COMMON_RED_PACKET_TAKE_CASH_CLICK");
                }

                UserInfo userInfo = VisitorManager.getInstance().getUserInfo();
                if (userInfo == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!userInfo.isBindPhone()) {
                    BreaderRouter.startBindPhoneActivity();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                StatisticsTracker.onEvent(AppContextHolder.globalContext, "SPECIAL_RED_PACKET_DIALOG_WEIXIN_CLICK");
                String walletUrl = ServerConfig.getInstance().getWalletUrl();
                BreaderRouter.startMainBrowser(walletUrl, "");
            } else if (id == R.id.red_packet_continue_goto_book) {
                // Delegates to the public method with a fixed path string, which it records for
                // phone-binding statistics.
                redPacketContinueGoToBook("CONTINUE_READ_POSITION");
            } else if (id == R.id.red_packet_vip_free_ad) {
                if (callback != null) {
                    callback.onFreeAdAction();
                    StatisticsTracker.onEvent(AppContextHolder.globalContext, "LUCKY_PRIZE_VIP_FREE_AD_BTN_CLICK");
                }
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * BigDecimal is built from the float's exact binary value and rounded half-up to two places.
     * For example, 0.125f is exact, so it becomes 0.13. The result goes back to float, so string
     * concatenation prints 1.5 rather than 1.50.
     */
    private float roundMoney(float money) {
        BigDecimal bd = new BigDecimal(money);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    /**
     * Runs once from initView and selects one of three layouts. Each branch sets visibility for
     * its own views and logs one or two exposure events.
     */
    private void bindView() {
        if (redPacketInfo == null) {
            // Dismissal is posted to the decor view, so it runs after onCreate finishes instead of
            // during creation.
            getWindow().getDecorView().post(this::dismiss);
            return;
        }

        AppStaticConfigInfo appStaticConfigInfo = AppConfigManager.getInstance().getAppStaticConfig();

        RedPacketInfoModel.RemainInfo remainInfo = redPacketInfo.getRemainInfo();
        RedPacketInfoModel.DayInfo dayInfo = redPacketInfo.getDayInfo();
        RedPacketInfoModel.RedPacketLimit limitInfo = redPacketInfo.getRedPacketLimitInfo();
        // If any sub-model is missing, the layout keeps its XML defaults and remainPacketsInHour
        // stays 0.
        if (remainInfo == null || dayInfo == null || limitInfo == null) {
            return;
        }

        //本次领取信息
        int piecesPacket = redPacketInfo.getRedPacketCount();
        // Stored in a field, unlike the other values, because the click listener reads it later.
        remainPacketsInHour = remainInfo.getRemainRedPacketInHour();
        int moneyInMinute = redPacketInfo.getNoAdMinute();
        float packetMoney = redPacketInfo.getMoney();

        //剩余红包信息
        remainPacketsInDay = remainInfo.getRemainRedPacketInDay();
        float remainMoneyInDay = remainInfo.getRemainMoneyInDay();
        int remainAdMinuteInDay = remainInfo.getRemainNoAdMinuteInDay();

        //当日红包信息
        int dayAdMinuteInDay = dayInfo.getNoAdMinuteInDay();
        float dayMoneyInDay = dayInfo.getMoneyInDay();

        //每小时最大红包个数
        int maxCountInHour = limitInfo.getRedPacketLimitInHour();

        // Checked first, so a dialog flagged both special and common shows the special layout.
        if (isSpecial) {
            if (isChapterPrize) {
                coinCountText.setVisibility(View.VISIBLE);
                String coinNumber = ServerConfig.getInstance().getChapterPrizeCoinQuantity();
                coinCountText.setText("- 成功领取" + coinNumber + "金币 -");
            } else {
                coinCountText.setVisibility(View.GONE);
            }
            headerView.setVisibility(View.VISIBLE);
            countDescText.setVisibility(View.VISIBLE);
            // In both the special and common layouts the counter shows packets left today, not the
            // count just received.
            countDescText.setText(AppContextHolder.globalContext.getResources().getString(R.string.red_packet_left_count, String.valueOf(remainPacketsInDay)));
            noAdDescText.setVisibility(View.GONE);
            todayAdDescText.setVisibility(View.GONE);
            smallGotoBookImage.setVisibility(View.GONE);
            vipFreeAdText.setVisibility(View.GONE);
            continueGotoBookImage.setVisibility(View.VISIBLE);

            // The custom image loads only when the config holds a non-empty URL. Otherwise the
            // layout's image stays, and the same local icon covers loading and errors.
            if (appStaticConfigInfo != null) {
                AppStaticConfigInfo.LuckyPrizeInfo luckyPrizeInfo = appStaticConfigInfo.getLuckyPrizeInfo();
                if (luckyPrizeInfo != null) {
                    String specialImageUrl = luckyPrizeInfo.getSpecialPrizeUrl();
                    if (!TextUtils.isEmpty(specialImageUrl)) {
                        if (activity != null && !activity.isDestroyed()) {
                            Glide.with(activity).load(specialImageUrl).placeholder(R.mipmap.special_prize_goto_book_icon_w).error(R.mipmap.special_prize_goto_book_icon_w).into(continueGotoBookImage);
                        }
                    }
                }
            }

            // The special and common layouts show the day's remaining totals, while the default
            // layout below shows this packet's own minutes and money.
            adFreeMinuteText.setText(remainAdMinuteInDay + "分钟免广告");
            moneyText.setText(roundMoney(remainMoneyInDay) + "元现金");
            countInHourText.setText(String.valueOf(remainPacketsInDay));

            StatisticsTracker.onEvent(AppContextHolder.globalContext, "SPECIAL_RED_PACKET_DIALOG_EXPOSURE");
        } else if (isCommonPacket || isUnCommonExit) {
            // The uncommon-exit message takes precedence over the chapter-prize coin message.
            if (isUnCommonExit) {
                coinCountText.setVisibility(View.VISIBLE);
                coinCountText.setText(R.string.red_packet_dialog_umcommon_desc);
                StatisticsTracker.onEvent(AppContextHolder.globalContext, "RED_PACKET_UMCOMMON_EXPOSURE");
            } else if (isChapterPrize) {
                coinCountText.setVisibility(View.VISIBLE);
                String coinNumber = ServerConfig.getInstance().getChapterPrizeCoinQuantity();
                coinCountText.setText("- 成功领取" + coinNumber + "金币 -");
            } else {
                coinCountText.setVisibility(View.GONE);
            }
            countDescText.setVisibility(View.VISIBLE);
            countDescText.setText(AppContextHolder.globalContext.getResources().getString(R.string.red_packet_max_count, String.valueOf(remainPacketsInDay)));
            headerView.setVisibility(View.VISIBLE);
            noAdDescText.setVisibility(View.GONE);
            todayAdDescText.setVisibility(View.GONE);
            smallGotoBookImage.setVisibility(View.GONE);
            continueGotoBookImage.setVisibility(View.GONE);
            vipFreeAdText.setVisibility(View.VISIBLE);

            adFreeMinuteText.setText(remainAdMinuteInDay + "分钟免广告");
            moneyText.setText(roundMoney(remainMoneyInDay) + "元现金");
            countInHourText.setText(String.valueOf(remainPacketsInDay));

            // Only the common branch clears the chapter-prize flag after using it; the special
            // branch leaves it set.
            isChapterPrize = false;

            StatisticsTracker.onEvent(AppContextHolder.globalContext, "COMMON_RED_PACKET_DIALOG_EXPOSURE");
        } else {
            // Splits on the remaining counts. For example, hour = 2 shows the continue-collecting
            // layout. Hour = 0 with day = 3 shows the hourly-limit text built from maxCountInHour.
            // Day = 0 shows the all-completed texts with the day's totals.
            if (remainPacketsInHour > 0) {
                headerView.setVisibility(View.VISIBLE);
                countDescText.setVisibility(View.GONE);
                noAdDescText.setVisibility(View.GONE);
                todayAdDescText.setVisibility(View.GONE);
                smallGotoBookImage.setVisibility(View.VISIBLE);
                continueGotoBookImage.setVisibility(View.GONE);
                vipFreeAdText.setVisibility(View.GONE);

                if (appStaticConfigInfo != null) {
                    AppStaticConfigInfo.LuckyPrizeInfo luckyPrizeInfo = appStaticConfigInfo.getLuckyPrizeInfo();
                    if (luckyPrizeInfo != null) {
                        String commonImageUrl = luckyPrizeInfo.getCommonPrizeUrl();
                        if (!TextUtils.isEmpty(commonImageUrl)) {
                            if (activity != null && !activity.isDestroyed()) {
                                Glide.with(activity).load(commonImageUrl).placeholder(R.mipmap.common_prize_goto_book_icon).error(R.mipmap.common_prize_goto_book_icon).into(smallGotoBookImage);
                            }
                        }
                    }
                }

                // Matches the click handler: while packets remain this hour, the main button calls
                // onContinueReadNews.
                actionButton.setText("继续领红包  >>");
                coinCountText.setText("成功领取" + piecesPacket + "个红包!");
                adFreeMinuteText.setText(moneyInMinute + "分钟免广告");
                moneyText.setText(roundMoney(packetMoney) + "元现金");
                countInHourText.setText(String.valueOf(piecesPacket));

                StatisticsTracker.onEvent(AppContextHolder.globalContext, "SUCCESS_TAKE_RED_PACKET_DIALOG_EXPOSURE");
            } else if (remainPacketsInHour <= 0 && remainPacketsInDay > 0) {
                headerView.setVisibility(View.VISIBLE);
                countDescText.setVisibility(View.GONE);
                noAdDescText.setVisibility(View.VISIBLE);
                countInHourText.setVisibility(View.VISIBLE);
                smallGotoBookImage.setVisibility(View.GONE);
                continueGotoBookImage.setVisibility(View.GONE);
                todayAdDescText.setVisibility(View.GONE);
                vipFreeAdText.setVisibility(View.GONE);

                noAdDescText.setText(AppContextHolder.globalContext.getResources().getString(R.string.red_packet_no_ad_desc, String.valueOf(maxCountInHour)));
                // With none left this hour, the main button's click calls onContinueReadBook,
                // matching this label.
                actionButton.setText("去看小说  >>");

                coinCountText.setText("成功领取" + piecesPacket + "个红包!");
                countInHourText.setText(String.valueOf(piecesPacket));
                adFreeMinuteText.setText(moneyInMinute + "分钟免广告");
                moneyText.setText(roundMoney(packetMoney) + "元现金");

                StatisticsTracker.onEvent(AppContextHolder.globalContext, "SUCCESS_TAKE_RED_PACKET_DIALOG_EXPOSURE");
                StatisticsTracker.onEvent(AppContextHolder.globalContext, "SUCCESS_TAKE_RED_PACKET_IN_HOUR_EXPOSURE");
            } else if (remainPacketsInDay <= 0) {
                countDescText.setVisibility(View.GONE);
                noAdDescText.setVisibility(View.VISIBLE);
                headerView.setVisibility(View.VISIBLE);
                countInHourText.setVisibility(View.VISIBLE);
                smallGotoBookImage.setVisibility(View.GONE);
                continueGotoBookImage.setVisibility(View.GONE);
                todayAdDescText.setVisibility(View.VISIBLE);
                vipFreeAdText.setVisibility(View.GONE);

                actionButton.setText("去看小说  >>");
                coinCountText.setText("成功领取" + piecesPacket + "个红包!");
                adFreeMinuteText.setText(moneyInMinute + "分钟免广告");
                moneyText.setText(roundMoney(packetMoney) + "元现金");
                noAdDescText.setText(AppContextHolder.globalContext.getResources().getString(R.string.all_red_packet_completed_desc));
                countInHourText.setText(String.valueOf(piecesPacket));
                // The day's ad-free minutes and rounded money are formatted into the
                // completed-today text.
                todayAdDescText.setText(AppContextHolder.globalContext.getResources().getString(R.string.red_packet_today_completed_desc, String.valueOf(dayAdMinuteInDay), String.valueOf(roundMoney(dayMoneyInDay))));

                StatisticsTracker.onEvent(AppContextHolder.globalContext, "SUCCESS_TAKE_RED_PACKET_DIALOG_EXPOSURE");
                StatisticsTracker.onEvent(AppContextHolder.globalContext, "SUCCESS_TAKE_RED_PACKET_IN_DAY_EXPOSURE");
            }
        }
    }

    /**
     * Requires the content layout to be set first, because every view is looked up by id and used
     * without a null check.
     */
    private void initView() {
        actionButton = (TextView) findViewById(R.id.red_packet_btn);
        actionButton.setOnClickListener(clickListener);

        adFreeMinuteText = (TextView) findViewById(R.id.red_packet_max_no_ad_time);

        headerView = findViewById(R.id.red_packet_dialog_header_2);
        countDescText = (TextView) findViewById(R.id.red_packet_max_count_desc);
        moneyText = (TextView) findViewById(R.id.red_packet_max_money);
        countInHourText = (TextView) findViewById(R.id.red_packet_count_in_hour);
        coinCountText = (TextView) findViewById(R.id.red_packet_coin_count);
        noAdDescText = (TextView) findViewById(R.id.red_packet_no_ad_desc);
        todayAdDescText = (TextView) findViewById(R.id.red_packet_today_ad_packet_desc);
        smallGotoBookImage = (ImageView) findViewById(R.id.red_packet_small_goto_book);
        vipFreeAdText = (TextView) findViewById(R.id.red_packet_vip_free_ad);
        smallGotoBookImage.setOnClickListener(clickListener);
        // setFlags replaces all paint flags with underline only, so anti-aliasing has to be turned
        // back on in the next call.
        vipFreeAdText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        vipFreeAdText.getPaint().setAntiAlias(true);
        vipFreeAdText.setOnClickListener(clickListener);

        continueGotoBookImage = (ImageView) findViewById(R.id.red_packet_continue_goto_book);
        continueGotoBookImage.setOnClickListener(clickListener);

        wechatText = (TextView) findViewById(R.id.red_packet_goto_wechat);
        wechatLayout = (LinearLayout) findViewById(R.id.red_packet_ll_goto_wechat);

        wechatLayout.setOnClickListener(clickListener);
        wechatText.setOnClickListener(clickListener);

        // Comes last because bindView writes to every view field assigned above.
        bindView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initView, which finds its views in this layout.
        setCoverNightView(R.layout.red_packet_dialog_layout);
        initView();
        // Back presses and outside touches are ignored, so only the buttons' dismiss calls close
        // the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Records the phone-binding statistic before the callback check, so the path is logged even
     * when no callback is set and the dialog stays open.
     */
    public void redPacketContinueGoToBook(String path) {
        BindPhoneStatistics.needBindPhone(path);

        if (callback == null) {
            return;
        }

        callback.onContinueReadBook();
        dismiss();
        StatisticsTracker.onEvent(AppContextHolder.globalContext, "SPECIAL_RED_PACKET_DIALOG_BOOK_CLICK");
    }

    public void setRedPacketCallback(RedPacketCallback callback) {
        this.callback = callback;
    }

    /**
     * Must be called before the dialog is first shown, since bindView reads both flags only once.
     */
    public void setRedPacketStatus(boolean isCommonPacket, boolean isChapterPrize) {
        this.isCommonPacket = isCommonPacket;
        this.isChapterPrize = isChapterPrize;
    }

    /**
     * Takes precedence over the status flags when bindView picks the layout.
     */
    public void setSpecialStatus(boolean isSpecial) {
        this.isSpecial = isSpecial;
    }

    public void setUnCommonExitDialog(boolean unCommonExit) {
        isUnCommonExit = unCommonExit;
    }

    /**
     * Receives the navigation choices made in the dialog; the caller registers it through
     * setRedPacketCallback.
     */
    public interface RedPacketCallback {
        /**
         * 继续阅读回调
         *
         * @param commonPacket 是否为普通红包
         */
        void onContinueReadNews(boolean commonPacket);

        /**
         * 继续阅读书籍
         */
        void onContinueReadBook();

        /**
         * 点击免广告按钮回调
         */
        void onFreeAdAction();
    }
}
