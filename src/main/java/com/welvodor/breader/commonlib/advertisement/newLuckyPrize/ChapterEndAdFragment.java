/*
 * Shows one cached native ad as a centred dialog that offers rewardCoin coins for tapping it.
 * getInstance stores the coin count in the arguments and keeps the listener in a field. setData
 * must supply the ad before onCreateView, because initViews adds it to the adapter at that point.
 * The tv_get button replays a click on the ad's container, and the adapter's callbacks pass clicks
 * and exposure to the listener; when an ad is closed they open a VIP purchase dialog whose data is
 * fetched on first use. The fragment registers with EventBus in onStart and unregisters in
 * onDestroyView.
 */
package com.welvodor.breader.commonlib.advertisement.newLuckyPrize;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.colossus.common.utils.CommonUtils;
import com.colossus.common.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.commonlib.ad.LuckyPrizeAdManager;
import com.welvodor.breader.commonlib.ad.list.ListAdPauseHelper;
import com.welvodor.breader.commonlib.ad.log.AdLogEvent;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;
import com.welvodor.breader.commonlib.bus.AdListFreeAdSuccEvent;
import com.welvodor.breader.commonlib.external.UserVipState;
import com.welvodor.breader.commonlib.log.sensorDataEvent.PopViewExposureEvent;
import com.welvodor.breader.commonlib.model.ChargeInfoMonthlyModel;
import com.welvodor.breader.commonlib.model.RedPacketInfoModel;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.commonlib.request.ChargeInfoMonthlyRequest;
import com.welvodor.breader.commonlib.request.PaySuccessSyncRequest;
import com.welvodor.breader.commonlib.theme.ThemeHelper;
import com.welvodor.breader.commonlib.view.dialog.BookViewCloseAdDialog;
import com.welvodor.breader.commonlib.view.guide.ViewGetter;
import com.welvodor.breader.commonlib.view.widget.OutsideClickDialog;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class ChapterEndAdFragment extends NewLuckyPrizeBaseFragment {

    /**
     * Bundle key that getInstance writes and loadArguments reads back.
     */
    public static final String REWARD_COIN = "rewardCoin";
    /**
     * 幸运奖励结果： app
     */
    public static final int LUCKY_PRIZE_RESULT_APP = 2;
    /**
     * 幸运奖励结果： 落地页
     */
    public static final int LUCKY_PRIZE_RESULT_LANDING = 1;

    public NBSTraceUnit _nbs_trace;

    /**
     * Coins offered for the click; the value stays 0 when no arguments were set.
     */
    private int rewardCoin;

    private View rootView;

    private RecyclerView recyclerView;

    /**
     * Cached after the first successful charge-info request, so later ad closes reuse it without
     * asking again.
     */
    private ChargeInfoMonthlyModel chargeInfo;

    /**
     * Index of the charge option that the VIP dialog preselects.
     */
    private int defaultChargeIndex;

    /**
     * Reward ranges keyed by viewType, where a later entry with the same viewType replaces an
     * earlier one.
     */
    private final Map<Integer, RedPacketInfoModel.ViewTypeRewardInfo> rewardInfoMap = new HashMap<>();

    /**
     * Ads handed to the adapter; each addPendingAd call appends the pending ad.
     */
    private final List<CachedNativeAd> adList = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private LinearLayoutManager layoutManager;

    /**
     * The ad to display, set by setData and replaced by whichever ad the user clicks, so that
     * onResume resumes the right one.
     */
    private CachedNativeAd pendingAd;

    private TextView tvGet;

    private TextView titleText;

    private NewLuckyPrizeAdapter adapter;

    /**
     * Held only in a field and not in the arguments, so a fragment recreated by the system has no
     * listener and every null check skips the callback.
     */
    private ChapterEndAdListener listener;

    /**
     * With no bundle, rewardCoin keeps its current value.
     */
    private void loadArguments() {
        final Bundle bundle = getArguments();
        if (bundle != null) {
            rewardCoin = bundle.getInt(REWARD_COIN, 0);
        }
    }

    /**
     * Simulates a tap on the first list item by choosing the container that handles clicks for the
     * ad's type. For an ADVERTISER_MAD ad, video uses the m_video container, big or vertical
     * images use the m_image_large container, and anything else uses the m_ad container. Other
     * advertisers use ad_content_container for video and keep new_lucky_prize_ad_container
     * otherwise. With an empty list the default container is clicked.
     */
    private void clickAdView() {
        // Returns early when the first row is not laid out, since there is then nothing to click.
        final View itemView = ViewGetter.getFromRecyclerView(recyclerView, 0);
        if (itemView == null) {
            return;
        }
        View view = itemView.findViewById(R.id.new_lucky_prize_ad_container);
        if (!adList.isEmpty()) {
            final CachedNativeAd cachedAd = adList.get(0);
            if (cachedAd.adPosItem.advertiserId == AdConfigModel.ADVERTISER_MAD) {
                if (cachedAd.isNativeVideoAd()) {
                    view = itemView.findViewById(R.id.new_lucky_prize_m_video_container);
                } else if (cachedAd.isNativeBigImgAd() || cachedAd.isNativeVerticalImgAd()) {
                    view = itemView.findViewById(R.id.new_lucky_prize_m_image_large_container);
                } else {
                    view = itemView.findViewById(R.id.new_lucky_prize_m_ad_container);
                }
            } else {
                // 如果是视频模式，则处理视频的点击事件
                if (cachedAd.isNativeVideoAd()) {
                    view = itemView.findViewById(R.id.ad_content_container);
                }
                //如果是大图模式，则处理大图的点击事件
                else if (cachedAd.isNativeBigImgAd()) {
                    view = itemView.findViewById(R.id.new_lucky_prize_ad_container);
                }
            }

        }
        // findViewById gives null when the chosen id is not in the item's layout, and then no
        // click is sent.
        if (view != null) {
            view.performClick();
        }
    }

    /**
     * Arguments survive recreation but the listener does not, and setData must be called on the
     * returned fragment before it is shown.
     */
    public static ChapterEndAdFragment getInstance(int rewardCoin, final ChapterEndAdListener listener) {
        ChapterEndAdFragment fragment = new ChapterEndAdFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(REWARD_COIN, rewardCoin);
        fragment.setArguments(bundle);
        fragment.listener = listener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The outside-click listener always returns true; how that result is used is decided by
        // OutsideClickDialog.
        final Dialog outsideClickDialog = new OutsideClickDialog(requireContext(), getTheme());
        ((OutsideClickDialog) outsideClickDialog).setOnOutsideClickListener(() -> true);
        return outsideClickDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(ChapterEndAdFragment.class.getName(), "com.welvodor.breader.commonlib.advertisement.newLuckyPrize.ChapterEndAdFragment", container);
        rootView = inflater.inflate(R.layout.fragment_chapter_end_ad_layout, container, false);
        initViews(rootView);
        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(ChapterEndAdFragment.class.getName(), "com.welvodor.breader.commonlib.advertisement.newLuckyPrize.ChapterEndAdFragment");
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(ChapterEndAdFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(ChapterEndAdFragment.class.getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pauses ads in the rows held by the layout manager, then drops queued handler messages so
        // none run on a destroyed fragment.
        ListAdPauseHelper.getInstance().onAdPause(layoutManager);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onStart and skips unregistering when that registration
        // never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (adapter != null) {
            adapter.onDestory();
        }
        // Resets the shared lucky-prize index in LuckyPrizeAdManager each time this view is torn
        // down.
        LuckyPrizeAdManager.getInstance().resetLuckyPrizeIndex();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(ChapterEndAdFragment.class.getName(), this);
        super.onPause();
        if (adapter != null) {
            adapter.onStop();
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(ChapterEndAdFragment.class.getName(), "com.welvodor.breader.commonlib.advertisement.newLuckyPrize.ChapterEndAdFragment");
        super.onResume();
        // Resumes the last supplied or clicked ad when the user returns to this screen.
        if (pendingAd != null) {
            pendingAd.adResume();
        }
        if (adapter != null) {
            adapter.onResume();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(ChapterEndAdFragment.class.getName(), "com.welvodor.breader.commonlib.advertisement.newLuckyPrize.ChapterEndAdFragment");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener hears every dismissal, whether from the close button, a completed VIP
        // purchase or any other path.
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(ChapterEndAdFragment.class.getName(), "com.welvodor.breader.commonlib.advertisement.newLuckyPrize.ChapterEndAdFragment", this);
        super.onStart();
        // Dialog setup is wrapped in try, so a missing dialog or window is only logged and the
        // fragment still finishes starting.
        try {
            Dialog dialog = getDialog();
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnKeyListener(keyListener);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            // The width is the screen width minus two margins of dipToPixel(15f); if that call
            // returns 45 on a 1080-pixel screen, the width is 990.
            lp.width = CommonUtils.getScreenWidth() - (CommonUtils.dipToPixel(15f) * 2);
            // Zero decor padding and a transparent window background let the layout's own shape
            // fill the width set in lp.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(lp);
            // FLAG_SECURE keeps the window out of screenshots and off non-secure displays while
            // the dialog is open.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            // onStart runs again whenever the fragment restarts, so the registration is guarded
            // against being made twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        NBSFragmentSession.fragmentStartEnd(ChapterEndAdFragment.class.getName(), "com.welvodor.breader.commonlib.advertisement.newLuckyPrize.ChapterEndAdFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setData(final CachedNativeAd pendingAd) {
        this.pendingAd = pendingAd;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // A normal show commits, which throws once the host's state has been saved; the
            // fallback adds the fragment with commitAllowingStateLoss so the dialog still appears.
            super.show(manager, tag);
        } catch (Exception e) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    private void initViews(final View rootView) {
        // Order matters here: arguments load first so rewardCoin is set before addPendingAd writes
        // the title, and the adapter must exist before the ad is added.
        loadArguments();
        PopViewExposureEvent.trackNewLuckyPrizePop(null);
        updateNightMode();
        recyclerView = rootView.findViewById(R.id.new_lucky_prize_recycler);
        tvGet = rootView.findViewById(R.id.tv_get);
        titleText = rootView.findViewById(R.id.title);
        tvGet.setOnClickListener(v -> {
            clickAdView();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        rootView.findViewById(R.id.new_lucky_prize_close).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NewLuckyPrizeAdapter(getActivity(), adCallback, null);
        recyclerView.setAdapter(adapter);
        addPendingAd();
    }

    /**
     * 夜间模式更新
     */
    private void updateNightMode() {
        View nightView = rootView.findViewById(R.id.view_night);
        // Night mode only toggles the view_night overlay and leaves the other views unchanged.
        if (ThemeHelper.isNight()) {
            nightView.setVisibility(View.VISIBLE);
        } else {
            nightView.setVisibility(View.GONE);
        }
    }

    /**
     * 展示vip弹窗或请求会员购买数据
     */
    private void showVipOrRequest() {
        // Uses chargeInfo when it is already cached; otherwise it requests the data and shows the
        // dialog from the success callback, while a failure only shows the message as a toast.
        if (chargeInfo != null) {
            showVipDialog();
        } else {
            new ChargeInfoMonthlyRequest(getActivity(), true, new HttpCallback() {
                @Override
                public void fail(String msg) {
                    CommonUtils.showToast(msg, false);
                }

                @Override
                public void success(Object result) {
                    chargeInfo = (ChargeInfoMonthlyModel) result;
                    if (chargeInfo != null) {
                        // Picks the first entry with isDefault == 1, so flags [0, 1, 1] give index
                        // 1; with no flagged entry the index keeps its previous value, which
                        // starts at 0.
                        for (int i = 0; i < chargeInfo.chargeInfoList.size(); i++) {
                            if (chargeInfo.chargeInfoList.get(i).isDefault == 1) {
                                defaultChargeIndex = i;
                                break;
                            }
                        }
                        showVipDialog();
                        UserVipState.setHasVipExperience(chargeInfo.hasVipExperience);
                    }
                }
            });
        }
    }

    private void showVipDialog() {
        BookViewCloseAdDialog vipDialog = new BookViewCloseAdDialog(getActivity(), chargeInfo, defaultChargeIndex, new BookViewCloseAdDialog.Callback() {
            // After payment, the result is synced, a toast is shown, this dialog closes and
            // AdListFreeAdSuccEvent is posted for other EventBus subscribers.
            @Override
            public void paySuccess() {
                new PaySuccessSyncRequest(null);
                CommonUtils.showToast("会员充值成功", false);
                dismissAllowingStateLoss();
                EventBus.getDefault().post(new AdListFreeAdSuccEvent());
            }

            @Override
            public void dialogDismiss(String payOrderId) {

            }
        });
        vipDialog.setOpenSource("newLuckyPrizeList");
    }

    /**
     * 刷新广告在队列中的位置
     */
    private void refreshAdIndexes() {
        try {
            int listSize = adList.size();
            // Null entries are skipped but still counted, so every ad's currentIndex equals its
            // position in adList.
            for (int i = 0; i < listSize; i++) {
                final CachedNativeAd nativeAd = adList.get(i);
                if (nativeAd != null) {
                    nativeAd.currentIndex = i;
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private void handleAdList(final List<CachedNativeAd> ads) {
        for (CachedNativeAd ad : ads) {
            applyAdReward(ad);
        }
    }

    private void cacheRewardInfos(final List<RedPacketInfoModel.ViewTypeRewardInfo> infos) {
        // A null or empty list leaves the map unchanged.
        if (infos != null && infos.size() > 0) {
            for (RedPacketInfoModel.ViewTypeRewardInfo item : infos) {
                rewardInfoMap.put(item.viewType, item);
            }
        }
    }

    /**
     * Receives adapter events: closing an ad leads to the VIP offer, a click stores the clicked ad
     * for onResume, and clicks and exposures are passed to the listener when one is set.
     */
    NewLuckyPrizeAdapter.OnAdActionListener adCallback = new NewLuckyPrizeAdapter.OnAdActionListener() {
        @Override
        public void onAdClose() {
            //广告关闭，尝试弹出开通VIP弹窗
            showVipOrRequest();
        }

        @Override
        public void onNativeAdClick(int position, CachedNativeAd cachedAd) {
            pendingAd = cachedAd;
            if (listener != null) {
                listener.onNativeAdClick();
            }
        }

        @Override
        public void onNativeAdExposure(int position, CachedNativeAd cachedAd) {
            if (listener != null) {
                listener.onNativeAdExposure();
            }
        }
    };

    private void applyAdReward(final CachedNativeAd cachedAd) {
        // An empty map triggers a load from preferences plus a log event for each ad processed,
        // until the map has entries.
        if (rewardInfoMap.isEmpty()) {
            loadRewardInfo();
            AdLogEvent.rewardInfoEmptyEvent("handleAdReward", "mViewTypeRewardInfoMap.isEmpty()");
        }
        if (cachedAd != null) {
            // The coin value comes from the rewardCoin argument and not from the reward ranges;
            // with rewardCoin 20, the coloured span of the title shows 20 before the coin label.
            cachedAd.mCoin = rewardCoin;
            String showTxt = "点击资讯 领<font color = '#FF6A19'>" + rewardCoin + "金币</font>";
            titleText.setText(Html.fromHtml(showTxt));
        }
    }


    private void loadRewardInfo() {
        try {
            // Stored reward info is a JSON list of ViewTypeRewardInfo under this key; a parse
            // error is caught below and leaves the map as it was.
            final String content = PreferenceUtils.getPreferences("LATEST_LUCKY_PRIZE_REWARD_INFO", null);
            if (!TextUtils.isEmpty(content)) {
                final Gson gson = new Gson();
                final Type type = new TypeToken<List<RedPacketInfoModel.ViewTypeRewardInfo>>() {
                }.getType();
                List<RedPacketInfoModel.ViewTypeRewardInfo> infos = (List)NBSGsonInstrumentation.fromJson(gson, content, type);
                cacheRewardInfos(infos);
            } else {
                // With nothing stored, two fixed entries are used: viewType 1 with begin 10 and
                // end 13, and viewType 2 with begin 22 and end 30.
                RedPacketInfoModel.ViewTypeRewardInfo rewardInfo = new RedPacketInfoModel.ViewTypeRewardInfo();
                rewardInfo.begin = 10;
                rewardInfo.end = 13;
                rewardInfo.viewType = 1;
                rewardInfoMap.put(rewardInfo.viewType, rewardInfo);

                rewardInfo = new RedPacketInfoModel.ViewTypeRewardInfo();
                rewardInfo.begin = 22;
                rewardInfo.end = 30;
                rewardInfo.viewType = 2;
                rewardInfoMap.put(rewardInfo.viewType, rewardInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning true for the back key's ACTION_UP consumes it before the dialog handles it, so
     * back does not close this dialog; other keys pass through.
     */
    private final DialogInterface.OnKeyListener keyListener = (dialog, keyCode, event) -> {
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
    };

    /**
     * Runs only when setData supplied an ad, which is then appended, indexed, given its reward and
     * title, and passed to the adapter before tv_get is shown; without an ad, tv_get keeps its
     * layout visibility.
     */
    private void addPendingAd() {
        if (pendingAd != null) {
            adList.add(pendingAd);
            refreshAdIndexes();
            handleAdList(adList);
            adapter.addAllAdList(adList);
            tvGet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, ChapterEndAdFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Callbacks to the host, where exposure and click come from the adapter and onClose comes from
     * every dismissal.
     */
    public interface ChapterEndAdListener {
        void onNativeAdExposure();
        void onNativeAdClick();
        void onClose();
    }
}
