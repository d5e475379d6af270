/*
 * Shows the bookshelf tab: a three-column grid of locally stored books, a header holding a banner
 * and notices, a paged list of server recommendations below the books, and several floating ad and
 * reward entry points. Lazy view creation binds the views, builds the grid and adapter, and starts
 * the banner, notice, recommendation and pushed-book loads. Each resume, and each time the tab
 * becomes visible, reloads local books through ReadHistoryManager and refreshes the ads and
 * header. A long drag on a book swaps the title bar for an edit bar where books can be selected
 * and deleted, and submit or back returns to normal mode and reloads the list. EventBus
 * subscriptions are registered in onAttach and removed in onDetach, so events arrive while the
 * fragment is attached even when no view exists yet.
 */
package com.welvodor.breader.bookshelf.view.temp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.colossus.common.AppContextHolder;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.colossus.common.utils.CommonUtils;
import com.colossus.common.utils.PreferenceUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.welvodor.breader.bookshelf.R;
import com.welvodor.breader.bookshelf.request.BookIdsSyncRequest;
import com.welvodor.breader.bookshelf.request.NoticeRequest;
import com.welvodor.breader.bookshelf.request.RecommendBooksRequest;
import com.welvodor.breader.bookshelf.request.PushRecommendRequest;
import com.welvodor.breader.bookshelf.request.ShelfHeadRequest;
import com.welvodor.breader.bookshelf.model.BookshelfPushRecommendModel;
import com.welvodor.breader.bookshelf.model.BookshelfRecommendModel;
import com.welvodor.breader.bookshelf.model.NoticeModel;
import com.welvodor.breader.bookshelf.model.ShelfHeadModel;
import com.welvodor.breader.bookshelf.view.adapter.SelectionStateListener;
import com.welvodor.breader.bookshelf.view.bannerview.BKBannerView;
import com.welvodor.breader.bookshelf.view.drag.BKShelfDragHelperCallback;
import com.welvodor.breader.bookshelf.view.notice.NoticeClickCallback;
import com.welvodor.breader.bookshelf.view.notice.NoticeView;
import com.welvodor.breader.bookshelf.view.widget.OpenBookView;
import com.welvodor.breader.bookview.history.ReadHistoryManager;
import com.welvodor.breader.commonlib.InteractADActivity;
import com.welvodor.breader.commonlib.ad.NativeAdManager;
import com.welvodor.breader.commonlib.ad.request.BannerAdRequest;
import com.welvodor.breader.commonlib.ad.request.LuckyPrizeRequest;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigManager;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.BookAdResListModel;
import com.welvodor.breader.commonlib.advertisement.model.InteractBean;
import com.welvodor.breader.commonlib.advertisement.ui.AdListFragment;
import com.welvodor.breader.commonlib.bus.AdInitFinishEvent;
import com.welvodor.breader.commonlib.bus.InteractEvent;
import com.welvodor.breader.commonlib.bus.LuckyPrizeRefreshEvent;
import com.welvodor.breader.commonlib.bus.SwitchAccountEvent;
import com.welvodor.breader.commonlib.external.FeatureConfig;
import com.welvodor.breader.commonlib.external.ExternalConfig;
import com.welvodor.breader.commonlib.request.SwitchAccountRequest;
import com.welvodor.breader.commonlib.router.BreaderRouter;
import com.welvodor.breader.commonlib.statistics.StatisticsTracker;
import com.welvodor.breader.commonlib.statistics.NoticeStatistics;
import com.welvodor.breader.commonlib.model.LuckyPrizeInfo;
import com.welvodor.breader.commonlib.model.read.BookInfo;
import com.welvodor.breader.commonlib.view.indicator.LazyFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class TempBookshelfFragment extends LazyFragment implements View.OnClickListener {

    private TextView todayReadTimeText;
    private TextView checkinDaysText;

    private TextView canMakeMoneyText;
    private TextView tomorrowCoinText;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TempBKBookshelfAdapter shelfAdapter;

    /**
     * Last list of local books given to the adapter; each loadLocalBooks result replaces it, and
     * setUserVisibleHint checks its size to decide whether to fetch shelf ads.
     */
    private List<BookInfo> bookInfoList;

    private TextView selectAllText;
    private TextView submitText;
    private View bottomDeleteLayout;
    private TextView bottomDeleteText;

    private ImageView signIcon;
    private ImageView bindPhoneIcon;

    /**
     * @see #showNormalTitleBar()
     */
    private View titleBarView;

    /**
     * @see #showEditTitleBar()
     */
    private View editBarView;

    private View searchView;
    private View historyView;
    private View changeTypeView;
    private TextView changeTypeText;

    private View bannerHeaderView;
    private BKBannerView bannerView;
    private NoticeView noticeView;
    private BookshelfRecommendModel recommendModel;
    /**
     * Page number for the next RecommendBooksRequest: page 1 replaces the adapter's recommendation
     * model, and later pages append to it. It goes up by one after every successful response,
     * including an empty one.
     */
    private int recommendPage = 1;

    /**
     * Runs delayed work: the lucky-prize request one second after loadLuckyPrize, and the shelf-ad
     * refetch 500 ms after a layout switch.
     */
    private Handler handler2 = new Handler();
    private RelativeLayout zhikeAdLayout;
    private FrameLayout zhikeAdContainer;
    private ImageView zhikeAdIcon;
    private ImageView zhikeAdCloseIcon;
    /**
     * Set from the latest notice response and read only inside loadNotice to decide whether to
     * show the notice view.
     */
    private int noticeCount = 0;
    /**
     * Layout mode last handed to the adapter; starts true, and each tap on the change-type button
     * flips it and changes the label.
     */
    private boolean isListMode = true;
    /**
     * True between onResumeLazy and onPauseLazy; isBookShelfVisiable combines it with the
     * fragment's user-visible hint.
     */
    private boolean isVisibleToUser;

    private ImageView interactIcon;
    /**
     * Entry behind the interact icon now on screen; any tap on the icon clears it, so a second tap
     * does nothing until showInteractIcon sets a new entry.
     */
    private InteractBean interactBean;
    private View rewardAdView;
    private ImageView rewardAdIcon;
    private TextView rewardAdTimeText;
    private TextView rewardAdDescText;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecommendInteractEvent(InteractEvent event) {
        // Each event takes the next entry from the interact list and shows it, or hides the icon
        // when none is left.
        showInteractIcon();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration lasts until onDetach, so events can arrive before the lazy view is built;
        // showInteractIcon and showZhikeAd check their views for null for that case.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adInitFinishEvent(AdInitFinishEvent event) {
        // The corner ad is shown only when the event says the splash was not cached, and the
        // banner is reloaded only when the event flags the shelf banner.
        if (!event.isCacheSplash) {
            showZhikeAd();
        }
        if (event.isBookShelfBanner) {
            loadBannerAd();
        }
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // Called when the lazy view is created. It binds every view, sets up the footer-only
        // refresh layout, builds the drag-enabled grid with its header, and then starts the
        // network loads.
        super.onCreateViewLazy(savedInstanceState);

        setContentView(R.layout.temp_bk_bookshelf_fragment);
        View view = getContentView();

        todayReadTimeText = view.findViewById(R.id.tv_today_read_time);
        checkinDaysText = view.findViewById(R.id.tv_kin_days);
        canMakeMoneyText = view.findViewById(R.id.tv_today_can_get_money);
        tomorrowCoinText = view.findViewById(R.id.tv_kin_tomorrow_coin);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        // Pull-to-refresh is off; the layout is used only for its load-more footer, which pages
        // the recommendations.
        refreshLayout.setEnableRefresh(false);
        ClassicsFooter footer = new ClassicsFooter(getActivity());
        footer.REFRESH_FOOTER_NOTHING = "-已经到底了-";
        // With a finish duration of 0 the footer drops its loading state at once when a load ends;
        // the text set above is what finishLoadMoreWithNoMoreData shows.
        footer.setFinishDuration(0);
        footer.setTextSizeTitle(13);
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);

        searchView = view.findViewById(R.id.ll_bk_shelf_search);
        searchView.setOnClickListener(this);
        historyView = view.findViewById(R.id.ll_bk_shelf_history);
        historyView.setOnClickListener(this);
        changeTypeView = view.findViewById(R.id.ll_bk_shelf_change_type);
        changeTypeView.setOnClickListener(this);
        changeTypeText = view.findViewById(R.id.tv_bk_shelf_type);

        titleBarView = view.findViewById(R.id.ll_bk_shelf_title_bar);
        editBarView = view.findViewById(R.id.rl_bk_shelf_edit_bar);
        selectAllText = view.findViewById(R.id.shelf_selectall);
        selectAllText.setOnClickListener(this);
        submitText = view.findViewById(R.id.shelf_submit);
        submitText.setOnClickListener(this);
        bottomDeleteLayout = view.findViewById(R.id.home_bottom_delete_lay);
        bottomDeleteText = view.findViewById(R.id.home_bottom_tv_btn);
        bottomDeleteText.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.recycleView);
        rewardAdView = view.findViewById(R.id.shelf_ad_reward);
        rewardAdIcon = view.findViewById(R.id.shelf_ad_icon);
        rewardAdTimeText = view.findViewById(R.id.shelf_ad_time_down);
        rewardAdDescText = view.findViewById(R.id.shelf_ad_desc);
        zhikeAdLayout = view.findViewById(R.id.shelf_ad_zhike);
        zhikeAdContainer = view.findViewById(R.id.fl_ad_zhike);
        zhikeAdIcon = view.findViewById(R.id.shelf_ad_zhike_icon);
        zhikeAdCloseIcon = view.findViewById(R.id.shelf_ad_zhike_icon_close);
        // Closing the corner ad hides it and stores today's date; showZhikeAd compares that date
        // with the current one, so the ad stays hidden for the rest of the day.
        zhikeAdCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zhikeAdContainer.setVisibility(View.GONE);
                PreferenceUtils.setPreferences("closeZhikeKey", CommonUtils.getCurrentDate());
            }
        });
        // When the feature config turns close buttons off, the close icon is hidden and the corner
        // ad can't be dismissed.
        if (!FeatureConfig.getInstance().isAdCloseButtonEnable()) {
            zhikeAdCloseIcon.setVisibility(View.GONE);
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        // View types 1, 8 and 3 take one of the three columns, so three such cells fit in a row;
        // every other view type spans the full row. The lookup reads shelfAdapter, which is
        // assigned below but before the grid first lays out.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemType = shelfAdapter.getItemViewType(position);
                switch (itemType) {
                    case 1:
                    case 8:
                    case 3:
                        return 1;
                    default:
                        return 3;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // The field outlives the view, so a recreated view starts from the last loaded list
        // instead of an empty one.
        if (bookInfoList == null) {
            bookInfoList = new ArrayList<>();
        }

        recyclerView.setLayoutManager(gridLayoutManager);
        // The ItemTouchHelper runs drag handling on the grid, and the same helper is passed to the
        // adapter.
        BKShelfDragHelperCallback callback = new BKShelfDragHelperCallback();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        shelfAdapter = new TempBKBookshelfAdapter(getActivity(), itemTouchHelper, selectCallback);
        // Inflating the header also assigns bannerView and noticeView, which loadBannerAd and
        // loadNotice write to when their responses arrive.
        shelfAdapter.setHeaderView(inflateBannerHeader());
        recyclerView.setAdapter(shelfAdapter);
        shelfAdapter.setNormalList(bookInfoList);
        shelfAdapter.setOnShelfItemListener(shelfItemListener);

        signIcon = view.findViewById(R.id.shelf_sign_iv);
        signIcon.setVisibility(View.GONE);
        signIcon.setOnClickListener(this);

        bindPhoneIcon = view.findViewById(R.id.bottom_bind_phone_iv);
        bindPhoneIcon.setOnClickListener(this);

        interactIcon = view.findViewById(R.id.bottom_interact_iv);
        interactIcon.setOnClickListener(this);

        // These loads run independently; their callbacks update shelfAdapter, bannerView and
        // noticeView, which are all assigned above. addRecommendBooksToShelf ends with a reload of
        // the local books.
        loadBannerAd();
        loadNotice();
        loadRecommendBooks();
        addRecommendBooksToShelf();
        initImmersionBar();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        if (OpenBookView.sOpenedBookView != null) {
            OpenBookView.sOpenedBookView.removeWindowView();
        }
        if (noticeView != null) {
            noticeView.releaseResources();
        }
        if (scaleAnimation != null) {
            scaleAnimation.cancel();
            scaleAnimation = null;
        }
    }

    public boolean isBookShelfVisiable() {
        // True only when the fragment's user-visible hint is set and the fragment is between
        // resume and pause.
        return getUserVisibleHint() && isVisibleToUser;
    }

    public boolean onBackPressed() {
        // Returns true when the press was used to leave edit mode; false lets the caller handle
        // back as usual.
        if (shelfAdapter != null && shelfAdapter.getShelfEdit()) {
            shelfAdapter.finishEditMode();
            showNormalTitleBar();
            loadLocalBooks();
            return true;
        }
        return false;
    }

    @Override
    public void onResumeLazy() {
        // Marks the tab visible, reloads the books, requests the lucky prize and corner ad again,
        // closes any open-book overlay, and shows the normal title bar.
        super.onResumeLazy();

        isVisibleToUser = true;
        loadLocalBooks();
        // Any bound view means onCreateViewLazy has run; showRewardAd checks all four again before
        // touching them.
        if (rewardAdView != null || rewardAdIcon != null || rewardAdTimeText != null || rewardAdDescText != null) {
            loadLuckyPrize();
        }
        if (zhikeAdLayout != null && zhikeAdContainer != null && zhikeAdIcon != null && zhikeAdCloseIcon != null) {
            showZhikeAd();
        }
        //如果 有个弹窗  则把它关了
        if (OpenBookView.sOpenedBookView != null) {
            boolean canPlayCloseAnim = false;

            // The close animation aims at the cover image of the first grid child, or of the
            // second child when the adapter reports an ad in the first position. With no children
            // or no cover view, the animation without a target is used.
            if (recyclerView.getChildCount() > 0) {
                View childView;
                if (shelfAdapter.isFirstPositionAd()) {
                    childView = recyclerView.getChildAt(1);
                } else {
                    childView = recyclerView.getChildAt(0);
                }
                View coverImage = childView.findViewById(R.id.history_scroll_iv);
                if (coverImage != null) {
                    int[] location = new int[2];
                    coverImage.getLocationOnScreen(location);
                    OpenBookView.sOpenedBookView.startCloseBookAnimation(location[0], location[1]);
                    canPlayCloseAnim = true;
                }
            }

            if (!canPlayCloseAnim) {
                OpenBookView.sOpenedBookView.startCloseBookAnimation();
            }
        }
        showNormalTitleBar();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLuckyPrizeRefresh(LuckyPrizeRefreshEvent event) {
        // The subscription is sticky, so the last posted event is also delivered when the fragment
        // registers. The stored preference is reset to 0 before the prize is loaded again.
        PreferenceUtils.setPreferences("KEY_SPECIAL_LUCKY_PRIZE_CHPTER_INTERNAL", 0);
        loadLuckyPrize();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchAccountUpdateBookEvent(SwitchAccountEvent event) {
        // After an account switch, BookIdsSyncRequest is sent with the shelf's current book ids,
        // but only after SwitchAccountRequest succeeds. An empty id string skips both requests,
        // and a failure is ignored.
        if (shelfAdapter != null) {
            final String bookIds = shelfAdapter.getCurrentBookIds();
            if (!TextUtils.isEmpty(bookIds)) {
                new SwitchAccountRequest(new HttpCallback() {
                    @Override
                    public void success(Object data) {
                        new BookIdsSyncRequest(bookIds);
                    }

                    @Override
                    public void fail(String msg) {

                    }
                });
            }
        }
    }

    @Override
    public void onPauseLazy() {
        // Clears the visibility flag and stops the reward icon's pulsing; the animation object is
        // kept, and the next showRewardAd creates a new one.
        super.onPauseLazy();

        isVisibleToUser = false;
        if (scaleAnimation != null) {
            scaleAnimation.cancel();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each load-more gesture requests the page held in recommendPage.
     */
    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            loadRecommendBooks();
        }
    };


    /**
     * Books pushed by the server are copied into new BookInfo objects. Each gets the current time
     * and the recommended-to-shelf flag, then is added to local history. The shelf is reloaded
     * once every entry has been handled; null entries are skipped but still counted.
     */
    private void addRecommendBooksToShelf() {
        // Worked case: 3 entries with one null. The counter goes from 3 to 2 at the null entry,
        // then to 1 and 0 as the two history writes finish, and the reload runs at 0.
        new PushRecommendRequest(getActivity(), new HttpCallback() {
            @Override
            public void success(Object data) {
                BookshelfPushRecommendModel pushRecommendModel = (BookshelfPushRecommendModel) data;
                if (pushRecommendModel == null) {
                    return;
                }
                if (pushRecommendModel.bookInfoList.size() == 0) {
                    return;
                }

                final int size = pushRecommendModel.bookInfoList.size();
                final AtomicInteger pending = new AtomicInteger(size);
                for (int i = 0; i < size; i++) {
                    BookInfo tmp = pushRecommendModel.bookInfoList.get(i);
                    if (tmp == null) {
                        if (pending.decrementAndGet() == 0) {
                            loadLocalBooks();
                        }
                        continue;
                    }
                    // Only the listed fields are copied from the server entry into a new BookInfo;
                    // every other field keeps the BookInfo default.
                    final BookInfo bookInfo = new BookInfo();
                    bookInfo.setBookId(tmp.bookId);
                    bookInfo.setBookName(tmp.bookName);
                    bookInfo.setSerial(tmp.isSerial);
                    bookInfo.setChapterTotalNum(tmp.chapterTotalNum);
                    bookInfo.setBookCoverUrl(tmp.bookCoverUrl);
                    bookInfo.setTime(CommonUtils.getCurrentDateTime());
                    bookInfo.setRecommendToBookshelf(true);
                    ReadHistoryManager.getInstance().addShelfHistory(bookInfo, new ReadHistoryManager.ResultCallback() {
                        @Override
                        public void finish(Object obj) {
                            if (pending.decrementAndGet() == 0) {
                                loadLocalBooks();
                            }
                        }
                    });
                }

            }

            @Override
            public void fail(String msg) {

            }
        });
    }

    private void loadRecommendBooks() {
        // A null or empty result marks the footer as having no more data. Because the page still
        // advances and fail leaves it unchanged, pages 1 and 2 loaded leave recommendPage at 3,
        // and a failed request is retried on the same page.
        new RecommendBooksRequest(getActivity(), recommendPage, new HttpCallback() {
            @Override
            public void success(Object data) {
                recommendModel = (BookshelfRecommendModel) data;
                if (recommendModel == null || recommendModel.bookInfoList.size() <= 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
                } else {
                    if (recommendPage == 1) {
                        shelfAdapter.setBookshelfRecommendModel(recommendModel);
                    } else {
                        // Later pages grow the list inside the model the adapter already holds, so
                        // the adapter sees all pages as one list.
                        shelfAdapter.getBookshelfRecommendModel().bookInfoList.addAll(recommendModel.bookInfoList);
                    }
                    shelfAdapter.notifyDataSetChanged();
                }
                recommendPage += 1;
                refreshLayout.finishLoadMore();
            }

            @Override
            public void fail(String msg) {
                // The page number is not advanced here, so the next load-more asks for the same
                // page again.
                shelfAdapter.notifyDataSetChanged();
                refreshLayout.finishLoadMore();
                CommonUtils.showToast(msg, false);
            }
        });
    }

    /**
     * Adapter callbacks: an empty shelf returns to the normal title bar, a long drag enters edit
     * mode, and the other callbacks navigate or load more recommendations.
     */
    private TempBKBookshelfAdapter.OnShelfItemListener shelfItemListener = new TempBKBookshelfAdapter.OnShelfItemListener() {
        @Override
        public void onEmpty() {
            showNormalTitleBar();
        }

        @Override
        public void onLeadToStore() {
            BreaderRouter.startBookStoreFragment();
        }

        @Override
        public void onLeadToHistory() {
            BreaderRouter.startHistoryActivity("bookShelf");
        }

        @Override
        public void onLongDrag(View view, int position) {
            showEditTitleBar();
        }

        @Override
        public void onItemClick(View view, int position) {
            // The adapter is called 600 ms after the click with the clicked book's index (the
            // position less the header row) and target index 0.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // With the header at position 0, a click on position 4 passes book index 3 and
                    // target 0.
                    shelfAdapter.onSwitchMove(position - 1, 0);
                }
            }, 600);

        }

        @Override
        public void onBookshelfRecommendItemClick(BookInfo bookInfo) {
            // Opens the book detail screen with fixed source tags for the shelf recommendation
            // list.
            BreaderRouter.startBookDetailActivity(bookInfo.getBookId(), "bookshelf", "bookShelf,B10");
        }

        @Override
        public void onBookshelfRecommendRefresh() {
            // No page reset here, so a refresh requests the next page and appends it.
            loadRecommendBooks();
        }
    };

    /**
     * Given to noticeView in loadNotice; a click follows the link as an app scheme and logs the
     * click with source "A1".
     */
    public NoticeClickCallback mCallback = new NoticeClickCallback() {
        @Override
        public void onNoticeClick(String linkUrl) {
            BreaderRouter.navigationBreaderScheme(linkUrl, "");
            NoticeStatistics.onNoticeClickEvent(linkUrl.toString(), "A1");
        }
    };

    private void showRewardAd(LuckyPrizeInfo prizeInfo) {
        // Needs all four views. A null prize hides the entry. Status 2 shows fixed text and status
        // 1 shows the prize title, and for both an empty image hides the whole entry. Any other
        // status makes the entry visible without changing its text, icon or listener.
        if (rewardAdView != null && rewardAdIcon != null
                && rewardAdTimeText != null && rewardAdDescText != null) {
            if (prizeInfo == null) {
                rewardAdView.setVisibility(View.GONE);
                return;
            }

            rewardAdView.setVisibility(View.VISIBLE);
            if (prizeInfo.status == 1 || prizeInfo.status == 2) {
                rewardAdTimeText.setVisibility(View.GONE);
                if(prizeInfo.status == 2){
                    rewardAdDescText.setText("领红包，免广告");
                } else {
                    rewardAdDescText.setText(prizeInfo.title);
                }
                // 广告，展示icon
                if (TextUtils.isEmpty(prizeInfo.obtainImg)) {
                    rewardAdView.setVisibility(View.GONE);
                    return;
                }
                StatisticsTracker.onEvent(AppContextHolder.globalContext, "BOOKSHELF_REWARD_AD_EXPOSURE");
                Glide.with(this).load(prizeInfo.obtainImg).diskCacheStrategy(DiskCacheStrategy.DATA).into(rewardAdIcon);
                startScaleAnimation(rewardAdIcon);
                rewardAdIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click within 3000 ms of the last accepted click is ignored: clicks at
                        // 0, 2500 and 3100 ms open the list at 0 and 3100. lastRewardClickTime
                        // starts at 0, so the first click always passes.
                        long now = System.currentTimeMillis();
                        if ((now - lastRewardClickTime) < 3000) {
                            return;
                        }
                        lastRewardClickTime = System.currentTimeMillis();
                        StatisticsTracker.onEvent(AppContextHolder.globalContext,
                                "BOOKSHELF_REWARD_AD_CLICK");
                        AdListFragment.newInstance(false, false)
                                .show(getActivity().getFragmentManager(), "bookshelf_ad_list");
                    }
                });
            }
        }
    }

    /**
     * Shared by startScaleAnimation and the lifecycle methods; onPauseLazy and setUserVisibleHint
     * cancel it, and onDestroyViewLazy also sets it to null.
     */
    private ScaleAnimation scaleAnimation;

    private long lastRewardClickTime;

    /**
     * Static, so one handler is shared by all instances of this fragment; it posts the delayed
     * animation start.
     */
    private static Handler handler = new Handler();

    /**
     * Pulses the icon from 1.0 to 1.2 scale about its centre, 500 ms each way, reversing forever,
     * starting 100 ms after the call. The delayed task reads the field when it runs, so it starts
     * whichever animation is current then, or none if the view was destroyed.
     */
    private void startScaleAnimation(final ImageView iv) {
        if (iv == null) {
            return;
        }
        scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        // 添加延时操作
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 再次检查 iv 是否仍然有效
                if (iv != null && scaleAnimation != null) {
                    iv.startAnimation(scaleAnimation);
                }
            }
        }, 100); // 100ms 为延时时间
    }


    private void showInteractIcon() {
        // Each call takes the head entry off the returned list. An empty list hides the icon.
        List<InteractBean> list = AdConfigManager.getAdInteractList();
        if (list.size() > 0 && interactIcon != null) {
            interactIcon.setVisibility(View.VISIBLE);
            interactBean = list.remove(0);
            if (interactBean != null) {
                // The image skips both memory and disk caches, so each show downloads it again.
                // The exposure event below is logged as soon as the load starts, not when the
                // image arrives.
                Glide.with(getContext()).load(interactBean.imgUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        try {
                            if (resource instanceof Drawable) {
                                // Any drawable type is shown as is; animated ones are started.
                                // An exception is reported as an event and the icon keeps its
                                // previous image.
                                interactIcon.setImageDrawable(resource);
                                if (resource instanceof Animatable) {
                                    ((Animatable) resource).start();
                                }
                            }
                        } catch (Exception e) {
                            StatisticsTracker.onEvent(AppContextHolder.globalContext, "GLIDE_LOAD_BITMAP_EXCEPTION", "exception", e.getMessage());
                        }
                    }
                });
                StatisticsTracker.onEvent(getActivity(), "AD_INTERACT_SHOW");
            }
        } else if (interactIcon != null) {
            interactIcon.setVisibility(View.GONE);
        }
    }


    private void loadLuckyPrize() {
        // Runs only when the lucky-prize feature is on. The request starts one second after the
        // call, and its result goes to showRewardAd; a failure is ignored. Resume, visibility
        // changes and the sticky event all call this, so requests can overlap.
        if (FeatureConfig.getInstance().isPacketLuckyPrizeEnable()) {
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new LuckyPrizeRequest(getActivity(), new HttpCallback() {
                        @Override
                        public void success(Object data) {
                            LuckyPrizeInfo prizeInfo = (LuckyPrizeInfo) data;
                            showRewardAd(prizeInfo);
                        }

                        @Override
                        public void fail(String msg) {

                        }
                    });
                }
            }, 1000);
        }
    }

    private void showZhikeAd() {
        // If the ad was closed today, the method returns before any other check and the container
        // keeps its current visibility.
        if (CommonUtils.getCurrentDate().equals(PreferenceUtils.getPreferences("closeZhikeKey"))) {
            return;
        }
        if (zhikeAdLayout == null || zhikeAdContainer == null || zhikeAdIcon == null || zhikeAdCloseIcon == null)
            return;

        // A missing position item, ad info, picture or scheme hides the container. Otherwise the
        // picture is shown, an exposure is logged on every call, and a click logs and follows the
        // scheme.
        final AdConfigModel.AdPosItem adPosItem = AdConfigManager.getAvailableAdPosItemAndSupplement(70);
        if (adPosItem == null) {
            zhikeAdContainer.setVisibility(View.GONE);
            return;
        }
        if (adPosItem.opAdInfo == null) {
            zhikeAdContainer.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(adPosItem.opAdInfo.pic) || TextUtils.isEmpty(adPosItem.opAdInfo.scheme)) {
            zhikeAdContainer.setVisibility(View.GONE);
            return;
        }

        zhikeAdContainer.setVisibility(View.VISIBLE);
        Glide.with(getActivity()).load(adPosItem.opAdInfo.pic).into(zhikeAdIcon);
        NativeAdManager.adStatistics("SHELF_CORNER_ZHIKE_EXPOSURE", adPosItem);
        zhikeAdIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeAdManager.adStatistics("SHELF_CORNER_ZHIKE_CLICK", adPosItem);
                BreaderRouter.navigationBreaderScheme(adPosItem.opAdInfo.scheme, "");
            }
        });
    }

    private void loadBannerAd() {
        // Returns at once when no ad position item is available. The size from the feature config
        // is passed with the item to BannerAdRequest.
        final AdConfigModel.AdPosItem adPosItem = AdConfigManager.getAvailableAdPosItemAndSupplement(120);
        if (adPosItem == null) return;
        final int adIndex = FeatureConfig.getInstance().getBookShelfBannerSize();
        new BannerAdRequest(adPosItem, adIndex, new HttpCallback() {
            @Override
            public void success(Object data) {
                BookAdResListModel model = (BookAdResListModel) data;
                if (model == null || model.getResultList() == null || model.getResultList().size() <= 0) {
                    return;
                }
                // shelfAdapter and bannerView are both assigned in one pass of onCreateViewLazy,
                // so a non-null adapter here means the banner view exists; an empty result leaves
                // the banner as it is.
                if (shelfAdapter == null) {
                    return;
                }
                bannerView.setVisibility(View.VISIBLE);
                bannerView.setData(model);

            }

            @Override
            public void fail(String msg) {

            }
        });
    }

    private View inflateBannerHeader() {
        // Inflated with no parent so the adapter can place it as its header; the banner and notice
        // views found here are kept in fields for the later responses.
        bannerHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.item_bk_shelf_banner, null, false);
        bannerView = bannerHeaderView.findViewById(R.id.bookshelf_banner_view);
        noticeView = bannerHeaderView.findViewById(R.id.bookshelf_notice);
        return bannerHeaderView;
    }

    private void loadShelfHead() {
        // Called only from setUserVisibleHint; fills the four header texts straight from the
        // response, and a failure is ignored.
        new ShelfHeadRequest(getActivity(), new HttpCallback() {
            @Override
            public void success(Object data) {
                ShelfHeadModel shelfHeadModel = (ShelfHeadModel) data;
                todayReadTimeText.setText(shelfHeadModel.todayReadTime);
                checkinDaysText.setText(shelfHeadModel.checkinDays);
                canMakeMoneyText.setText(shelfHeadModel.canMakeMoney);
                tomorrowCoinText.setText(shelfHeadModel.checkinCoinInTomorrow);
            }

            @Override
            public void fail(String msg) {

            }
        });
    }

    private void loadNotice() {
        new NoticeRequest(getActivity(), new HttpCallback() {
            @Override
            public void success(Object data) {
                NoticeModel noticeModel = (NoticeModel) data;
                // The notice view is shown only when at least one notice arrives; a count of zero
                // leaves its visibility unchanged.
                noticeCount = noticeModel.noticeInfoList.size();
                if (noticeCount > 0 && noticeView != null) {
                    noticeView.setVisibility(View.VISIBLE);
                    noticeView.setDataAndCallback(noticeModel, mCallback);
                }
            }

            @Override
            public void fail(String msg) {

            }
        });
    }

    private void showNormalTitleBar() {
        // Load-more is enabled only in normal mode, so recommendation paging stops while editing.
        // The select label is reset so the next edit session starts from select-all.
        refreshLayout.setEnableLoadMore(true);
        titleBarView.setVisibility(View.VISIBLE);
        editBarView.setVisibility(View.GONE);
        bottomDeleteLayout.setVisibility(View.GONE);
        selectAllText.setText("全选");
    }

    private void showEditTitleBar() {
        refreshLayout.setEnableLoadMore(false);
        titleBarView.setVisibility(View.GONE);
        editBarView.setVisibility(View.VISIBLE);
        bottomDeleteLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter reports whole-selection changes here, so the label onClick reads always matches
     * the selection: all selected shows "取消", otherwise "全选".
     */
    private SelectionStateListener selectCallback = new SelectionStateListener() {
        @Override
        public void allSelect() {
            // 显示"取消"按钮
            if (selectAllText != null) {
                selectAllText.setText("取消");
            }
        }

        @Override
        public void unSelect() {
            // 显示"全选"按钮
            if (selectAllText != null) {
                selectAllText.setText("全选");
            }
        }
    };

    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        // Clicks are ignored once the host activity is gone, destroyed or finishing.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        int viewId = v.getId();
        if (v.getId() == R.id.shelf_selectall) {
            // The current label decides the action: "全选" selects everything and switches the
            // label, and any other text unselects all.
            if (!TextUtils.isEmpty(selectAllText.getText()) && selectAllText.getText().equals("全选")) {
                selectAllText.setText("取消");
                if (shelfAdapter != null) {
                    shelfAdapter.selectAll();
                }
            } else {
                selectAllText.setText("全选");
                if (shelfAdapter != null) {
                    shelfAdapter.unSelectAll();
                }
            }
        } else if (v.getId() == R.id.shelf_submit) {
            if (shelfAdapter != null) {
                // Submit leaves edit mode the same way a back press does.
                shelfAdapter.finishEditMode();
            }
            showNormalTitleBar();
            loadLocalBooks();
        } else if (v.getId() == R.id.home_bottom_tv_btn) {
            if (shelfAdapter != null) {
                shelfAdapter.deleteSelect();
            }
        } else if (v.getId() == R.id.shelf_sign_iv) {
            if (ExternalConfig.getInstance().isTaskSwitchOn()) {
                BreaderRouter.startTaskFragment();
            } else {
                BreaderRouter.startSignActivity();
            }
        } else if (v.getId() == R.id.ll_bk_shelf_history) {
            BreaderRouter.startHistoryActivity("bookShelf");
        } else if (v.getId() == R.id.ll_bk_shelf_search) {
            BreaderRouter.startSearchActivity("", "bookShelf");
            MobclickAgent.onEvent(AppContextHolder.globalContext, "SEARCH_ENTRANCE_CLICK");
        } else if (v.getId() == R.id.ll_bk_shelf_change_type) {
            shelfAdapter.setTypeMode(!isListMode);
            // The assignment flips isListMode and then tests the new value: true shows "书封", false
            // shows "列表". The adapter has already received the new mode through !isListMode.
            if (isListMode = !isListMode) {
                changeTypeText.setText("书封");
            } else {
                changeTypeText.setText("列表");
            }
            // 切换样式后重新加载书架广告
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shelfAdapter.fetchBookshelfAd();
                    shelfAdapter.fetchBookshelfMiddleAd();
                }
            }, 500);
        } else if (viewId == R.id.bottom_bind_phone_iv) {
            BreaderRouter.startBindPhoneActivity();
        } else if (viewId == R.id.bottom_interact_iv) {
            // The activity opens only when the entry has a non-empty url, which goes in as the
            // "interactUrl" extra; the entry is cleared whether or not it opened.
            if (interactBean != null && !TextUtils.isEmpty(interactBean.url)) {
                Intent intent = new Intent(getContext(), InteractADActivity.class);
                intent.putExtra("interactUrl", interactBean.url);
                if (interactBean.url != null)
                    getActivity().startActivity(intent);
                StatisticsTracker.onEvent(getActivity(), "AD_INTERACT_CLICK");
            }
            interactBean = null;
        }
    }

    /**
     * 初始化沉浸式
     */
    private void initImmersionBar() {
        // Both bars get status-bar spacing because either one may be the bar on screen.
        ImmersionBar.setTitleBar(this, titleBarView);
        ImmersionBar.setTitleBar(this, editBarView);
    }

    /**
     * A null result returns early. An empty result empties the adapter's list. Ads are fetched
     * again after each non-empty reload.
     */
    private void loadLocalBooks() {
        ReadHistoryManager.getInstance().getTableBookInfos(new ReadHistoryManager.ResultCallback() {
            @Override
            public void finish(Object obj) {
                if (obj == null) {
                    return;
                }
                // The result is cast to a list of BookInfo and kept in the field, so
                // setUserVisibleHint sees the latest size.
                bookInfoList = (List<BookInfo>) obj;
                if (bookInfoList == null || bookInfoList.size() <= 0) {
                    shelfAdapter.setNormalList(bookInfoList);
                    return;
                }
                shelfAdapter.setNormalList(bookInfoList);
                if (shelfAdapter != null) {
                    shelfAdapter.fetchBookshelfAd();
                    shelfAdapter.fetchBookshelfMiddleAd();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The parameter hides the field of the same name, and the field is not changed here.
        // Becoming visible fetches shelf ads when books exist and reloads the header, banner,
        // lucky prize and corner ad; becoming hidden stops the reward icon's pulsing.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (shelfAdapter != null && bookInfoList != null && bookInfoList.size() > 0) {
                shelfAdapter.fetchBookshelfAd();
                shelfAdapter.fetchBookshelfMiddleAd();
            }
            loadShelfHead();
            loadBannerAd();
            loadLuckyPrize();
            showZhikeAd();
        } else {
            if (scaleAnimation != null) {
                scaleAnimation.cancel();
            }
        }
    }
}
