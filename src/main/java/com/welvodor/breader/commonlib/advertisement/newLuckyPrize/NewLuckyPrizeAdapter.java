/*
 * Shows a list of cached native ads as RecyclerView rows in five layouts: small, three-image,
 * large image, large video and a ZK banner. getItemViewType asks ItemTypeResolver for a type, and
 * onCreateViewHolder inflates the matching holder. onBindViewHolder adds statistics to the ad and
 * then, by holder class and the ad's network checks, runs a per-network bind routine. Clicks,
 * exposures and close taps go to OnAdActionListener, reported with the position the row had when
 * it was bound. Small rows that play a URL video keep their players in videoPlayers, which the
 * host drives through onResume, onStop and onDestory. ZK banner rows choose between interstitial
 * and reward video ads through AdShowListener, using order flags that flip after every request.
 */
package com.welvodor.breader.commonlib.advertisement.newLuckyPrize;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobads.sdk.api.XNativeView;
import com.bumptech.glide.Glide;
import com.colossus.common.AppContextHolder;
import com.colossus.common.utils.CommonUtils;
import com.lenovo.sdk.ads.nativ.LXNativeRenderData;
import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.commonlib.advertisement.AdQueueManager;
import com.welvodor.breader.commonlib.advertisement.AdStatistics;
import com.welvodor.breader.commonlib.advertisement.adn.baiduad.BaiduNativeAd;
import com.welvodor.breader.commonlib.advertisement.adn.lxad.LenovoNativeAd;
import com.welvodor.breader.commonlib.advertisement.callback.NativeAdClickListener;
import com.welvodor.breader.commonlib.advertisement.luckyPrize.common.LuckyPrizeCommon;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel.AdPosItem;
import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;
import com.welvodor.breader.commonlib.advertisement.model.LiveAdData;
import com.welvodor.breader.commonlib.config.ConfigManager;
import com.welvodor.breader.commonlib.utils.BKAnimatorUtils;
import com.welvodor.breader.commonlib.utils.GlideUtils;
import com.welvodor.breader.commonlib.utils.RoundedCornersTransformation;
import com.welvodor.breader.commonlib.video.player.VideoPlayer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter's state is set through the setters and addAllAdList. That state is read only when a
 * row is bound, so a change reaches a row only after that row binds again, for example after
 * notifyDataSetChanged.
 */
@NBSInstrumented
public class NewLuckyPrizeAdapter extends RecyclerView.Adapter {

    /**
     * Rows are read from this list by adapter position. addAllAdList replaces the reference with
     * the caller's own list, so clearAllData then empties that same list object for the caller
     * too.
     */
    private List<CachedNativeAd> adList = new ArrayList();
    private Activity activity;
    /**
     * When true, every bound row also reports AD_LIST_INVALID_EXPOSURE for its ad position. The
     * flag is read at bind time, so rows already on screen are not reported again when it changes.
     */
    private boolean invalidExposure;
    private OnAdActionListener actionListener;
    /**
     * Its getItemType result picks the layout in onCreateViewHolder. Only 1 to 5 have their own
     * layout, and any other value falls back to the small row.
     */
    private final ItemTypeResolver itemTypeResolver;
    private LayoutInflater inflater;
    /**
     * coinRangeId and openSource are written into the statistics parameters of each ad as it
     * binds. An empty or null openSource is replaced by the literal "unkonwn", spelled as it is in
     * the code.
     */
    private int coinRangeId;
    private String openSource;
    /**
     * zkAdOrder and bottomAdOrder choose which queue the ZK banner tries first. Each starts from
     * ConfigManager and is flipped after every video request, so successive taps alternate the
     * preferred ad kind.
     */
    private boolean zkAdOrder;
    private boolean bottomAdOrder;

    /**
     * These are the players started by small rows that play a video URL. onResume, onStop and
     * onDestory act on every player kept here, and a player is removed before its view is released
     * for a rebind.
     */
    private final List<VideoPlayer> videoPlayers = new ArrayList<>();
    /**
     * This listener receives the ZK banner's requests to show an interstitial or a reward video.
     * When it is null the banner's video callback does nothing.
     */
    private AdShowListener adShowListener;

    /**
     * The two order flags are read from ConfigManager only here. A config change after the adapter
     * is built does not reach it, and a new adapter starts again from the config values.
     */
    public NewLuckyPrizeAdapter(Activity activity, OnAdActionListener actionListener, AdShowListener adShowListener) {
        this.activity = activity;
        this.actionListener = actionListener;
        this.adShowListener = adShowListener;
        itemTypeResolver = new ItemTypeResolver();
        inflater = LayoutInflater.from(activity);
        zkAdOrder = ConfigManager.getInstance().getZkAdOrder();
        bottomAdOrder = ConfigManager.getInstance().getBottomAdOrder();
    }

    /**
     * Hides the FrameLayout logo slot and shows the ImageView slot with the resource that
     * getAdvertiserLogo returns. The lint check is suppressed because that int comes from a method
     * and not from an R reference.
     */
    @SuppressLint("ResourceType")
    private void setAdvertiserLogo(@NonNull CachedNativeAd cachedNativeAd, @NonNull FrameLayout adMCommonLogo,
                                   @NonNull ImageView adCommonLogo) {
        adMCommonLogo.setVisibility(View.GONE);
        adCommonLogo.setVisibility(View.VISIBLE);
        adCommonLogo.setImageResource(cachedNativeAd.getAdvertiserLogo());
    }

    /**
     * Coupon and status views are set to GONE first because holders are recycled, so a row that
     * once showed a live ad would otherwise keep its coupon. Any Throwable is printed and
     * swallowed, and the views keep whatever visibility they reached.
     */
    private void bindLiveAdCoupon(CachedNativeAd cachedNativeAd, View couponContainer, TextView liveAdAmount,
                                  TextView expiredTime, View liveAdStatus) {
        try {
            couponContainer.setVisibility(View.GONE);
            liveAdStatus.setVisibility(View.GONE);
            // For ads that are not live, both views stay hidden. Live ads always show the status
            // view, even when mLiveAdData is null.
            if (!cachedNativeAd.isLiveAd()) return;

            liveAdStatus.setVisibility(View.VISIBLE);
            LiveAdData liveAdData = cachedNativeAd.mLiveAdData;
            if (liveAdData == null) return;
            if (liveAdData.isHasCoupon()) {
                couponContainer.setVisibility(View.VISIBLE);
                liveAdAmount.setText(String.valueOf(liveAdData.getAmount()));
                // The coupon validity is the start time and expire time joined by "至". For
                // example, a start of 10:00 and an expiry of 12:00 read "10:00至12:00".
                expiredTime.setText(liveAdData.getStartTime() + "至" + liveAdData.getExpireTime());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The container is emptied first so that a recycled row never shows two shake views. Whether a
     * shake view appears is decided only by adPosItem.shakeAdCode().
     */
    private void bindShakeAd(FrameLayout shakeAdContainer, CachedNativeAd mCachedNativeAd) {
        shakeAdContainer.removeAllViews();
        boolean enableShake = mCachedNativeAd.adPosItem.shakeAdCode();
        if (enableShake) {
            shakeAdContainer.setVisibility(View.VISIBLE);
            // A BaiduNativeAd supplies its own shake view. If it returns none, the container is
            // hidden instead of being left empty and visible.
            if (mCachedNativeAd instanceof BaiduNativeAd) {
                View view = ((BaiduNativeAd) mCachedNativeAd).getShakeView();
                if (view != null) {
                    shakeAdContainer.addView(view);
                } else {
                    shakeAdContainer.setVisibility(View.GONE);
                }
            } else {
                // Every other network gets a local shake layout whose icon BKAnimatorUtils
                // animates. The layout is inflated with a null parent, so its root layout params
                // come from the container when it is added.
                View shakeView = LayoutInflater.from(activity).inflate(R.layout.shake_ad_layout, null);
                ImageView shakeImg = shakeView.findViewById(R.id.common_ad_shake_icon);
                shakeAdContainer.setVisibility(View.VISIBLE);
                BKAnimatorUtils.animator(shakeImg);
                shakeAdContainer.addView(shakeView);
            }
        } else {
            shakeAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The parameters are attached to the ad object itself, so they go with any event the ad
     * reports later. Every bound row calls this before its views are filled.
     */
    private void addAdStatistics(CachedNativeAd mCachedNativeAd) {
        // Invalid exposure is reported on each bind, so a row that binds again reports again.
        if (invalidExposure) {
            AdStatistics.adStatistics("AD_LIST_INVALID_EXPOSURE", mCachedNativeAd.adPosItem);
        }
        mCachedNativeAd.addStatisticsParams("newLuckyPrize", String.valueOf(true));
        mCachedNativeAd.addStatisticsParams("coin_range_id", String.valueOf(coinRangeId));
        if (!TextUtils.isEmpty(openSource)) {
            mCachedNativeAd.addStatisticsParams("open_source", openSource);
        } else {
            mCachedNativeAd.addStatisticsParams("open_source", "unkonwn");
        }
        // The deep link source is read from LuckyPrizeCommon at bind time and is not cached here.
        mCachedNativeAd.addStatisticsParams("deepLinkSource", LuckyPrizeCommon.getDeepLinkSource());
    }

    /**
     * 设置视频广告大小
     */
    private void setVerticalAdSize(View videoAdContainer, int adHeight) {
        // The container is sized to a 9:16 portrait box from the height. For example, if
        // dipToPixel(172) gives 516 px, the width is (int)(516 × 0.5625) = 290 px. Only the
        // existing layout params are changed, so the view must already have them, as inflated
        // holder views do.
        int height = CommonUtils.dipToPixel(adHeight);
        int width = (int) (height * 0.5625F);
        videoAdContainer.getLayoutParams().width = width;
        videoAdContainer.getLayoutParams().height = height;
    }

    /**
     * 设置横版视频
     */
    private void setLandscapeAdSize(View videoAdContainer) {
        // The container gets the screen width minus a 48 dp margin and a 16:9 height. For example,
        // a 1080 px screen with dipToPixel(48) = 144 gives a width of 936 and a height of
        // (int)(936 × 0.5625) = 526.
        int width = CommonUtils.getScreenWidth() - CommonUtils.dipToPixel(48);
        int height = (int) (width * 0.5625F);
        videoAdContainer.getLayoutParams().width = width;
        videoAdContainer.getLayoutParams().height = height;
    }

    /**
     * Flipped after every request from the ZK banner at position 379, whether or not an ad was
     * shown.
     */
    private void toggleBottomAdOrder() {
        bottomAdOrder = !bottomAdOrder;
    }

    /**
     * Flipped after every request from the ZK banner at position 376, whether or not an ad was
     * shown.
     */
    private void toggleZkAdOrder() {
        zkAdOrder = !zkAdOrder;
    }

    /**
     * One instance is shared by every row and by the layouts inflated for each network. It reacts
     * only to the two close ids, and taps on any other view pass through without reaching
     * actionListener.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The NBS enter and exit calls bracket the handler, and SensorsData records the click
            // afterwards. New logic belongs between the enter and exit calls.
            NBSActionInstrumentation.onClickEventEnter(v);
            int id = v.getId();
            if (id == R.id.new_lucky_prize_item_close || id == R.id.new_lucky_prize_m_item_close) {
                if (actionListener != null) {
                    actionListener.onAdClose();
                }
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * The default three-image row draws into the holder's own adContainer. Every network-specific
     * container is hidden because a recycled holder may have shown another network's ad last time.
     */
    private void bindDefaultThreeAd(NewLuckyPrizeThreeHolder holder, int position, AdPosItem adPosItem,
                                    CachedNativeAd mCachedNativeAd) {
        holder.lenovoAdAddContainer.setVisibility(View.GONE);
        holder.jdAdAddContainer.setVisibility(View.GONE);
        holder.oppoAdContainer.setVisibility(View.GONE);
        holder.vivoAdContainer.setVisibility(View.GONE);
        holder.owAdContainer.setVisibility(View.GONE);
        holder.mAdContainer.setVisibility(View.GONE);
        holder.adContainer.setVisibility(View.VISIBLE);

        holder.adClose.setVisibility(View.VISIBLE);
        holder.adMClose.setVisibility(View.GONE);
        holder.adClose.setOnClickListener(closeClickListener);
        // The listener captures the position from this bind. Clicks and exposures report that
        // value until the row binds again, even if the item has since moved.
        mCachedNativeAd.setClickListener(new NativeAdClickListener() {
            @Override
            public void onClick(CachedNativeAd cachedNativeAd) {
                if (actionListener != null) {
                    actionListener.onNativeAdClick(position, cachedNativeAd);
                }
            }

            @Override
            public void onExposure(CachedNativeAd cachedNativeAd) {
                if (actionListener != null) {
                    actionListener.onNativeAdExposure(position, cachedNativeAd);
                }
            }
        });

        // An ad with no description falls back to the default title string.
        if (TextUtils.isEmpty(mCachedNativeAd.mDesc)) {
            holder.adTitle.setText(R.string.new_lucky_prize_item_title_default);
        } else {
            holder.adTitle.setText(mCachedNativeAd.mDesc);
        }
        // For example, mNoAdMinute 5 and mCoin 20 show "5分钟免广告" and "+领20".
        holder.noAd.setText(mCachedNativeAd.mNoAdMinute + "分钟免广告");
        holder.adCoin.setText("+领" + mCachedNativeAd.mCoin);

        setAdvertiserLogo(mCachedNativeAd, holder.adMCommonLogo, holder.adCommonLogo);

        //那么在绑定过程中，这时要注意判断，多图数组按照实际存在的图片绑定对应的 ImageView
        List<String> multiImgList = mCachedNativeAd.mMultiImg;
        // With a null or empty image list, the images are not loaded, no click views are set and
        // the ad is never bound to the container. Only the texts and logo set above are shown.
        if (multiImgList != null && multiImgList.size() != 0) {

            // All three slots are reset to the placeholder first. For example, a list of two URLs
            // loads img1 and img2, and img3 keeps the placeholder instead of an image left over
            // from a recycled row. Glide.with throws on a destroyed activity, hence the check.
            if (activity != null && !activity.isDestroyed()) {
                Glide.with(activity).load(R.mipmap.placeholder_bg_landscape).into(holder.adImg1);
                Glide.with(activity).load(R.mipmap.placeholder_bg_landscape).into(holder.adImg2);
                Glide.with(activity).load(R.mipmap.placeholder_bg_landscape).into(holder.adImg3);
                // Math.min caps the loop at three, so extra URLs are ignored. The if chain maps
                // index 0, 1 and 2 to the three views.
                for (int i = 0; i < Math.min(multiImgList.size(), 3); i++) {
                    ImageView imageView = null;
                    if (i == 0) imageView = holder.adImg1;
                    if (i == 1) imageView = holder.adImg2;
                    if (i == 2) imageView = holder.adImg3;
                    GlideUtils.displayRoundImage(activity, mCachedNativeAd.mMultiImg.get(i), imageView,
                            R.mipmap.placeholder_bg_200_200, 4);
                }
            }

            // The click views are stored in a tag on the container before the bind call, so they
            // are already in place when the ad binds to that container.
            List<View> clickViews = new ArrayList();
            clickViews.add(holder.adContainer);
            clickViews.add(holder.adTitle);
            clickViews.add(holder.adImg3);
            clickViews.add(holder.adImg2);
            clickViews.add(holder.adImg1);
            holder.adContainer.setTag(R.id.id_common_click_btn_list, clickViews);
            // When getAdvertiserId() is 8, the ad is bound with an explicit size: the screen width
            // minus 10 dp on each side, and a height of 70 dp. Every other advertiser uses plain
            // bindView.
            if (adPosItem.getAdvertiserId() == 8) {
                mCachedNativeAd.bindViewWithSize(holder.adContainer, CommonUtils.getScreenWidth() - (CommonUtils.dipToPixel(10) * 2),
                        CommonUtils.dipToPixel(70), adPosItem.getAdPos());
            } else {
                mCachedNativeAd.bindView(activity, holder.adContainer, adPosItem.getAdPos());
            }
        }
    }

    /**
     * This routine inflates a new layout on every bind and puts it in jdAdAddContainer. The
     * holder's own close buttons are hidden, and the close button inside that layout takes the
     * shared listener.
     */
    @SuppressLint("ResourceType")
    private void bindJdThreeAd(NewLuckyPrizeThreeHolder holder, int position, AdPosItem adPosItem,
                               CachedNativeAd mCachedNativeAd) {
        holder.jdAdAddContainer.setVisibility(View.VISIBLE);
        holder.lenovoAdAddContainer.setVisibility(View.GONE);
        holder.oppoAdContainer.setVisibility(View.GONE);
        holder.owAdContainer.setVisibility(View.GONE);
        holder.vivoAdContainer.setVisibility(View.GONE);
        holder.adContainer.setVisibility(View.GONE);
        holder.mAdContainer.setVisibility(View.GONE);

        holder.adClose.setVisibility(View.GONE);
        holder.adMClose.setVisibility(View.GONE);

        // The layout is inflated with a null parent, so it has no parent until it is added below.
        ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.new_lucky_prize_jd_three_layout, null);
        View adClose = view.findViewById(R.id.new_lucky_prize_item_close);
        adClose.setVisibility(View.VISIBLE);
        adClose.setOnClickListener(closeClickListener);
        // 准备配置广告信息渲染，包括标题，描述，icon，大图，视频等。
        TextView descBD = view.findViewById(R.id.new_lucky_prize_three_desc);
        TextView tvSourceBD = view.findViewById(R.id.new_lucky_prize_no_ad);
        TextView tvActionBD = view.findViewById(R.id.new_lucky_prize_coin);
        ImageView baiduLogo = view.findViewById(R.id.new_lucky_prize_common_ad_logo);
        ImageView baiduImage1 = view.findViewById(R.id.new_lucky_prize_img_1);
        ImageView baiduImage2 = view.findViewById(R.id.new_lucky_prize_img_2);
        ImageView baiduImage3 = view.findViewById(R.id.new_lucky_prize_img_3);
        mCachedNativeAd.setClickListener(new NativeAdClickListener() {
            @Override
            public void onClick(CachedNativeAd cachedNativeAd) {
                if (actionListener != null) {
                    actionListener.onNativeAdClick(position, cachedNativeAd);
                }
            }

            @Override
            public void onExposure(CachedNativeAd cachedNativeAd) {
                if (actionListener != null) {
                    actionListener.onNativeAdExposure(position, cachedNativeAd);
                }
            }
        });

        // The text, logo and images are filled into the new layout's views and not the holder's.
        // The local names follow another network's naming but point at this layout.
        if (TextUtils.isEmpty(mCachedNativeAd.mDesc)) {
            descBD.setText(R.string.new_lucky_prize_item_title_default);
        } else {
            descBD.setText(mCachedNativeAd.mDesc);
        }

        tvSourceBD.setText(mCachedNativeAd.mNoAdMinute + "分钟免广告");
        tvActionBD.setText("+领" + mCachedNativeAd.mCoin);

        baiduLogo.setVisibility(View.VISIBLE);
        baiduLogo.setImageResource(mCachedNativeAd.getAdvertiserLogo());

        //那么在绑定过程中，这时要注意判断，多图数组按照实际存在的图片绑定对应的 ImageView
        List<String> multiImgList = mCachedNativeAd.mMultiImg;
        // As in the default row, an empty image list leaves the inflated layout unbound and never
        // added, so jdAdAddContainer stays visible with its earlier children.
        if (multiImgList != null && multiImgList.size() != 0) {
            if (activity != null && !activity.isDestroyed()) {
                Glide.with(activity).load(R.mipmap.placeholder_bg_landscape).into(baiduImage1);
                Glide.with(activity).load(R.mipmap.placeholder_bg_landscape).into(baiduImage2);
                Glide.with(activity).load(R.mipmap.placeholder_bg_landscape).into(baiduImage3);
                for (int i = 0; i < Math.min(multiImgList.size(), 3); i++) {
                    ImageView imageView = null;
                    if (i == 0) imageView = baiduImage1;
                    if (i == 1) imageView = baiduImage2;
                    if (i == 2) imageView = baiduImage3;
                    GlideUtils.displayRoundImage(activity, mCachedNativeAd.mMultiImg.get(i), imageView,
                            R.mipmap.placeholder_bg_200_200, 4);
                }
            }

            // The layout root is itself in the click list, so a tap anywhere on the card counts,
            // as well as taps on the description and images.
            List<View> clickViews = new ArrayList();
            clickViews.add(descBD);
            clickViews.add(baiduImage1);
            clickViews.add(baiduImage2);
            clickViews.add(baiduImage3);
            clickViews.add(view);
            view.setTag(R.id.id_common_click_btn_list, clickViews);

            // The ad is bound before the view is attached to the holder.
            mCachedNativeAd.bindView(activity, view, adPosItem.getAdPos());

            // The old card is removed before the new one is added. The parent check covers a view
            // that bindView has already placed somewhere, because addView throws
            // IllegalStateException for a view that has a parent. removeAllViews on that parent
            // also clears any siblings.
            holder.jdAdAddContainer.removeAllViews();
            if (view.getParent() != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeAllViews();
            }
            holder.jdAdAddContainer.addView(view);
        }
    }

    /**
     * The layout is built like the JD row but rendered through the Lenovo SDK. The cast below
     * requires the ad to be a LenovoNativeAd, which onBindViewHolder relies on isLenovoAd() to
     * guarantee.
     */
    @SuppressLint("ResourceType")
    private void bindLenovoThreeAd(NewLuckyPrizeThreeHolder holder, int position, AdPosItem adPosItem, CachedNativeAd mCachedNativeAd) {
        holder.lenovoAdAddContainer.setVisibility(View.VISIBLE);
        holder.jdAdAddContainer.setVisibility(View.GONE);
        holder.adContainer.setVisibility(View.GONE);
        holder.owAdContainer.setVisibility(View.GONE);
        holder.oppoAdContainer.setVisibility(View.GONE);
        holder.vivoAdContainer.setVisibility(View.GONE);
        holder.mAdContainer.setVisibility(View.GONE);

        holder.adClose.setVisibility(View.GONE);
        holder.adMClose.setVisibility(View.GONE);

        ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.new_lucky_prize_lenovo_three_layout, null);
        View adClose = view.findViewById(R.id.new_lucky_prize_item_close);
        adClose.setVisibility(View.VISIBLE);
        adClose.setOnClickListener(closeClickListener);
        // 准备配置广告信息渲染，包括标题，描述，icon，大图，视频等。
        TextView descLX = view.findViewById(R.id.new_lucky_prize_three_desc);
        TextView tvSourceLX = view.findViewById(R.id.new_lucky_prize_no_ad);
        TextView tvActionLX = view.findViewById(R.id.new_lucky_prize_coin);
        ImageView baiduLogo = view.findViewById(R.id.new_lucky_prize_common_ad_logo);
        ImageView baiduImage1 = view.findViewById(R.id.new_lucky_prize_img_1);
        ImageView baiduImage2 = view.findViewById(R.id.new_lucky_prize_img_2);
        ImageView baiduImage3 = view.findViewById(R.id.new_lucky_prize_img_3);

        mCachedNativeAd.setClickListener(new NativeAdClickListener() {
            @Override
            public void onClick(CachedNativeAd cachedNativeAd) {
                if (actionListener != null) {
                    actionListener.onNativeAdClick(position, cachedNativeAd);
                }
            }

            @Override
            public void onExposure(CachedNativeAd cachedNativeAd) {
                if (actionListener != null) {
                    actionListener.onNativeAdExposure(position, cachedNativeAd);
                }
            }
        });

        if (TextUtils.isEmpty(mCachedNativeAd.mDesc)) {
            descLX.setText(R.string.new_lucky_prize_item_title_default);
        } else {
            descLX.setText(mCachedNativeAd.mDesc);
        }

        tvSourceLX.setText(mCachedNativeAd.mNoAdMinute + "分钟免广告");
        tvActionLX.setText("+领" + mCachedNativeAd.mCoin);

        baiduLogo.setVisibility(View.VISIBLE);
        baiduLogo.setImageResource(mCachedNativeAd.getAdvertiserLogo());

        //那么在绑定过程中，这时要注意判断，多图数组按照实际存在的图片绑定对应的 ImageView
        List<String> multiImgList = mCachedNativeAd.mMultiImg;
        if (multiImgList != null && multiImgList.size() != 0) {
            if (activity != null && !activity.isDestroyed()) {
                Glide.with(activity).load(R.mipmap.placeholder_bg_landscape).into(baiduImage1);
                Glide.with(activity).load(R.mipmap.placeholder_bg_landscape).into(baiduImage2);
                Glide.with(activity).load(R.mipmap.placeholder_bg_landscape).into(baiduImage3);
                for (int i = 0; i < Math.min(multiImgList.size(), 3); i++) {
                    ImageView imageView = null;
                    if (i == 0) imageView = baiduImage1;
                    if (i == 1) imageView = baiduImage2;
                    if (i == 2) imageView = baiduImage3;
                    GlideUtils.displayRoundImage(activity, mCachedNativeAd.mMultiImg.get(i), imageView,
                            R.mipmap.placeholder_bg_200_200, 4);
                }
            }

            // Without render data nothing is added, and the container keeps whatever it held
            // before.
            LXNativeRenderData renderData = ((LenovoNativeAd) mCachedNativeAd).getLxNativeData();
            if (renderData != null) {
                // bindAdToView receives the inflated card, the views that should count as clicks,
                // and zero-size FrameLayout params. The view it returns, not the card, is what
                // goes into the holder.
                FrameLayout.LayoutParams adParam = new FrameLayout.LayoutParams(0, 0);
                List<View> clickStrategy = new ArrayList<>();
                clickStrategy.add(descLX);
                clickStrategy.add(baiduImage1);
                clickStrategy.add(baiduImage2);
                clickStrategy.add(baiduImage3);
                clickStrategy.add(view);
                //监听用户点击的view集合
                View adView = renderData.bindAdToView(view, clickStrategy, adParam);
                holder.lenovoAdAddContainer.removeAllViews();
                holder.lenovoAdAddContainer.addView(adView);
                // The Lenovo bind runs after the returned view is attached to the holder's
                // container.
                mCachedNativeAd.bindViewWithLenovo(activity, adPosItem.getAdPos());
            }
        }
    }

    /**
     * The default large image row uses the holder's adContainer. Unlike the three-image row, it
     * binds the ad before the title and image are filled, and it does not set a click listener;
     * onBindViewHolder sets one after this call.
     */
    private void bindDefaultLargeImgAd(NewLuckyPrizeLargeImgHolder holder, CachedNativeAd mCachedNativeAd, AdPosItem adPosItem, int position) {
        holder.lenovoAddAdContainer.setVisibility(View.GONE);
        holder.jdAddAdContainer.setVisibility(View.GONE);
        holder.mAdContainer.setVisibility(View.GONE);
        holder.oppoAdContainer.setVisibility(View.GONE);
        holder.vivoAdContainer.setVisibility(View.GONE);
        holder.flAddAdContainer.setVisibility(View.GONE);
        holder.lrAddAdContainer.setVisibility(View.GONE);
        holder.owAddAdContainer.setVisibility(View.GONE);

        holder.adContainer.setVisibility(View.VISIBLE);
        holder.adMClose.setVisibility(View.GONE);
        holder.adClose.setOnClickListener(closeClickListener);
        holder.adClose.setVisibility(View.VISIBLE);

        List<View> clickViews = new ArrayList();
        clickViews.add(holder.adContainer);
        clickViews.add(holder.adTitle);

        holder.adContainer.setTag(R.id.id_common_click_btn_list, clickViews);
        // When getAdvertiserId() is 8, bindViewWithMargin gets a margin of 38; every other
        // advertiser uses bindView.
        if (adPosItem.getAdvertiserId() == 8) {
            mCachedNativeAd.bindViewWithMargin(holder.adContainer, 38, adPosItem.getAdPos());
        } else {
            mCachedNativeAd.bindView(activity, holder.adContainer, adPosItem.getAdPos());
        }
        if (TextUtils.isEmpty(mCachedNativeAd.mDesc)) {
            holder.adTitle.setText(R.string.new_lucky_prize_item_title_default);
        } else {
            holder.adTitle.setText(mCachedNativeAd.mDesc);
        }
        holder.noAd.setText(mCachedNativeAd.mNoAdMinute + "分钟免广告");
        holder.adCoin.setText("+领" + mCachedNativeAd.mCoin);

        setAdvertiserLogo(mCachedNativeAd, holder.adMCommonLogo, holder.adCommonLogo);

        final ImageView adImg = holder.adImg;
        // Vertical ads get a 172 dp high 9:16 box, and the rest get the full-width 16:9 box from
        // setLandscapeAdSize.
        if (mCachedNativeAd.isVerticalAd()) {
            setVerticalAdSize(adImg, 172);
        } else {
            setLandscapeAdSize(adImg);
        }

        // The placeholder shows until mContentImg loads. The activity check matters because
        // Glide.with rejects a destroyed activity.
        if (activity != null && !activity.isDestroyed()) {
            Glide.with(activity).load(mCachedNativeAd.mContentImg)
                    .placeholder(R.mipmap.placeholder_bg_672_376)
                    .into(adImg);
        }
    }

    /**
     * For Fl ads, the ad supplies its own root view, and the card layout is added inside it. If
     * there is no root view, the method returns after the visibility changes, so no text or image
     * is set.
     */
    @SuppressLint("ResourceType")
    private void bindFlLargeImgAd(NewLuckyPrizeLargeImgHolder holder, CachedNativeAd mCachedNativeAd, AdPosItem adPosItem) {
        holder.mAdContainer.setVisibility(View.GONE);
        holder.adContainer.setVisibility(View.GONE);
        holder.lenovoAddAdContainer.setVisibility(View.GONE);
        holder.oppoAdContainer.setVisibility(View.GONE);
        holder.vivoAdContainer.setVisibility(View.GONE);
        holder.lrAddAdContainer.setVisibility(View.GONE);
        holder.owAddAdContainer.setVisibility(View.GONE);
        holder.flAddAdContainer.setVisibility(View.VISIBLE);
        holder.jdAddAdContainer.setVisibility(View.GONE);
        holder.adCommonLogo.setVisibility(View.GONE);

        ViewGroup rootView = mCachedNativeAd.getRootView(activity);
        if (rootView == null) {
            return;
        }
        LayoutInflater inflater = activity.getLayoutInflater();
        // 拿到 inflater 之后
        View mContentView = inflater.inflate(R.layout.new_lucky_prize_fl_large_img_layout, null);
        rootView.addView(mContentView);

        TextView titleTV = rootView.findViewById(R.id.new_lucky_prize_large_title);
        ImageView imageView = rootView.findViewById(R.id.new_lucky_prize_image_large_container);
        View close = rootView.findViewById(R.id.new_lucky_prize_item_close);
        close.setOnClickListener(closeClickListener);
        TextView tvSourceBD = rootView.findViewById(R.id.new_lucky_prize_no_ad);
        TextView tvActionBD = rootView.findViewById(R.id.new_lucky_prize_coin);
        ImageView baiduLogo = rootView.findViewById(R.id.new_lucky_prize_common_ad_logo);
        if (TextUtils.isEmpty(mCachedNativeAd.mDesc)) {
            titleTV.setText(R.string.new_lucky_prize_item_title_default);
        } else {
            titleTV.setText(mCachedNativeAd.mDesc);
        }

        tvSourceBD.setText(mCachedNativeAd.mNoAdMinute + "分钟免广告");
        tvActionBD.setText("+领" + mCachedNativeAd.mCoin);

        baiduLogo.setVisibility(View.VISIBLE);
        baiduLogo.setImageResource(mCachedNativeAd.getAdvertiserLogo());

        if (mCachedNativeAd.isVerticalAd()) {
            setVerticalAdSize(imageView, 172);
        } else {
            setLandscapeAdSize(imageView);
        }
        if (activity != null && !activity.isDestroyed()) {
            Glide.with(activity).load(mCachedNativeAd.mContentImg)
                    .placeholder(R.mipmap.placeholder_bg_672_376)
                    .into(imageView);
        }
        List<View> clickViews = new ArrayList();
        clickViews.add(imageView);
        clickViews.add(titleTV);
        // bindViewWithFl receives the root, the click views and two view ids, id_gdt_media_view
        // and the large image id. Only after that is the root moved into the holder's Fl
        // container.
        mCachedNativeAd.bindViewWithFl(activity, rootView, clickViews,
                R.id.gdt_media_view, R.id.new_lucky_prize_image_large_container, mCachedNativeAd.adPosItem.getAdPos());
        // Removing the old children first keeps the previous root out of the container, so only
        // one ad card shows.
        holder.flAddAdContainer.removeAllViews();
        holder.flAddAdContainer.addView(rootView);
    }

    /**
     * This is the JD large image card: a new layout on every bind, with its own close button and
     * logo, and the holder's common logo hidden.
     */
    @SuppressLint("ResourceType")
    private void bindJdLargeImgAd(NewLuckyPrizeLargeImgHolder holder, CachedNativeAd mCachedNativeAd, AdPosItem adPosItem, int position) {
        holder.mAdContainer.setVisibility(View.GONE);
        holder.adContainer.setVisibility(View.GONE);
        holder.lenovoAddAdContainer.setVisibility(View.GONE);
        holder.oppoAdContainer.setVisibility(View.GONE);
        holder.vivoAdContainer.setVisibility(View.GONE);
        holder.flAddAdContainer.setVisibility(View.GONE);
        holder.lrAddAdContainer.setVisibility(View.GONE);
        holder.owAddAdContainer.setVisibility(View.GONE);
        holder.jdAddAdContainer.setVisibility(View.VISIBLE);
        holder.adCommonLogo.setVisibility(View.GONE);

        // 拿到 inflater 之后
        ViewGroup mContentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.new_lucky_prize_jd_large_img_layout, null);
        TextView titleTV = mContentView.findViewById(R.id.new_lucky_prize_large_title);
        ImageView imageView = mContentView.findViewById(R.id.new_lucky_prize_image_large_container);
        View close = mContentView.findViewById(R.id.new_lucky_prize_item_close);
        close.setOnClickListener(closeClickListener);
        TextView tvSourceBD = mContentView.findViewById(R.id.new_lucky_prize_no_ad);
        TextView tvActionBD = mContentView.findViewById(R.id.new_lucky_prize_coin);
        ImageView baiduLogo = mContentView.findViewById(R.id.new_lucky_prize_common_ad_logo);
        if (TextUtils.isEmpty(mCachedNativeAd.mDesc)) {
            titleTV.setText(R.string.new_lucky_prize_item_title_default);
        } else {
            titleTV.setText(mCachedNativeAd.mDesc);
        }

        tvSourceBD.setText(mCachedNativeAd.mNoAdMinute + "分钟免广告");
        tvActionBD.setText("+领" + mCachedNativeAd.mCoin);

        baiduLogo.setVisibility(View.VISIBLE);
        baiduLogo.setImageResource(mCachedNativeAd.getAdvertiserLogo());

        if (mCachedNativeAd.isVerticalAd()) {
            setVerticalAdSize(imageView, 172);
        } else {
            setLandscapeAdSize(imageView);
        }
        if (activity != null && !activity.isDestroyed()) {
            Glide.with(activity).load(mCachedNativeAd.mContentImg)
                    .placeholder(R.mipmap.placeholder_bg_672_376)
                    .into(imageView);
        }
        // The card root is in the click list with the title and image. The list is stored in a tag
        // before bindView, as in the three-image JD row.
        List<View> clickViews = new ArrayList();
        clickViews.add(titleTV);
        clickViews.add(imageView);
        clickViews.add(mContentView);

        mContentView.setTag(R.id.id_common_click_btn_list, clickViews);

        mCachedNativeAd.bindView(activity, mContentView, adPosItem.getAdPos());

        // The stale card is removed, and the parent check guards against the IllegalStateException
        // that addView throws if bindView has already attached the card elsewhere.
        holder.jdAddAdContainer.removeAllViews();
        if (mContentView.getParent() != null) {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            parent.removeAllViews();
        }
        holder.jdAddAdContainer.addView(mContentView);
    }

    /**
     * For Lr ads, the card is attached to the holder first and bindViewWithLR runs last. It
     * receives the inner new_lucky_prize_lr_ad_container and not the card root.
     */
    @SuppressLint("ResourceType")
    private void bindLrLargeImgAd(NewLuckyPrizeLargeImgHolder holder, CachedNativeAd mCachedNativeAd, AdPosItem adPosItem) {
        holder.mAdContainer.setVisibility(View.GONE);
        holder.adContainer.setVisibility(View.GONE);
        holder.lenovoAddAdContainer.setVisibility(View.GONE);
        holder.oppoAdContainer.setVisibility(View.GONE);
        holder.vivoAdContainer.setVisibility(View.GONE);
        holder.flAddAdContainer.setVisibility(View.GONE);
        holder.owAddAdContainer.setVisibility(View.GONE);
        holder.lrAddAdContainer.setVisibility(View.VISIBLE);
        holder.jdAddAdContainer.setVisibility(View.GONE);
        holder.adCommonLogo.setVisibility(View.GONE);

        // 拿到 inflater 之后
        View mContentView = LayoutInflater.from(activity).inflate(R.layout.new_lucky_prize_lr_large_img_layout, null);
        FrameLayout lrAdContainer = mContentView.findViewById(R.id.new_lucky_prize_lr_ad_container);
        TextView titleTV = mContentView.findViewById(R.id.new_lucky_prize_large_title);
        ImageView imageView = mContentView.findViewById(R.id.new_lucky_prize_image_large_container);
        View close = mContentView.findViewById(R.id.new_lucky_prize_item_close);
        close.setOnClickListener(closeClickListener);
        TextView tvSourceBD = mContentView.findViewById(R.id.new_lucky_prize_no_ad);
        TextView tvActionBD = mContentView.findViewById(R.id.new_lucky_prize_coin);
        ImageView baiduLogo = mContentView.findViewById(R.id.new_lucky_prize_common_ad_logo);
        if (TextUtils.isEmpty(mCachedNativeAd.mDesc)) {
            titleTV.setText(R.string.new_lucky_prize_item_title_default);
        } else {
            titleTV.setText(mCachedNativeAd.mDesc);
        }

        tvSourceBD.setText(mCachedNativeAd.mNoAdMinute + "分钟免广告");
        tvActionBD.setText("+领" + mCachedNativeAd.mCoin);

        baiduLogo.setVisibility(View.VISIBLE);
        baiduLogo.setImageResource(mCachedNativeAd.getAdvertiserLogo());

        if (mCachedNativeAd.isVerticalAd()) {
            setVerticalAdSize(imageView, 172);
        } else {
            setLandscapeAdSize(imageView);
        }
        if (activity != null && !activity.isDestroyed()) {
            Glide.with(activity).load(mCachedNativeAd.mContentImg)
                    .placeholder(R.mipmap.placeholder_bg_672_376)
                    .into(imageView);
        }

        // The previous card goes first, and a card that already has a parent is detached from it
        // before being added.
        holder.lrAddAdContainer.removeAllViews();
        if (mContentView.getParent() != null) {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            parent.removeAllViews();
        }
        holder.lrAddAdContainer.addView(mContentView);

        mCachedNativeAd.bindViewWithLR(activity, lrAdContainer, mCachedNativeAd.adPosItem.getAdPos());
    }

    /**
     * For vivo image ads, the card's VivoNativeAdContainer is handed to the SDK. null is passed as
     * the media view because this card shows an image, not video.
     */
    @SuppressLint("ResourceType")
    private void bindVivoLargeImgAd(NewLuckyPrizeLargeImgHolder holder, CachedNativeAd mCachedNativeAd, AdPosItem adPosItem, int position) {
        holder.mAdContainer.setVisibility(View.GONE);
        holder.adContainer.setVisibility(View.GONE);
        holder.lenovoAddAdContainer.setVisibility(View.GONE);
        holder.jdAddAdContainer.setVisibility(View.GONE);
        holder.oppoAdContainer.setVisibility(View.GONE);
        holder.flAddAdContainer.setVisibility(View.GONE);
        holder.lrAddAdContainer.setVisibility(View.GONE);
        holder.owAddAdContainer.setVisibility(View.GONE);
        holder.vivoAdContainer.setVisibility(View.VISIBLE);
        holder.adCommonLogo.setVisibility(View.GONE);

        // 拿到 inflater 之后
        View mContentView = LayoutInflater.from(activity).inflate(R.layout.new_lucky_prize_vivo_large_img_layout, null);
        VivoNativeAdContainer adContainer = mContentView.findViewById(R.id.new_lucky_prize_vivo_ad_container);
        TextView titleTV = mContentView.findViewById(R.id.new_lucky_prize_large_title);
        ImageView imageView = mContentView.findViewById(R.id.new_lucky_prize_image_large_container);
        View close = mContentView.findViewById(R.id.new_lucky_prize_item_close);
        close.setOnClickListener(closeClickListener);
        TextView tvSourceBD = mContentView.findViewById(R.id.new_lucky_prize_no_ad);
        TextView tvActionBD = mContentView.findViewById(R.id.new_lucky_prize_coin);
        ImageView baiduLogo = mContentView.findViewById(R.id.new_lucky_prize_common_ad_logo);
        if (TextUtils.isEmpty(mCachedNativeAd.mDesc)) {
            titleTV.setText(R.string.new_lucky_prize_item_title_default);
        } else {
            titleTV.setText(mCachedNativeAd.mDesc);
        }

        tvSourceBD.setText(mCachedNativeAd.mNoAdMinute + "分钟免广告");
        tvActionBD.setText("+领" + mCachedNativeAd.mCoin);

        baiduLogo.setVisibility(View.VISIBLE);
        baiduLogo.setImageResource(mCachedNativeAd.getAdvertiserLogo());

        if (mCachedNativeAd.isVerticalAd()) {
            setVerticalAdSize(imageView, 172);
        } else {
            setLandscapeAdSize(imageView);
        }
        if (activity != null && !activity.isDestroyed()) {
            Glide.with(activity).load(mCachedNativeAd.mContentImg)
                    .placeholder(R.mipmap.placeholder_bg_672_376)
                    .into(imageView);
        }

        // The card is placed in vivoAdContainer before bindViewWithVIVO runs, so the SDK container
        // is already on screen when it binds.
        holder.vivoAdContainer.removeAllViews();
        if (mContentView.getParent() != null) {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            parent.removeAllViews();
        }
        holder.vivoAdContainer.addView(mContentView);

        mCachedNativeAd.bindViewWithVIVO(activity, adContainer, null, adPosItem.getAdPos());
    }

    /**
     * The Lenovo large image card is filled like the other cards and then wrapped by bindAdToView.
     * The cast needs a LenovoNativeAd, which the isLenovoAd() dispatch provides.
     */
    @SuppressLint("ResourceType")
    private void bindLenovoLargeImgAd(NewLuckyPrizeLargeImgHolder holder, CachedNativeAd mCachedNativeAd, AdPosItem adPosItem, int position) {
        holder.mAdContainer.setVisibility(View.GONE);
        holder.adContainer.setVisibility(View.GONE);
        holder.oppoAdContainer.setVisibility(View.GONE);
        holder.vivoAdContainer.setVisibility(View.GONE);
        holder.lenovoAddAdContainer.setVisibility(View.VISIBLE);
        holder.flAddAdContainer.setVisibility(View.GONE);
        holder.lrAddAdContainer.setVisibility(View.GONE);
        holder.jdAddAdContainer.setVisibility(View.GONE);
        holder.owAddAdContainer.setVisibility(View.GONE);
        holder.adCommonLogo.setVisibility(View.GONE);

        // 拿到 inflater 之后
        ViewGroup mContentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.new_lucky_prize_lenovo_large_img_layout, null);
        TextView titleTV = mContentView.findViewById(R.id.new_lucky_prize_large_title);
        ImageView imageView = mContentView.findViewById(R.id.new_lucky_prize_image_large_container);
        View close = mContentView.findViewById(R.id.new_lucky_prize_item_close);
        close.setOnClickListener(closeClickListener);
        TextView tvSourceBD = mContentView.findViewById(R.id.new_lucky_prize_no_ad);
        TextView tvActionBD = mContentView.findViewById(R.id.new_lucky_prize_coin);
        ImageView baiduLogo = mContentView.findViewById(R.id.new_lucky_prize_common_ad_logo);
        if (TextUtils.isEmpty(mCachedNativeAd.mDesc)) {
            titleTV.setText(R.string.new_lucky_prize_item_title_default);
        } else {
            titleTV.setText(mCachedNativeAd.mDesc);
        }

        tvSourceBD.setText(mCachedNativeAd.mNoAdMinute + "分钟免广告");
        tvActionBD.setText("+领" + mCachedNativeAd.mCoin);

        baiduLogo.setVisibility(View.VISIBLE);
        baiduLogo.setImageResource(mCachedNativeAd.getAdvertiserLogo());

        if (mCachedNativeAd.isVerticalAd()) {
            setVerticalAdSize(imageView, 172);
        } else {
            setLandscapeAdSize(imageView);
        }
        if (activity != null && !activity.isDestroyed()) {
            Glide.with(activity).load(mCachedNativeAd.mContentImg)
                    .placeholder(R.mipmap.placeholder_bg_672_376)
                    .into(imageView);
        }

        LXNativeRenderData renderData = ((LenovoNativeAd) mCachedNativeAd).getLxNativeData();
        if (renderData != null) {
            // Title, image and card root are the click views. The params are zero-size FrameLayout
            // params, as in the three-image Lenovo row.
            FrameLayout.LayoutParams adParam = new FrameLayout.LayoutParams(0, 0);
            List<View> clickStrategy = new ArrayList<>();
            clickStrategy.add(titleTV);
            clickStrategy.add(imageView);
            clickStrategy.add(mContentView);
            //监听用户点击的view集合
            View adView = renderData.bindAdToView(mContentView, clickStrategy, adParam);
            // The container is cleared only when the returned view is not already its child. This
            // avoids removing and re-adding the same view when the SDK hands it back unchanged.
            if (adView.getParent() != holder.lenovoAddAdContainer) {
                holder.lenovoAddAdContainer.removeAllViews();
                if (adView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) adView.getParent();
                    parent.removeAllViews();
                }
                holder.lenovoAddAdContainer.addView(adView);
            }
            mCachedNativeAd.bindViewWithLenovo(activity, adPosItem.getAdPos());
        }
    }

    /**
     * The vivo three-image card follows the JD three-image pattern, but the SDK gets the card's
     * VivoNativeAdContainer and no media view.
     */
    @SuppressLint("ResourceType")
    private void bindVivoThreeAd(NewLuckyPrizeThreeHolder holder, int position, AdPosItem adPosItem, CachedNativeAd mCachedNativeAd) {
        holder.jdAdAddContainer.setVisibility(View.GONE);
        holder.lenovoAdAddContainer.setVisibility(View.GONE);
        holder.oppoAdContainer.setVisibility(View.GONE);
        holder.owAdContainer.setVisibility(View.GONE);
        holder.vivoAdContainer.setVisibility(View.VISIBLE);
        holder.adContainer.setVisibility(View.GONE);
        holder.mAdContainer.setVisibility(View.GONE);

        holder.adClose.setVisibility(View.GONE);
        holder.adMClose.setVisibility(View.GONE);

        ViewGroup mContentView = (ViewGroup) LayoutInflater.from(activity).
                inflate(R.layout.new_lucky_prize_vivo_three_layout, null);
        VivoNativeAdContainer adContainer = mContentView.findViewById(R.id.new_lucky_prize_vivo_ad_container);
        View adClose = mContentView.findViewById(R.id.new_lucky_prize_item_close);
        adClose.setVisibility(View.VISIBLE);
        adClose.setOnClickListener(closeClickListener);
        // 准备配置广告信息渲染，包括标题，描述，icon，大图，视频等。
        TextView descBD = mContentView.findViewById(R.id.new_lucky_prize_three_desc);
        TextView tvSourceBD = mContentView.findViewById(R.id.new_lucky_prize_no_ad);
        TextView tvActionBD = mContentView.findViewById(R.id.new_lucky_prize_coin);
        ImageView baiduLogo = mContentView.findViewById(R.id.new_lucky_prize_common_ad_logo);
        ImageView baiduImage1 = mContentView.findViewById(R.id.new_lucky_prize_img_1);
        ImageView baiduImage2 = mContentView.findViewById(R.id.new_lucky_prize_img_2);
        ImageView baiduImage3 = mContentView.findViewById(R.id.new_lucky_prize_img_3);
        mCachedNativeAd.setClickListener(new NativeAdClickListener() {
            @Override
            public void onClick(CachedNativeAd cachedNativeAd) {
                if (actionListener != null) {
                    actionListener.onNativeAdClick(position, cachedNativeAd);
                }
            }

            @Override
            public void onExposure(CachedNativeAd cachedNativeAd) {
                if (actionListener != null) {
                    actionListener.onNativeAdExposure(position, cachedNativeAd);
                }
            }
        });

        if (TextUtils.isEmpty(mCachedNativeAd.mDesc)) {
            descBD.setText(R.string.new_lucky_prize_item_title_default);
        } else {
            descBD.setText(mCachedNativeAd.mDesc);
        }

        tvSourceBD.setText(mCachedNativeAd.mNoAdMinute + "分钟免广告");
        tvActionBD.setText("+领" + mCachedNativeAd.mCoin);

        baiduLogo.setVisibility(View.VISIBLE);
        baiduLogo.setImageResource(mCachedNativeAd.getAdvertiserLogo());

        //那么在绑定过程中，这时要注意判断，多图数组按照实际存在的图片绑定对应的 ImageView
        List<String> multiImgList = mCachedNativeAd.mMultiImg;
        // With no images the card is never added or bound, so vivoAdContainer stays visible with
        // its earlier children.
        if (multiImgList != null && multiImgList.size() != 0) {
            if (activity != null && !activity.isDestroyed()) {
                Glide.with(activity).load(R.mipmap.placeholder_bg_landscape).into(baiduImage1);
                Glide.with(activity).load(R.mipmap.placeholder_bg_landscape).into(baiduImage2);
                Glide.with(activity).load(R.mipmap.placeholder_bg_landscape).into(baiduImage3);
                for (int i = 0; i < Math.min(multiImgList.size(), 3); i++) {
                    ImageView imageView = null;
                    if (i == 0) imageView = baiduImage1;
                    if (i == 1) imageView = baiduImage2;
                    if (i == 2) imageView = baiduImage3;
                    GlideUtils.displayRoundImage(activity, mCachedNativeAd.mMultiImg.get(i), imageView,
                            R.mipmap.placeholder_bg_200_200, 4);
                }
            }
            holder.vivoAdContainer.removeAllViews();
            if (mContentView.getParent() != null) {
                ViewGroup parent = (ViewGroup) mContentView.getParent();
                parent.removeAllViews();
            }
            holder.vivoAdContainer.addView(mContentView);

            mCachedNativeAd.bindViewWithVIVO(activity, adContainer, null, adPosItem.getAdPos());
        }
    }

    /**
     * Dispatches on the holder's class, which onCreateViewHolder chose from the item type. Each
     * branch reads the ad at this position from adList, and every branch except the small row
     * assumes that ad is not null.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This tags the row for NBS list instrumentation before any binding.
        NBSActionInstrumentation.setRowTagForList(holder, position);
        if (holder instanceof NewLuckyPrizeSmallHolder) {
            // A null entry in the small row skips all binding, and the recycled views keep their
            // previous content.
            CachedNativeAd mCachedNativeAd = adList.get(position);
            if (mCachedNativeAd != null) {
                AdPosItem adPosItem = mCachedNativeAd.adPosItem;
                addAdStatistics(mCachedNativeAd);
                NewLuckyPrizeSmallHolder smallHolder = (NewLuckyPrizeSmallHolder) holder;
                smallHolder.adClose.setVisibility(View.VISIBLE);
                smallHolder.adClose.setOnClickListener(closeClickListener);
                smallHolder.adContainer.setVisibility(View.VISIBLE);
                // The video container is emptied up front, so a row recycled from a video ad does
                // not keep its old player view.
                if (smallHolder.videoAdContainer != null) {
                    smallHolder.videoAdContainer.removeAllViews();
                }
                if (TextUtils.isEmpty(mCachedNativeAd.mDesc)) {
                    smallHolder.adTitle.setText(R.string.new_lucky_prize_item_title_default);
                } else {
                    smallHolder.adTitle.setText(mCachedNativeAd.mDesc);
                }
                smallHolder.noAd.setText(mCachedNativeAd.mNoAdMinute + "分钟免广告");
                smallHolder.adCoin.setText("+领" + mCachedNativeAd.mCoin);

                setAdvertiserLogo(mCachedNativeAd, smallHolder.adMCommonLogo, smallHolder.adCommonLogo);

                mCachedNativeAd.setClickListener(new NativeAdClickListener() {
                    @Override
                    public void onClick(CachedNativeAd cachedNativeAd) {
                        if (actionListener != null) {
                            actionListener.onNativeAdClick(position, cachedNativeAd);
                        }
                    }

                    @Override
                    public void onExposure(CachedNativeAd cachedNativeAd) {
                        if (actionListener != null) {
                            actionListener.onNativeAdExposure(position, cachedNativeAd);
                        }
                    }
                });
                // The image layout is used only when the ad is neither flagged as video nor
                // carries a video URL. For example, an ad without video flags but with an
                // mVideoUrl still takes the video path.
                boolean adShowImg = !mCachedNativeAd.isNativeVideoAd() && !mCachedNativeAd.isNativeVerticalVideoAd() && TextUtils.isEmpty(mCachedNativeAd.mVideoUrl);
                if (adShowImg) {
                    smallHolder.adImg.setVisibility(View.VISIBLE);
                    smallHolder.videoView.setVisibility(View.GONE);
                    smallHolder.videoAdContainer.setVisibility(View.GONE);
                    // When getAdvertiserId() is 8, the ad binds with the row's fixed 120 × 77 dp
                    // box; every other advertiser uses bindView on adContainer.
                    if (adPosItem.getAdvertiserId() == 8) {
                        mCachedNativeAd.bindViewWithSize(smallHolder.adContainer, CommonUtils.dipToPixel(120),
                                CommonUtils.dipToPixel(77), adPosItem.getAdPos());
                    } else {
                        mCachedNativeAd.bindView(activity, smallHolder.adContainer, adPosItem.getAdPos());
                    }

                    final ImageView adImg = smallHolder.adImg;
                    // Vertical images get a 77 dp high 9:16 box. For example, if dipToPixel(77)
                    // gives 231 px, the width is (int)(231 × 0.5625) = 129 px. Other images use a
                    // fixed 120 × 77 dp box.
                    if (mCachedNativeAd.isNativeVerticalImgAd()) {
                        setVerticalAdSize(adImg, 77);
                    } else {
                        int height = CommonUtils.dipToPixel(77);
                        int width = CommonUtils.dipToPixel(120);
                        adImg.getLayoutParams().width = width;
                        adImg.getLayoutParams().height = height;
                    }
                    if (activity != null && !activity.isDestroyed()) {
                        // Corners are rounded by 4 dp through RoundedCornersTransformation, which
                        // is built on the global context and not the activity.
                        Glide.with(activity).load(mCachedNativeAd.mContentImg)
                                .placeholder(R.mipmap.placeholder_bg_landscape)
                                .transform(new RoundedCornersTransformation(AppContextHolder.globalContext,
                                        CommonUtils.dipToPixel(4), 0))
                                .into(adImg);
                    }
                } else {
                    // Video rows size videoAdContainer the same way images are sized: a 77 dp high
                    // 9:16 box for vertical video and 120 × 77 dp otherwise.
                    smallHolder.videoAdContainer.setVisibility(View.VISIBLE);
                    if (mCachedNativeAd.isNativeVerticalVideoAd()) {
                        setVerticalAdSize(smallHolder.videoAdContainer, 77);
                    } else {
                        int height = CommonUtils.dipToPixel(77);
                        int width = CommonUtils.dipToPixel(120);
                        smallHolder.videoAdContainer.getLayoutParams().width = width;
                        smallHolder.videoAdContainer.getLayoutParams().height = height;
                    }
                    // When getAdvertiserId() is 8, the bind is sized to the inner container, 46 ×
                    // 77 dp for vertical video and 120 × 77 dp otherwise. Neither the local image
                    // nor the local player is shown.
                    if (adPosItem.getAdvertiserId() == 8) {
                        smallHolder.adImg.setVisibility(View.GONE);
                        smallHolder.videoView.setVisibility(View.GONE);
                        if (mCachedNativeAd.isNativeVerticalVideoAd()) {
                            mCachedNativeAd.bindViewWithSize(smallHolder.adContentContainerInner, CommonUtils.dipToPixel(46),
                                    CommonUtils.dipToPixel(77), adPosItem.getAdPos());
                        } else {
                            mCachedNativeAd.bindViewWithSize(smallHolder.adContentContainerInner, CommonUtils.dipToPixel(120),
                                    CommonUtils.dipToPixel(77), adPosItem.getAdPos());
                        }
                    } else if (!TextUtils.isEmpty(mCachedNativeAd.mVideoUrl)) {
                        smallHolder.videoView.setVisibility(View.VISIBLE);
                        smallHolder.adImg.setVisibility(View.GONE);
                        smallHolder.videoAdContainer.setVisibility(View.GONE);
                        smallHolder.videoView.setLooping(true);
                        videoPlayers.remove(smallHolder.videoView.getMediaPlayer());
                        smallHolder.videoView.release();
                        smallHolder.videoView.setUrl(mCachedNativeAd.mVideoUrl);//设置视频地址
                        // The screen scale value 5 is passed through to the player as it stands.
                        smallHolder.videoView.setScreenScale(5);
                        smallHolder.videoView.start();
                        // The volume is set to zero after start(). onResume repeats the same two
                        // calls in that order.
                        smallHolder.videoView.setVolume(0, 0);
                        // The player of every bound small video row is kept, so onResume,
                        // onStop and onDestory act on all of them.
                        VideoPlayer videoPlayer = smallHolder.videoView.getMediaPlayer();
                        // The contains check stops a player from being added twice when the same
                        // view binds again.
                        if (videoPlayer != null && !videoPlayers.contains(videoPlayer)) {
                            videoPlayers.add(videoPlayer);
                        }

                        mCachedNativeAd.bindView(activity, smallHolder.videoView, adPosItem.getAdPos());
                    } else {
                        smallHolder.adImg.setVisibility(View.GONE);
                        smallHolder.videoView.setVisibility(View.GONE);
                        mCachedNativeAd.bindView(activity, smallHolder.adContentContainerInner, adPosItem.getAdPos());
                    }
                    // Any container with id_gdt_ad_container is looked up after the bind, and the
                    // video view from the previous bind is removed by its id. Without this, each
                    // rebind would add another video view.
                    FrameLayout parent = smallHolder.adContentContainerInner.findViewById(R.id.id_gdt_ad_container);
                    if (parent != null) {
                        View oldView = parent.findViewById(R.id.id_gdt_float_page_video_ad);
                        if (oldView != null) {
                            parent.removeView(oldView);
                        }
                    }
                    // The video view is built on the global context. A Baidu XNativeView is kept
                    // on the holder so onViewAttachedToWindow can call render() on it when the row
                    // reappears.
                    View adView = mCachedNativeAd.getVideoView(AppContextHolder.globalContext);
                    if (adView instanceof XNativeView) {
                        smallHolder.bdVideo = (XNativeView) adView;
                    }
                    // The view gets a fixed id so the next bind can find and remove it. When no ad
                    // container exists, it is detached from any earlier parent and put in
                    // videoAdContainer instead, which avoids addView's IllegalStateException.
                    if (adView != null) {
                        adView.setId(R.id.id_gdt_float_page_video_ad);
                        if (parent != null) {
                            parent.addView(adView);
                        } else {
                            ViewGroup oldParent = (ViewGroup) adView.getParent();
                            if (oldParent != null) {
                                oldParent.removeView(adView);
                            }
                            smallHolder.videoAdContainer.addView(adView);
                        }
                    }
                }
            }
        } else if (holder instanceof NewLuckyPrizeThreeHolder) {
            CachedNativeAd mCachedNativeAd = adList.get(position);
            AdPosItem adPosItem = mCachedNativeAd.adPosItem;

            addAdStatistics(mCachedNativeAd);

            NewLuckyPrizeThreeHolder threeHolder = (NewLuckyPrizeThreeHolder) holder;
            // Network checks run in order: Lenovo, then JD, then vivo, and every other ad uses the
            // default layout. An ad matching several checks takes the first.
            if (mCachedNativeAd.isLenovoAd()) {
                bindLenovoThreeAd(threeHolder, position, adPosItem, mCachedNativeAd);
            } else if (mCachedNativeAd.isJDAd()) {
                bindJdThreeAd(threeHolder, position, adPosItem, mCachedNativeAd);
            } else if (mCachedNativeAd.isVIVOAd()) {
                bindVivoThreeAd(threeHolder, position, adPosItem, mCachedNativeAd);
            } else {
                bindDefaultThreeAd(threeHolder, position, adPosItem, mCachedNativeAd);
            }

        } else if (holder instanceof NewLuckyPrizeLargeImgHolder) {
            CachedNativeAd mCachedNativeAd = adList.get(position);
            AdPosItem adPosItem = mCachedNativeAd.adPosItem;

            addAdStatistics(mCachedNativeAd);

            NewLuckyPrizeLargeImgHolder largeImgHolder = (NewLuckyPrizeLargeImgHolder) holder;

            // Live ad coupon state is set before the network-specific bind. The shake container is
            // hidden, and only the default branch can show it again through bindShakeAd.
            bindLiveAdCoupon(mCachedNativeAd, largeImgHolder.couponContainer, largeImgHolder.liveAdAmount, largeImgHolder.expiredTime, largeImgHolder.liveAdStatus);

            largeImgHolder.shakeImgContainer.setVisibility(View.GONE);
            // The order decides which layout an ad gets: Lenovo, JD, vivo, Lr, Fl, then the
            // default card with an optional shake view.
            if (mCachedNativeAd.isLenovoAd()) {
                bindLenovoLargeImgAd(largeImgHolder, mCachedNativeAd, adPosItem, position);
            } else if (mCachedNativeAd.isJDAd()) {
                bindJdLargeImgAd(largeImgHolder, mCachedNativeAd, adPosItem, position);
            } else if (mCachedNativeAd.isVIVOAd()) {
                bindVivoLargeImgAd(largeImgHolder, mCachedNativeAd, adPosItem, position);
            } else if (mCachedNativeAd.isBKLrAd()) {
                bindLrLargeImgAd(largeImgHolder, mCachedNativeAd, adPosItem);
            } else if (mCachedNativeAd.isBKFlAd()) {
                bindFlLargeImgAd(largeImgHolder, mCachedNativeAd, adPosItem);
            } else {
                bindShakeAd(largeImgHolder.shakeImgContainer, mCachedNativeAd);
                bindDefaultLargeImgAd(largeImgHolder, mCachedNativeAd, adPosItem, position);
            }
            // This listener is set after the bind routine for every network, so large image rows
            // report click and exposure with the position from this bind.
            mCachedNativeAd.setClickListener(new NativeAdClickListener() {
                @Override
                public void onClick(CachedNativeAd cachedNativeAd) {
                    if (actionListener != null) {
                        actionListener.onNativeAdClick(position, cachedNativeAd);
                    }
                }

                @Override
                public void onExposure(CachedNativeAd cachedNativeAd) {
                    if (actionListener != null) {
                        actionListener.onNativeAdExposure(position, cachedNativeAd);
                    }
                }
            });
        } else if (holder instanceof NewLuckyPrizeLargeVideoHolder) {
            CachedNativeAd mCachedNativeAd = adList.get(position);
            AdPosItem adPosItem = mCachedNativeAd.adPosItem;

            addAdStatistics(mCachedNativeAd);

            NewLuckyPrizeLargeVideoHolder largeVideoHolder = (NewLuckyPrizeLargeVideoHolder) holder;

            bindLiveAdCoupon(mCachedNativeAd, largeVideoHolder.couponContainer, largeVideoHolder.liveAdAmount,
                    largeVideoHolder.expiredTime, largeVideoHolder.liveAdStatus);

            // The holder's own title, coin text, logo, close button and listener are set for every
            // large video ad before the network-specific video binding.
            largeVideoHolder.adClose.setOnClickListener(closeClickListener);
            if (TextUtils.isEmpty(mCachedNativeAd.mDesc)) {
                largeVideoHolder.adTitle.setText(R.string.new_lucky_prize_item_title_default);
            } else {
                largeVideoHolder.adTitle.setText(mCachedNativeAd.mDesc);
            }
            largeVideoHolder.noAd.setText(mCachedNativeAd.mNoAdMinute + "分钟免广告");
            largeVideoHolder.adCoin.setText("+领" + mCachedNativeAd.mCoin);

            setAdvertiserLogo(mCachedNativeAd, largeVideoHolder.adMCommonLogo, largeVideoHolder.adCommonLogo);

            mCachedNativeAd.setClickListener(new NativeAdClickListener() {
                @Override
                public void onClick(CachedNativeAd cachedNativeAd) {
                    if (actionListener != null) {
                        actionListener.onNativeAdClick(position, cachedNativeAd);
                    }
                }

                @Override
                public void onExposure(CachedNativeAd cachedNativeAd) {
                    if (actionListener != null) {
                        actionListener.onNativeAdExposure(position, cachedNativeAd);
                    }
                }
            });

            // 摇一摇
            largeVideoHolder.shakeVideoAdContainer.setVisibility(View.GONE);
            bindShakeAd(largeVideoHolder.shakeVideoAdContainer, mCachedNativeAd);

            // Each network branch needs the ad to be marked as native video. A Lenovo ad without
            // that flag falls through to the default video path.
            if (mCachedNativeAd.isLenovoAd() && mCachedNativeAd.isNativeVideoAd()) {
                largeVideoHolder.adContentContainerInner.setVisibility(View.GONE);
                largeVideoHolder.videoAdContainer.setVisibility(View.GONE);
                largeVideoHolder.VIVOVideoContainer.setVisibility(View.GONE);
                largeVideoHolder.flVideoAddContainer.setVisibility(View.GONE);
                largeVideoHolder.lrVideoAddContainer.setVisibility(View.GONE);

                largeVideoHolder.lenovoVideoAddContainer.setVisibility(View.VISIBLE);

                // 拿到 inflater 之后
                ViewGroup mContentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.new_lucky_prize_large_lenovo_video_layout, null);
                FrameLayout videoContainer = mContentView.findViewById(R.id.new_lucky_prize_lenovo_video_container);

                View adView = mCachedNativeAd.getVideoView(AppContextHolder.globalContext);
                if (adView != null && adView.getParent() != videoContainer) {
                    videoContainer.removeAllViews();
                    if (adView.getParent() != null) {
                        ViewGroup parent = (ViewGroup) adView.getParent();
                        parent.removeAllViews();
                    }
                    videoContainer.addView(adView);
                }

                // The card is wrapped by bindAdToView with the video container as the only click
                // view. The returned view replaces the holder's content only when it is not
                // already a child there.
                LXNativeRenderData renderData = ((LenovoNativeAd) mCachedNativeAd).getLxNativeData();
                if (renderData != null) {
                    FrameLayout.LayoutParams adParam = new FrameLayout.LayoutParams(0, 0);
                    List<View> clickStrategy = new ArrayList<>();
                    clickStrategy.add(videoContainer);

                    // 监听用户点击的view集合
                    View lenovoAdView = renderData.bindAdToView(mContentView, clickStrategy, adParam);

                    if (lenovoAdView.getParent() != largeVideoHolder.lenovoVideoAddContainer) {
                        largeVideoHolder.lenovoVideoAddContainer.removeAllViews();
                        if (lenovoAdView.getParent() != null) {
                            ViewGroup parent = (ViewGroup) lenovoAdView.getParent();
                            parent.removeAllViews();
                        }
                        largeVideoHolder.lenovoVideoAddContainer.addView(lenovoAdView);
                    }

                    mCachedNativeAd.bindViewWithLenovo(activity, adPosItem.getAdPos());
                }
            } else if (mCachedNativeAd.isBKFlAd() && mCachedNativeAd.isNativeVideoAd()) {
                largeVideoHolder.adContentContainerInner.setVisibility(View.GONE);
                largeVideoHolder.videoAdContainer.setVisibility(View.GONE);
                largeVideoHolder.lenovoVideoAddContainer.setVisibility(View.GONE);
                largeVideoHolder.VIVOVideoContainer.setVisibility(View.GONE);
                largeVideoHolder.flVideoAddContainer.setVisibility(View.VISIBLE);
                largeVideoHolder.lrVideoAddContainer.setVisibility(View.GONE);

                // With no root view, the whole onBindViewHolder returns. This is the last branch
                // step anyway, so no later statements are skipped.
                ViewGroup rootView = mCachedNativeAd.getRootView(activity);
                if (rootView == null) {
                    return;
                }
                try {
                    LayoutInflater inflater = activity.getLayoutInflater();
                    // 拿到 inflater 之后
                    View contentView = inflater.inflate(R.layout.new_lucky_prize_large_fl_video_layout, rootView, true);
                    FrameLayout flVideoContainer = (FrameLayout) contentView.findViewById(R.id.new_lucky_prize_fl_video_container);

                    if (mCachedNativeAd.isVerticalAd()) {
                        setVerticalAdSize(flVideoContainer, 172);
                    } else {
                        setLandscapeAdSize(flVideoContainer);
                    }
                    // Unlike the Lenovo path, this video view is built on the activity. It is
                    // sized before the view is added, using the same 172 dp portrait or full-width
                    // landscape box.
                    View adView = mCachedNativeAd.getVideoView(activity);
                    if (adView != null && adView.getParent() != flVideoContainer) {
                        flVideoContainer.removeAllViews();
                        if (adView.getParent() != null) {
                            ViewGroup parent = (ViewGroup) adView.getParent();
                            parent.removeAllViews();
                        }
                        flVideoContainer.addView(adView);
                    }

                    List<View> clickStrategy = new ArrayList<>();
                    clickStrategy.add(contentView);
                    // Zeros are passed for both view ids, where the image row passes real ids. The
                    // root is then placed in the holder's Fl container.
                    mCachedNativeAd.bindViewWithFl(activity, contentView, clickStrategy,
                            0, 0, mCachedNativeAd.adPosItem.getAdPos());

                    largeVideoHolder.flVideoAddContainer.removeAllViews();
                    largeVideoHolder.flVideoAddContainer.addView(rootView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (mCachedNativeAd.isBKLrAd() && mCachedNativeAd.isNativeVideoAd()) {
                largeVideoHolder.adContentContainerInner.setVisibility(View.GONE);
                largeVideoHolder.videoAdContainer.setVisibility(View.GONE);
                largeVideoHolder.lenovoVideoAddContainer.setVisibility(View.GONE);
                largeVideoHolder.VIVOVideoContainer.setVisibility(View.GONE);
                largeVideoHolder.flVideoAddContainer.setVisibility(View.GONE);

                largeVideoHolder.lrVideoAddContainer.setVisibility(View.VISIBLE);

                // Lr video goes into the holder's lrVideo view, which is sized first. The video
                // view is built on that container's context, and bindViewWithLR gets the outer Lr
                // container.
                if (mCachedNativeAd.isVerticalAd()) {
                    setVerticalAdSize(largeVideoHolder.lrVideo, 172);
                } else {
                    setLandscapeAdSize(largeVideoHolder.lrVideo);
                }

                View adView = mCachedNativeAd.getVideoView(largeVideoHolder.lrVideoAddContainer.getContext());
                if (adView != null && adView.getParent() != largeVideoHolder.lrVideo) {
                    largeVideoHolder.lrVideo.removeAllViews();
                    if (adView.getParent() != null) {
                        ViewGroup parent = (ViewGroup) adView.getParent();
                        parent.removeAllViews();
                    }
                    largeVideoHolder.lrVideo.addView(adView);
                }
                mCachedNativeAd.bindViewWithLR(activity, largeVideoHolder.lrVideoAddContainer, mCachedNativeAd.adPosItem.getAdPos());
            } else if (mCachedNativeAd.isVIVOAd() && mCachedNativeAd.isNativeVideoAd()) {
                largeVideoHolder.adContentContainerInner.setVisibility(View.GONE);
                largeVideoHolder.videoAdContainer.setVisibility(View.GONE);
                largeVideoHolder.lenovoVideoAddContainer.setVisibility(View.GONE);
                largeVideoHolder.VIVOVideoContainer.setVisibility(View.VISIBLE);
                largeVideoHolder.flVideoAddContainer.setVisibility(View.GONE);
                largeVideoHolder.lrVideoAddContainer.setVisibility(View.GONE);

                // For vivo video, the holder's vivoMediaView is sized and handed to
                // bindViewWithVIVO together with the VivoNativeAdContainer.
                if (mCachedNativeAd.isVerticalAd()) {
                    setVerticalAdSize(largeVideoHolder.vivoMediaView, 172);
                } else {
                    setLandscapeAdSize(largeVideoHolder.vivoMediaView);
                }

                mCachedNativeAd.bindViewWithVIVO(activity, largeVideoHolder.VIVOVideoContainer,
                        largeVideoHolder.vivoMediaView, adPosItem.getAdPos());
            } else {
                // Every other video ad uses the default inner container. videoAdContainer is
                // emptied and resized, and the ad is bound with margin 38 when getAdvertiserId()
                // is 8.
                largeVideoHolder.lenovoVideoAddContainer.setVisibility(View.GONE);
                largeVideoHolder.adContentContainerInner.setVisibility(View.VISIBLE);
                largeVideoHolder.videoAdContainer.setVisibility(View.VISIBLE);
                largeVideoHolder.VIVOVideoContainer.setVisibility(View.GONE);
                largeVideoHolder.flVideoAddContainer.setVisibility(View.GONE);
                largeVideoHolder.lrVideoAddContainer.setVisibility(View.GONE);
                largeVideoHolder.videoAdContainer.removeAllViews();
                if (mCachedNativeAd.isVerticalAd()) {
                    setVerticalAdSize(largeVideoHolder.videoAdContainer, 172);
                } else {
                    setLandscapeAdSize(largeVideoHolder.videoAdContainer);
                }
                if (adPosItem.getAdvertiserId() == 8) {
                    mCachedNativeAd.bindViewWithMargin(largeVideoHolder.adContentContainerInner, 38, adPosItem.getAdPos());
                } else {
                    mCachedNativeAd.bindView(activity, largeVideoHolder.adContentContainerInner, adPosItem.getAdPos());
                }
                // As in the small row, the previous video view is found by its fixed id and
                // removed before the new one is added. This time the view is built on the activity
                // rather than the global context.
                FrameLayout parent = largeVideoHolder.adContentContainerInner.findViewById(R.id.id_gdt_ad_container);
                if (parent != null) {
                    View oldView = parent.findViewById(R.id.id_gdt_float_page_video_ad);
                    if (oldView != null) {
                        parent.removeView(oldView);
                    }
                }
                View adView = mCachedNativeAd.getVideoView(activity);
                if (adView instanceof XNativeView) {
                    largeVideoHolder.bdVideo = (XNativeView) adView;
                }
                if (adView != null) {
                    adView.setId(R.id.id_gdt_float_page_video_ad);
                    if (parent != null) {
                        parent.addView(adView);
                    } else {
                        ViewGroup oldParent = (ViewGroup) adView.getParent();
                        if (oldParent != null) {
                            oldParent.removeView(adView);
                        }
                        largeVideoHolder.videoAdContainer.addView(adView);
                    }
                }
            }
        } else if (holder instanceof NewLuckyPrizeZKHolder) {
            CachedNativeAd mCachedNativeAd = adList.get(position);
            addAdStatistics(mCachedNativeAd);
            NewLuckyPrizeZKHolder zkHolder = (NewLuckyPrizeZKHolder) holder;
            // The ZK banner binds with a callback that fires when the banner asks for a video.
            // Only ad positions 376 and 379 are handled, and any other position does nothing.
            mCachedNativeAd.bindView(activity, zkHolder.banner, mCachedNativeAd.adPosItem.getAdPos(),
                    new VideoAdShowListener() {
                        @Override
                        public void onShowVideoAd() {
                            if (adShowListener == null) return;
                            // For position 376, queue 377 holds the interstitials and queue 378
                            // the reward videos. The flag picks which is tried first, then either
                            // non-empty queue is used. For example, with zkAdOrder true and sizes
                            // 0 and 2, the reward video is shown.
                            if (mCachedNativeAd.adPosItem.getAdPos() == 376) {
                                int adCount = AdQueueManager.getInstance().getAdQueueSize(377);
                                int adCount2 = AdQueueManager.getInstance().getAdQueueSize(378);
                                if (zkAdOrder && adCount > 0) {
                                    adShowListener.onShowInterstitialAd(false);
                                } else if (!zkAdOrder && adCount2 > 0) {
                                    adShowListener.onShowRewardVideoAd(false);
                                } else if (adCount > 0) {
                                    adShowListener.onShowInterstitialAd(false);
                                } else if (adCount2 > 0) {
                                    adShowListener.onShowRewardVideoAd(false);
                                } else {
                                    CommonUtils.showToast("视频跑丢了,请稍后重试");
                                }
                                // The flag flips even when only the toast was shown, so the next
                                // tap prefers the other kind.
                                toggleZkAdOrder();
                            } else if (mCachedNativeAd.adPosItem.getAdPos() == 379) {
                                int adCount = AdQueueManager.getInstance().getAdQueueSize(381);
                                int adCoun2 = AdQueueManager.getInstance().getAdQueueSize(380);
                                if (bottomAdOrder && adCoun2 > 0) {
                                    adShowListener.onShowInterstitialAd(true);
                                } else if (!bottomAdOrder && adCount > 0) {
                                    adShowListener.onShowRewardVideoAd(true);
                                } else if (adCoun2 > 0) {
                                    adShowListener.onShowInterstitialAd(true);
                                } else if (adCount > 0) {
                                    adShowListener.onShowRewardVideoAd(true);
                                } else {
                                    CommonUtils.showToast("视频跑丢了,请稍后重试");
                                }
                                toggleBottomAdOrder();
                            }
                        }
                    });

            // The banner image loads after bindView. The placeholder covers the wait, and the
            // destroyed-activity check avoids Glide's rejection.
            if (activity != null && !activity.isDestroyed()) {
                Glide.with(activity).load(mCachedNativeAd.mContentImg)
                        .placeholder(R.mipmap.placeholder_bg_672_376)
                        .into(zkHolder.banner);
            }
        }
    }

    /**
     * Releases every kept player and clears the list. After this, onResume and onStop do nothing
     * until small video rows bind again and add new players.
     */
    public void onDestory() {
        // Releases every stored player from the small video binds.
        for (VideoPlayer player : videoPlayers) {
            player.release();
        }
        videoPlayers.clear();
    }

    /**
     * Restarts only players that are not already playing, and mutes each one again after start, as
     * in the bind.
     */
    public void onResume() {
        for (VideoPlayer player : videoPlayers) {
            if (!player.isPlaying()) {
                player.start();
                player.setVolume(0, 0);
            }
        }
    }

    /**
     * Pauses only playing players, so a player the user never started is left as it is.
     */
    public void onStop() {
        for (VideoPlayer player : videoPlayers) {
            if (player.isPlaying()) {
                player.pause();
            }
        }
    }

    /**
     * Rows that scroll back into view call render() on the Baidu video kept at bind time. Any
     * exception is swallowed, so a failed render leaves the row as it was.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // 在这个回调中获取item实例后就可以实现播放逻辑
        // 获取视频播放器实例的代码，获取正在移进可见范围的item实例；
        try {
            if (holder instanceof NewLuckyPrizeLargeVideoHolder) {
                NewLuckyPrizeLargeVideoHolder newLuckyPrizeLargeVideoHolder = (NewLuckyPrizeLargeVideoHolder) holder;
                if (newLuckyPrizeLargeVideoHolder.bdVideo != null) {
                    newLuckyPrizeLargeVideoHolder.bdVideo.render();
                }
            } else if (holder instanceof NewLuckyPrizeSmallHolder) {
                // Small rows keep their Baidu video in the same field name as large video rows,
                // and it is set in the small row's video branch.
                NewLuckyPrizeSmallHolder newLuckyPrizeLargeVideoHolder = (NewLuckyPrizeSmallHolder) holder;
                if (newLuckyPrizeLargeVideoHolder.bdVideo != null) {
                    newLuckyPrizeLargeVideoHolder.bdVideo.render();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Read by addAdStatistics, so only rows bound after this call carry the new id.
     */
    public void setCoinRangeId(int coinRangeId) {
        this.coinRangeId = coinRangeId;
    }

    /**
     * Read by addAdStatistics at bind time, so it affects rows bound after the call.
     */
    public void setInvalidExposure(boolean invalidExposure) {
        this.invalidExposure = invalidExposure;
    }

    /**
     * A null or empty value makes addAdStatistics record "unkonwn".
     */
    public void setOpenSource(String openSource) {
        this.openSource = openSource;
    }

    /**
     * Stores the caller's list reference without copying and redraws every row. Changes the caller
     * makes to that list later show up only after another notify.
     */
    public void addAllAdList(List<CachedNativeAd> list) {
        adList = list;
        notifyDataSetChanged();
    }

    /**
     * Empties the list the adapter currently holds, which is the caller's list after addAllAdList,
     * and refreshes every row.
     */
    public void clearAllData() {
        adList.clear();
        notifyDataSetChanged();
    }

    /**
     * The host implements this. Close carries no position, while click and exposure carry the
     * position captured when the row was bound.
     */
    public interface OnAdActionListener {

        void onAdClose();

        void onNativeAdClick(int position, CachedNativeAd cachedNativeAd);

        void onNativeAdExposure(int position, CachedNativeAd cachedNativeAd);
    }

    @Override
    public int getItemViewType(int position) {
        // The resolver sees the whole list and the position, so a row's type can depend on other
        // items as well as its own ad.
        return itemTypeResolver.getItemType(adList, position);
    }

    @Override
    public int getItemCount() {
        return adList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 1 to 5 map to the small, three-image, large image, large video and ZK banner
        // layouts. Each is inflated against the parent without attaching, so RecyclerView adds the
        // view itself.
        if (viewType == 1) {
            return new NewLuckyPrizeSmallHolder(inflater.inflate(R.layout.new_lucky_prize_small_layout,
                    parent, false));
        } else if (viewType == 2) {
            return new NewLuckyPrizeThreeHolder(inflater.inflate(R.layout.new_lucky_prize_three_layout,
                    parent, false));
        } else if (viewType == 3) {
            return new NewLuckyPrizeLargeImgHolder(inflater.inflate(R.layout.new_lucky_prize_large_img_layout,
                    parent, false));
        } else if (viewType == 4) {
            return new NewLuckyPrizeLargeVideoHolder(inflater.inflate(R.layout.new_lucky_prize_large_video_layout,
                    parent, false));
        } else if (viewType == 5) {
            return new NewLuckyPrizeZKHolder(inflater.inflate(R.layout.new_lucky_prize_zk_banner,
                    parent, false));
        }
        // Any other view type gets a small row. That row's bind then treats the ad as a small ad.
        return new NewLuckyPrizeSmallHolder(inflater.inflate(R.layout.new_lucky_prize_small_layout,
                parent, false));
    }


}
