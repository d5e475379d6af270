/*
 * Shows the bookshelf screen: a three-column grid of shelf books read from the local read-history
 * store through ModifyBKBookshelfAdapter, with a normal state and an edit state for selecting,
 * deleting and dragging books. Above the grid sit an expandable banner and a notice strip that
 * slide away when edit mode starts and slide back when it ends, plus reward, corner-ad,
 * interactive-ad and bind-phone entry points. onCreateViewLazy binds the views and builds the
 * adapter. onResumeLazy, setUserVisibleHint and EventBus events (registered from onAttach to
 * onDetach) then start the network requests and reloads. isBookshelfVisible, set on resume and
 * cleared on pause, gates banner requests, and isBannerCollapsed keeps the expand and collapse
 * animations strictly alternating.
 */
package com.welvodor.breader.bookshelf.view.temp;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.colossus.common.AppContextHolder;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.colossus.common.utils.CommonUtils;
import com.colossus.common.utils.PreferenceUtils;
import com.welvodor.breader.bookshelf.R;
import com.welvodor.breader.bookshelf.model.BannerRecommendModel;
import com.welvodor.breader.bookshelf.model.BookshelfPushRecommendModel;
import com.welvodor.breader.bookshelf.model.BookshelfRecommendModel;
import com.welvodor.breader.bookshelf.model.NoticeModel;
import com.welvodor.breader.bookshelf.request.BannerRecommendRequest;
import com.welvodor.breader.bookshelf.request.BookIdsSyncRequest;
import com.welvodor.breader.bookshelf.request.NoticeRequest;
import com.welvodor.breader.bookshelf.request.PushRecommendRequest;
import com.welvodor.breader.bookshelf.request.RecommendBooksRequest;
import com.welvodor.breader.bookshelf.view.adapter.SelectionStateListener;
import com.welvodor.breader.bookshelf.view.bannerview.BKExpandableBannerView;
import com.welvodor.breader.bookshelf.view.drag.BKShelfDragHelperCallback;
import com.welvodor.breader.bookshelf.view.notice.NoticeClickCallback;
import com.welvodor.breader.bookshelf.view.notice.NoticeView;
import com.welvodor.breader.bookshelf.view.widget.OpenBookView;
import com.welvodor.breader.bookview.history.ReadHistoryManager;
import com.welvodor.breader.commonlib.InteractADActivity;
import com.welvodor.breader.commonlib.ad.NativeAdManager;
import com.welvodor.breader.commonlib.ad.request.LuckyPrizeRequest;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigManager;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.InteractBean;
import com.welvodor.breader.commonlib.advertisement.ui.AdListFragment;
import com.welvodor.breader.commonlib.bus.AdInitFinishEvent;
import com.welvodor.breader.commonlib.bus.AppConfigArrivedEvent;
import com.welvodor.breader.commonlib.bus.BindPhoneBottomEntranceShowEvent;
import com.welvodor.breader.commonlib.bus.BindPhoneGuideEvent;
import com.welvodor.breader.commonlib.bus.ClassifyOrVideoGuideEvent;
import com.welvodor.breader.commonlib.bus.InteractEvent;
import com.welvodor.breader.commonlib.bus.LuckyPrizeRefreshEvent;
import com.welvodor.breader.commonlib.bus.SearchRecommendWordsArrivedEvent;
import com.welvodor.breader.commonlib.bus.SwitchAccountEvent;
import com.welvodor.breader.commonlib.external.AppState;
import com.welvodor.breader.commonlib.external.ExternalConfig;
import com.welvodor.breader.commonlib.external.FeatureConfig;
import com.welvodor.breader.commonlib.helper.SearchHotWordsHelper;
import com.welvodor.breader.commonlib.model.LuckyPrizeInfo;
import com.welvodor.breader.commonlib.model.SearchHotModel;
import com.welvodor.breader.commonlib.model.read.BookInfo;
import com.welvodor.breader.commonlib.router.BreaderRouter;
import com.welvodor.breader.commonlib.request.SwitchAccountRequest;
import com.welvodor.breader.commonlib.statistics.StatisticsTracker;
import com.welvodor.breader.commonlib.statistics.NoticeStatistics;
import com.welvodor.breader.commonlib.view.indicator.LazyFragment;
import com.welvodor.breader.commonlib.view.widget.MarqueeFlipper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class ModifyNewBookshelfFragment extends LazyFragment implements View.OnClickListener {
    /**
     * Static handler shared by every instance of the fragment, bound to the looper of the thread
     * that initializes the class; here it only delays the start of the icon scale animation.
     */
    private static Handler mainHandler = new Handler();
    private TextView selectAllButton;
    private TextView submitButton;
    ScrollView scrollView;
    RecyclerView recyclerView;
    private ModifyBKBookshelfAdapter adapter;
    private List<BookInfo> bookshelfBooks;
    private View bottomDeleteLayout;
    private TextView bottomDeleteButton;
    private ImageView signIcon;
    private ImageView bindPhoneIcon;
    private BKExpandableBannerView bannerView;
    /**
     * Starts true so the first expandBanner call can run; expandBanner and collapseBanner each
     * return early when the banner is already in the target state, then flip this flag before
     * animating.
     */
    private boolean isBannerCollapsed = true;
    private View maskView;
    private View actionBarLayout;
    private View historyButton;
    private BookshelfRecommendModel recommendModel;
    /**
     * True between onResumeLazy and onPauseLazy; together with the user visible hint it decides
     * whether banner data is requested and whether a delayed first banner expand still runs.
     */
    private boolean isBookshelfVisible;
    /**
     * Page number sent with the next recommendation request; it rises by one after each non-empty
     * page and falls back to 1 after an empty one, e.g. 2 → 3 → empty → 1.
     */
    private int recommendPage = 2;
    private MarqueeFlipper searchFlipper;
    /**
     * Upper bound on how many hot search words refreshSearchWords hands to the marquee flipper.
     */
    private int searchWordCount = 3;
    /**
     * Set at the end of onCreateViewLazy, after searchFlipper is looked up; refreshSearchWords
     * does nothing until then, which covers word events that arrive before the view exists.
     */
    private boolean recommendWordsReady;
    private boolean pendingRefresh;
    /**
     * Per-instance handler for the one-second delayed lucky prize request and the half-second
     * delayed first banner expand.
     */
    private Handler delayHandler = new Handler();
    private NoticeView noticeView;
    /**
     * Size of the notice list from the last successful notice request; expandBanner shows the
     * notice view only when this is above zero.
     */
    private int noticeCount = 0;

    /**
     * The latest pulse animation made by startIconScaleAnimation; pause, hide and view destruction
     * cancel it through this field.
     */
    private ScaleAnimation iconAnimation;

    /**
     * 规避快速多次点击
     */
    private long lastRewardClickTime;

    //签到view
    private View rewardAdLayout;
    private ImageView rewardAdIcon;
    private TextView rewardAdTimeDown;
    private TextView rewardAdDesc;

    //智客广告
    private RelativeLayout zhikeAdLayout;
    private FrameLayout zhikeAdContainer;
    private ImageView zhikeAdIcon;
    private ImageView zhikeAdCloseIcon;

    //绑定手机的view
    private RelativeLayout bindPhoneLayout;

    /**
     * 顶部分割线
     */
    private View topLineView;

    /**
     * 绑定手机号引导文案
     */
    private TextView bindPhoneText;
    /**
     * 绑定手机号按钮
     */
    private TextView bindPhoneButton;

    /**
     * 是否通过返回键退出编辑状态
     */
    private boolean isExitingEditMode;
    /**
     * Updated by BindPhoneGuideEvent; checkBindPhoneGuide shows the bind-phone layout only while
     * this is true and binding is needed.
     */
    private boolean isBindPhoneGuideEnabled = true;
    /**
     * 互动广告入口
     */
    private ImageView interactIcon;
    /**
     * The single interactive ad taken from the config list by refreshInteractIcon; a tap on the
     * icon uses it once and then clears it.
     */
    private InteractBean interactBean;

    /**
     * The guide event most recently posted by checkBindPhoneGuide, telling other receivers whether
     * the classify or video guide may show.
     */
    private ClassifyOrVideoGuideEvent classifyGuideEvent;

    /**
     * Reports the shelf as visible only when the fragment is both the user-visible page and
     * resumed.
     */
    public boolean isBookShelfVisiable() {
        return getUserVisibleHint() && isBookshelfVisible;
    }

    /**
     * Callbacks from the adapter, routed back into the fragment's edit-state handling,
     * recommendation paging and navigation.
     */
    private ModifyBKBookshelfAdapter.OnShelfItemListener shelfItemListener = new ModifyBKBookshelfAdapter.OnShelfItemListener() {
        @Override
        public void onEmpty() {
            // The adapter reports that no shelf items remain, so edit mode is left because there
            // is nothing left to edit.
            exitEditState();
        }

        @Override
        public void onItemClick(View mView, int mCurPosition) {
            // After 600 ms the outer ScrollView returns to the top and the clicked book is moved
            // to the first book slot, e.g. a click on adapter position 4 moves book index 3 to
            // index 0.
            mView.postDelayed(new Runnable() { // 延迟调用
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, 0);
                    adapter.onSwitchMove(mCurPosition - 1, 0); // row 0 is the header
                }
            }, 600L);
        }

        @Override
        public void onLongDrag(View mView, int mCurPosition) {
            // A long press that starts a drag puts the whole screen into edit state.
            enterEditState();
        }

        @Override
        public void onBookshelfRecommendRefresh() {
            // The adapter's refresh button in the recommendation area loads the next
            // recommendation page.
            requestRecommendBooks();
        }

        @Override
        public void onBookshelfRecommendItemClick(BookInfo mItem) {
            BreaderRouter.startBookDetailActivity(mItem.getBookId(), "bookshelf", "bookShelf,B10");
        }

        @Override
        public void onLeadToStore() {
            BreaderRouter.startBookStoreFragment();
        }

        @Override
        public void onLeadToHistory() {
            BreaderRouter.startHistoryActivity("bookShelf");
        }
    };
    /**
     * Opens the notice's URL through the router scheme handler and records the click with the "A1"
     * position tag.
     */
    public NoticeClickCallback mCallback = new NoticeClickCallback() {
        @Override
        public void onNoticeClick(String url) {
            BreaderRouter.navigationBreaderScheme(url, "");
            NoticeStatistics.onNoticeClickEvent(url.toString(), "A1");

        }
    };

    /**
     * The adapter reports selection changes made by tapping items; the top button text is kept as
     * the opposite action, "取消" when everything is selected and "全选" otherwise, which onClick
     * reads to decide what the next tap does.
     */
    private SelectionStateListener editModeListener = new SelectionStateListener() {
        @Override
        public void allSelect() {
            if (selectAllButton != null) {
                selectAllButton.setText("取消");
            }
        }

        @Override
        public void unSelect() {
            if (selectAllButton != null) {
                selectAllButton.setText("全选");
            }
        }
    };

    /**
     * The mask covers the screen while the banner is expanded; tapping it makes onClick collapse
     * the banner, and onCollapse then removes the mask.
     */
    private BKExpandableBannerView.OnExpandListener bannerExpandListener = new BKExpandableBannerView.OnExpandListener() {
        @Override
        public void onExpand() {
            maskView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onCollapse() {
            maskView.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.temp_new_bk_bookshelf_fragment);
        View contentView = getContentView();
        bannerView = getContentView().findViewById(R.id.bookshelf_banner_view);
        bannerView.setExpandListener(bannerExpandListener);
        // The banner stays hidden until expandBanner's animation start shows it, which only
        // happens once banner data has arrived.
        bannerView.setVisibility(View.GONE);
        selectAllButton = contentView.findViewById(R.id.shelf_selectall);
        selectAllButton.setOnClickListener(this);
        submitButton = contentView.findViewById(R.id.shelf_submit);
        submitButton.setOnClickListener(this);
        bottomDeleteLayout = contentView.findViewById(R.id.home_bottom_delete_lay);
        bottomDeleteButton = contentView.findViewById(R.id.home_bottom_tv_btn);
        bottomDeleteButton.setOnClickListener(this);
        scrollView = contentView.findViewById(R.id.scrollView);
        recyclerView = contentView.findViewById(R.id.recycleView);
        noticeView = contentView.findViewById(R.id.bookshelf_notice);
        rewardAdLayout = contentView.findViewById(R.id.shelf_ad_reward);
        rewardAdIcon = contentView.findViewById(R.id.shelf_ad_icon);
        rewardAdTimeDown = contentView.findViewById(R.id.shelf_ad_time_down);
        rewardAdDesc = contentView.findViewById(R.id.shelf_ad_desc);
        zhikeAdLayout = contentView.findViewById(R.id.shelf_ad_zhike);
        zhikeAdContainer = contentView.findViewById(R.id.fl_ad_zhike);
        zhikeAdIcon = contentView.findViewById(R.id.shelf_ad_zhike_icon);
        zhikeAdCloseIcon = contentView.findViewById(R.id.shelf_ad_zhike_icon_close);
        // Closing the corner ad hides its container and stores today's date; showZhikeAd compares
        // against this stored date and skips the ad for the rest of that day.
        zhikeAdCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                zhikeAdContainer.setVisibility(View.GONE);
                PreferenceUtils.setPreferences("closeZhikeKey", CommonUtils.getCurrentDate());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // When feature config disables ad close buttons, the close icon is removed and the corner
        // ad can't be dismissed.
        if (!FeatureConfig.getInstance().isAdCloseButtonEnable()) {
            zhikeAdCloseIcon.setVisibility(View.GONE);
        }
        // Three-column grid with its own vertical scrolling turned off, so the RecyclerView lays
        // out at full height and the outer ScrollView does all scrolling.
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
        // View types 1, 8 and 3 take one column, three cells to a row; every other type, such as
        // the header or recommendation blocks, spans all three columns.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                int viewType = adapter.getItemViewType(i);
                if (viewType == 1 || viewType == 8 || viewType == 3) {
                    return 1;
                } else {
                    return 3;
                }
            }
        });
        // Keeps a list that is already loaded; otherwise the adapter starts with an empty list
        // until loadShelfBooks returns.
        if (bookshelfBooks == null) {
            bookshelfBooks = new ArrayList<>();
        }
        recyclerView.setLayoutManager(manager);
        // The touch helper is attached to the grid and also handed to the adapter, so the adapter
        // can start drags for reordering shelf items.
        BKShelfDragHelperCallback dragHelperCallback = new BKShelfDragHelperCallback();
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragHelperCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        adapter = new ModifyBKBookshelfAdapter(getActivity(), itemTouchHelper, editModeListener);
        // The header occupies adapter position 0, which is why book positions are shifted by one
        // elsewhere.
        adapter.setHeaderView(createTopLineView());
        recyclerView.setAdapter(adapter);
        adapter.setNormalList(bookshelfBooks);
        adapter.setOnShelfItemListener(shelfItemListener);
        signIcon = contentView.findViewById(R.id.shelf_sign_iv);
        signIcon.setVisibility(View.GONE);
        signIcon.setOnClickListener(this);
        bindPhoneIcon = contentView.findViewById(R.id.bottom_bind_phone_iv);
        bindPhoneIcon.setOnClickListener(this);
        maskView = contentView.findViewById(R.id.mask_view);
        maskView.setOnClickListener(this);
        actionBarLayout = contentView.findViewById(R.id.actionbar_layout);
        historyButton = contentView.findViewById(R.id.actionbar_history_btn);
        historyButton.setOnClickListener(this);
        contentView.findViewById(R.id.actionbar_search_layout).setOnClickListener(this);

        interactIcon = contentView.findViewById(R.id.bottom_interact_iv);
        interactIcon.setOnClickListener(this);
        // 搜索词
        searchFlipper = contentView.findViewById(R.id.search_viewFlipper);
        //推送推荐书籍到书架
        requestPushRecommendBooks();
        // searchFlipper is bound by now, so search-word refreshes may run from here on.
        recommendWordsReady = true;
        if (pendingRefresh) {
            pendingRefresh = false;
        }
        AdConfigManager.isGlobalAdAvailable();

        // 绑定手机号引导位置
        bindPhoneLayout = contentView.findViewById(R.id.bookshelf_bind_phone_ral);
        bindPhoneText = contentView.findViewById(R.id.bookshelf_bind_phone_tv);
        bindPhoneButton = contentView.findViewById(R.id.bookshelf_bind_phone_btn);
        // The bind-phone layout fields stay null until this point, and checkBindPhoneGuide returns
        // early while they are null.
        bindPhoneButton.setOnClickListener(this);
    }

    /**
     * 推送推荐书籍到书架
     */
    private void requestPushRecommendBooks() {
        // For each non-null pushed book, a fresh BookInfo carrying only id, name, serial flag,
        // chapter count, cover, current time and the recommend flag is added to shelf history. The
        // shelf is reloaded from the completion callback of the last list index, e.g. with 3 books
        // the reload follows index 2's add. Failures are ignored.
        new PushRecommendRequest(getActivity(), new HttpCallback() {
            @Override
            public void success(Object model) {
                BookshelfPushRecommendModel mData = (BookshelfPushRecommendModel) model;
                // A null model or an empty list leaves the shelf untouched.
                if ((mData == null) || (mData.bookInfoList.size() == 0)) {
                    return;
                }
                final int bookNum = mData.bookInfoList.size();
                for (int i = 0; i < bookNum; i++) {
                    final BookInfo bookInfo = mData.bookInfoList.get(i);
                    if (bookInfo != null) {
                        BookInfo currentBook = new BookInfo();
                        currentBook.setBookId(bookInfo.bookId);
                        currentBook.setBookName(bookInfo.bookName);
                        currentBook.setSerial(bookInfo.isSerial);
                        currentBook.setChapterTotalNum(bookInfo.chapterTotalNum);
                        currentBook.setBookCoverUrl(bookInfo.bookCoverUrl);
                        currentBook.setTime(CommonUtils.getCurrentDateTime());
                        currentBook.setRecommendToBookshelf(true);
                        final int index = i;
                        ReadHistoryManager.getInstance().addShelfHistory(currentBook, new ReadHistoryManager.ResultCallback() {
                            @Override
                            public void finish(Object obj) {
                                // 最后一本加入后刷新书架
                                if (index == bookNum - 1) {
                                    loadShelfBooks();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void fail(String msg) {

            }
        });

    }

    /**
     * 刷新签到view
     * @param prizeInfo
     */
    private void refreshRewardView(LuckyPrizeInfo prizeInfo) {
        // Returns while the reward views are not bound; a null prize hides the whole reward entry.
        if (rewardAdLayout == null || rewardAdIcon == null || rewardAdTimeDown == null || rewardAdDesc == null) {
            return;
        }
        if (prizeInfo == null) {
            rewardAdLayout.setVisibility(View.GONE);
            return;
        }
        rewardAdLayout.setVisibility(View.VISIBLE);
        // Status 1 or 2 hides the countdown and shows the prize title; for any other status the
        // method returns right after making the layout visible, leaving its earlier contents in
        // place.
        if (prizeInfo.status == 1 || prizeInfo.status == 2) {
            rewardAdTimeDown.setVisibility(View.GONE);
            rewardAdDesc.setText(prizeInfo.title);
        } else {
            return;
        }

        // Without a prize image URL the entry is hidden, and no exposure event or click handler is
        // set.
        if (TextUtils.isEmpty(prizeInfo.obtainImg)) {
            rewardAdLayout.setVisibility(View.GONE);
            return;
        }
        StatisticsTracker.onEvent(AppContextHolder.globalContext, "BOOKSHELF_REWARD_AD_EXPOSURE"); // 签到任务广告暴露数
        // DiskCacheStrategy.DATA keeps the downloaded original image on disk, so repeated
        // refreshes can reuse it.
        Glide.with(this).load(prizeInfo.obtainImg).diskCacheStrategy(DiskCacheStrategy.DATA).into(rewardAdIcon);
        startIconScaleAnimation(rewardAdIcon);
        //添加点击事件
        rewardAdIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Taps within 3000 ms of the last accepted tap are dropped, e.g. a second tap
                // after 1200 ms is ignored; only accepted taps move the timestamp.
                if (System.currentTimeMillis() - lastRewardClickTime < 3000) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                lastRewardClickTime = System.currentTimeMillis();
                StatisticsTracker.onEvent(AppContextHolder.globalContext, "BOOKSHELF_REWARD_AD_CLICK"); // 签到任务广告点击量
                AdListFragment adListDialog = AdListFragment.newInstance(false, false);
                adListDialog.setOpenSource("SOURCE_BOOK_SHELF");
                // Shows the ad-list dialog through the host activity's platform FragmentManager
                // under a fixed tag.
                adListDialog.show(getActivity().getFragmentManager(), "bookshelf_ad_list");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 配置广告scale动画，凸显广告icon
     * @param iconView
     */
    private void startIconScaleAnimation(final ImageView iconView) {
        // Replaces iconAnimation with a new pulse: it scales 1.0 to 1.2 about the view centre for
        // 500 ms, then reverses, forever, so one full pulse takes one second.
        if (iconView == null) {
            return;
        }
        iconAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f); // 大小缩放动画
        iconAnimation.setDuration(500);
        iconAnimation.setRepeatMode(Animation.REVERSE);
        iconAnimation.setRepeatCount(Animation.INFINITE);

        // The start is posted 100 ms later; the run method rechecks the field because
        // onDestroyViewLazy may cancel and null it in the meantime.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (iconView != null && iconAnimation != null) {
                    iconView.startAnimation(iconAnimation);
                }
            }
        }, 100);
    }

    /**
     * 取出一条互动广告并决定是否展示入口
     */
    private void refreshInteractIcon() {
        // With at least one configured interactive ad, the icon is shown and the first bean is
        // taken out of the returned list; with none, the icon is hidden.
        List<InteractBean> beans = AdConfigManager.getAdInteractList();
        if (beans.size() > 0 && interactIcon != null) {
            interactIcon.setVisibility(View.VISIBLE);
            interactBean = beans.remove(0);
            if (interactBean != null) {
                // Loaded with no memory or disk cache, so each refresh fetches the image again;
                // bitmap drawables are set as a bitmap and other drawables directly, and any
                // exception is reported as a statistics event instead of being thrown.
                Glide.with(getContext()).load(interactBean.imgUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        try {
                            if (resource instanceof BitmapDrawable) {
                                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                interactIcon.setImageBitmap(bitmap);
                            } else {
                                interactIcon.setImageDrawable(resource);
                            }
                        } catch (Exception e) {
                            StatisticsTracker.onEvent(AppContextHolder.globalContext, "GLIDE_LOAD_BITMAP_EXCEPTION", "exception", e.getMessage());
                        }
                    }
                });
                StatisticsTracker.onEvent(getActivity(), "AD_INTERACT_SHOW");
            }
        } else {
            if (interactIcon != null) {
                interactIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 不在编辑状态
     */
    private void exitEditState() {
        // Restores the normal screen: action bar back, edit controls hidden, select label reset to
        // select-all, grid minimum height dropped and banner expanded. onResumeLazy calls it too,
        // so edit mode never survives a resume.
        actionBarLayout.setVisibility(View.VISIBLE);
        selectAllButton.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        bottomDeleteLayout.setVisibility(View.GONE);
        if (scrollView != null && selectAllButton != null) {
            if (!TextUtils.isEmpty(selectAllButton.getText()) && selectAllButton.getText().equals("取消")) {
                selectAllButton.setText("全选");
            }
        }
        // Undoes the screen-height minimum set by enterEditState.
        recyclerView.setMinimumHeight(0);
        // expandBanner only animates when the banner is collapsed, the fragment is attached and
        // banner data exists; otherwise this is a no-op.
        expandBanner();
    }

    /**
     * 编辑状态
     */
    private void enterEditState() {
        // INVISIBLE instead of GONE keeps the action bar's space, so the grid below doesn't shift
        // while edit buttons take its place.
        actionBarLayout.setVisibility(View.INVISIBLE);
        selectAllButton.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);
        bottomDeleteLayout.setVisibility(View.VISIBLE);
        // Forces the grid to at least screen height during editing, so dragging has room even on a
        // short shelf.
        recyclerView.setMinimumHeight(CommonUtils.getScreenHeight());
        // Collapsing also removes all ads from the adapter at animation start, so edit mode works
        // on books only.
        collapseBanner();
    }

    private View createTopLineView() {
        // Inflated without a parent; the adapter shows it as the row-spanning header at position
        // 0.
        topLineView = LayoutInflater.from(getActivity()).inflate(R.layout.item_bk_shelf_top_line, null);
        return topLineView;
    }

    /**
     * 请求签到奖励信息
     */
    private void requestLuckyPrize() {
        // Runs only for the unlimited group with the lucky-prize feature on; the request is sent
        // one second later and its result goes to refreshRewardView, while failures are ignored.
        // Several triggers (resume, visibility, config and prize events) can each schedule a
        // request.
        if (!ExternalConfig.getInstance().isUnlimitedGroup()) {
            return;
        }
        if (FeatureConfig.getInstance().isPacketLuckyPrizeEnable()) {
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new LuckyPrizeRequest(getActivity(), new HttpCallback() {
                        @Override
                        public void success(Object model) {
                            LuckyPrizeInfo prizeInfo = (LuckyPrizeInfo) model;
                            refreshRewardView(prizeInfo);
                        }

                        @Override
                        public void fail(String msg) {
                        }
                    });
                }
            }, 1000);
        }
    }

    /**
     * 刷新搜索词
     */
    private void refreshSearchWords() {
        // Shows at most searchWordCount hot words, e.g. 5 available words become subList(0, 3) and
        // 2 words are used as they are; a null or empty list leaves the flipper unchanged.
        if (!recommendWordsReady) {
            return;
        }

        ArrayList<SearchHotModel.HotSearchBook> words = SearchHotWordsHelper.getInstance().getRecommendWords();
        if (words != null && words.size() > 0) {
            int listLen = words.size() > searchWordCount ? searchWordCount : words.size();
            List<SearchHotModel.HotSearchBook> hotWordList = words.subList(0, listLen);
            searchFlipper.initViewFlipper(hotWordList);
        }
    }

    /**
     * 智客广告入口，关闭后当日不再显示
     */
    private void showZhikeAd() {

        //当天已关闭则不展示
        final String currentDate = CommonUtils.getCurrentDate();
        // When the stored close date equals today, the method returns without touching the
        // container's current visibility.
        String closeDate = PreferenceUtils.getPreferences("closeZhikeKey");
        if (currentDate.equals(closeDate)) {
            return;
        }

        // Bails out while the corner-ad views are unbound, e.g. when an ad event arrives before
        // the view is created.
        if (zhikeAdLayout == null || zhikeAdContainer == null || zhikeAdIcon == null || zhikeAdCloseIcon == null) {
            return;
        }
        final AdConfigModel.AdPosItem posItem = AdConfigManager.getAvailableAdPosItemAndSupplement(70);

        // A missing position item, missing operation info, or an empty picture or scheme each hide
        // the container, so only a complete ad is shown.
        if (posItem == null) {
            zhikeAdContainer.setVisibility(View.GONE);
            return;
        }
        if (posItem.opAdInfo == null) {
            zhikeAdContainer.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(posItem.opAdInfo.pic) || TextUtils.isEmpty(posItem.opAdInfo.scheme)) {
            zhikeAdContainer.setVisibility(View.GONE);
            return;
        }

        // A complete ad is shown, loaded and counted as an exposure; its click logs a click and
        // opens the ad's scheme through the router.
        zhikeAdContainer.setVisibility(View.VISIBLE);
        Glide.with(getActivity()).load(posItem.opAdInfo.pic).into(zhikeAdIcon);
        NativeAdManager.adStatistics("SHELF_CORNER_ZHIKE_EXPOSURE", posItem);
        zhikeAdIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                NativeAdManager.adStatistics("SHELF_CORNER_ZHIKE_CLICK", posItem);
                BreaderRouter.navigationBreaderScheme(posItem.opAdInfo.scheme, "");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 获取书架banner数据
     */
    private void requestBannerRecommend() {
        // Requests banner data only while the shelf is visible and resumed.
        if (getUserVisibleHint() && isBookshelfVisible) {
            new BannerRecommendRequest(getActivity(), new HttpCallback() {
                @Override
                public void success(Object model) {
                    // On the first data for this banner view, the expand is scheduled 500 ms later
                    // and rechecks visibility because the user may have left. The model is set
                    // right after scheduling, so expandBanner's null-model check passes when the
                    // runnable fires.
                    if(bannerView.getBannerRecommendModel() == null){
                        //首次拿到banner数据，延迟展开banner区域
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isBookshelfVisible) {
                                    return;
                                }
                                expandBanner();
                            }
                        }, 500);
                    }
                    bannerView.setRecommendModel((BannerRecommendModel) model);
                }

                @Override
                public void fail(String msg) {
                    // A failed banner request shows a toast with the server message.
                    CommonUtils.showToast("请求banner失败：" + msg, true);
                }
            });
        }
    }

    /**
     * 刷新推荐区数据
     */
    private void requestRecommendBooks() {
        // Requests the current recommendPage: an empty or null result resets the page to 1 and
        // only redraws, while a non-empty one advances the page and gives the model to the
        // adapter. For example, page 2 with books makes the next request ask for page 3.
        new RecommendBooksRequest(getActivity(), recommendPage, new HttpCallback() {
            @Override
            public void success(Object object) {
                recommendModel = (BookshelfRecommendModel) object;
                // recommendModel is replaced even by a null or empty result, so the next
                // empty-shelf load will request again instead of reusing it.
                if (recommendModel == null || recommendModel.bookInfoList.isEmpty()) {
                    recommendPage = 1;
                    adapter.notifyDataSetChanged();
                } else {
                    recommendPage++;
                    adapter.setBookshelfRecommendModel(recommendModel);
                }
            }

            @Override
            public void fail(String msg) {
                // On failure the adapter redraws with its existing data and the error message is
                // toasted.
                adapter.notifyDataSetChanged();
                CommonUtils.showToast(msg, false);
            }
        });
    }

    /**
     * 获取公告
     */
    private void requestNotice() {
        new NoticeRequest(getActivity(), new HttpCallback() {
            @Override
            public void success(Object model) {
                // noticeCount follows every successful response; the view is only shown and filled
                // when there is at least one notice and is never hidden here.
                final NoticeModel mNoticeModel = (NoticeModel) model;
                noticeCount = mNoticeModel.noticeInfoList.size();
                if (noticeCount > 0 && noticeView != null) {
                    noticeView.setVisibility(View.VISIBLE);
                    noticeView.setDataAndCallback(mNoticeModel, mCallback);
                }

            }

            @Override
            public void fail(String msg) {
            }
        });
    }

    /**
     * 从数据库读取书架书籍
     */
    private void loadShelfBooks() {
        // Reads shelf books asynchronously from the history store; a null result changes nothing.
        ReadHistoryManager.getInstance().getTableBookInfos(new ReadHistoryManager.ResultCallback() {
            @Override
            public void finish(Object bookInfos) {
                if (bookInfos != null) {
                    bookshelfBooks = (List<BookInfo>) bookInfos;
                    // With books present, the list goes to the adapter and both shelf ad slots are
                    // fetched.
                    if (bookshelfBooks != null && bookshelfBooks.size() > 0) {
                        adapter.setNormalList(bookshelfBooks);
                        if (adapter != null) {
                            // 拉取书架广告
                            adapter.fetchBookshelfAd();
                            adapter.fetchBookshelfMiddleAd();
                        }
                    } else {//书架为空时只展示推荐区
                        // An empty shelf shows only the recommendation area: the cached model is
                        // reused unless it is missing, empty, or a forced refresh was requested,
                        // and the force flag is cleared once it is used.
                        adapter.setNormalList(bookshelfBooks);
                        if (recommendModel == null || recommendModel.bookInfoList.isEmpty() || AppState.sForceRefreshBookshelfRecommend) {
                            AppState.sForceRefreshBookshelfRecommend = false;
                            requestRecommendBooks();
                        } else {
                            adapter.setBookshelfRecommendModel(recommendModel);
                        }
                    }
                }
            }
        });
    }

    /**
     * 判断是否需要绑定手机号
     */
    private void checkBindPhoneGuide() {
        // Acts only when bookshelf bind-phone state is 1 and the layout is bound.
        if (FeatureConfig.getInstance().getOpenBindPhoneForBookShelfState() != 1) {
            return;
        }
        if (bindPhoneLayout == null) {
            return;
        }

        // Showing the bind-phone layout posts a guide event with false so receivers keep the
        // classify or video guide hidden; the other branch posts true and hides the layout, so the
        // two guides never show together from here.
        if (AppState.needBindPhone() && isBindPhoneGuideEnabled) {
            bindPhoneLayout.setVisibility(View.VISIBLE);
            classifyGuideEvent = new ClassifyOrVideoGuideEvent();
            classifyGuideEvent.setShowClassifyOrVideo(false);
            EventBus.getDefault().post(classifyGuideEvent);

            String bindPhoneContent = FeatureConfig.getInstance().getBindPhoneForBookShelfContent();
            // Uses the server-configured guide text when present, else the bundled string
            // resource.
            if (!TextUtils.isEmpty(bindPhoneContent)) {
                bindPhoneText.setText(bindPhoneContent);
            } else {
                bindPhoneText.setText(R.string.bookshelf_bind_phone_text);
            }
            StatisticsTracker.onEvent(getActivity(), "BOOKSHELF_BIND_PHONE_GUIDE_SHOW");
        } else {
            //不显示手机号布局
            classifyGuideEvent = new ClassifyOrVideoGuideEvent();
            classifyGuideEvent.setShowClassifyOrVideo(true);
            EventBus.getDefault().post(classifyGuideEvent);

            bindPhoneLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 收起banner区域（动画）
     */
    private void collapseBanner() {
        // The flag is set before animating, so repeated calls during the 400 ms animation return
        // at once.
        if (isBannerCollapsed) {
            return;
        }
        isBannerCollapsed = true;
        // Banner auto-scroll, indicator and notice flipping stop first, since both areas are about
        // to be hidden.
        bannerView.stopAutoScroll();
        bannerView.hideIndicator();
        noticeView.stopFlip();
        final View contentView = getContentView().findViewById(R.id.bookshelf_content_layout);
        ObjectAnimator translationX = new ObjectAnimator();
        // The X animator runs from 0 to 0, so only the Y animator moves the content up by the
        // banner-plus-notice height.
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(contentView, "translationX", new float[] {0, 0});
        translationX = translationXAnimator;
        ObjectAnimator translationY = new ObjectAnimator();
        translationY = ObjectAnimator.ofFloat(contentView, "translationY",
                new float[] {0, -getResources().getDimensionPixelOffset(R.dimen.expandable_banner_notice_hight)});
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (adapter != null) {
                    // All ads leave the adapter as the collapse starts, matching edit mode's
                    // book-only grid.
                    adapter.deleteAllAd();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Translation is reset in the same step that makes banner and notice GONE, so the
                // layout closes the gap and the content stays where the animation left it.
                contentView.setTranslationY(0);
                bannerView.setVisibility(View.GONE);
                noticeView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animationSet.playTogether(translationX, translationY);
        animationSet.setDuration(400);
        animationSet.start();
    }

    /**
     * 展开banner区域（动画）
     */
    private void expandBanner() {
        // Expands only from the collapsed state, with an attached activity and banner data
        // present; any failed check leaves isBannerCollapsed unchanged so a later call can retry.
        if (!isBannerCollapsed) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        if (bannerView.getBannerRecommendModel() == null) {
            return;
        }

        // The flag flips before animating, so a second call during the 400 ms slide does nothing.
        isBannerCollapsed = false;
        final View contentView = getContentView().findViewById(R.id.bookshelf_content_layout);
        ObjectAnimator translationX = new ObjectAnimator();
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(contentView, "translationX", new float[] {0, 0});
        translationX = translationXAnimator;
        ObjectAnimator translationY = new ObjectAnimator();
        // Content starts shifted up by the banner-plus-notice height and slides down to 0 as the
        // banner appears above it.
        translationY = ObjectAnimator.ofFloat(contentView, "translationY",
                new float[] {-getResources().getDimensionPixelOffset(R.dimen.expandable_banner_notice_hight), 0});
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The banner is shown only when AppState allows the shelf banner, and the notice
                // only when the last request returned notices.
                if (AppState.getShowShelf()) {
                    bannerView.setVisibility(View.VISIBLE);
                }
                if (noticeCount > 0) {
                    noticeView.setVisibility(View.VISIBLE);
                }
                bannerView.setVisibility(AppState.getShowShelf() ? View.VISIBLE : View
                        .GONE);


            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bannerView.startAutoScroll();
                bannerView.showIndicator();
                noticeView.startFlip();
                // Ads are fetched once the slide ends, except when edit mode was left with the
                // back key; in that case onBackPressed's shelf reload fetches them when books
                // remain.
                if (adapter != null && !isExitingEditMode) {
                    // 拉取书架广告
                    adapter.fetchBookshelfAd();
                    adapter.fetchBookshelfMiddleAd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animationSet.playTogether(translationX, translationY);
        animationSet.setDuration(400);
        animationSet.start();
    }

    /**
     * 书架转跳相关事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Clicks arriving while the host activity is gone or finishing are ignored.
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        int viewID = v.getId();
        if (v.getId() == R.id.shelf_selectall) {
            // Decides by the current label: "全选" selects everything and switches the label to
            // "取消"; any other label unselects everything and resets it.
            if (!TextUtils.isEmpty(selectAllButton.getText()) && selectAllButton.getText().equals("全选")) {
                selectAllButton.setText("取消");
                if (adapter != null) {
                    adapter.selectAll();
                }
            } else {
                selectAllButton.setText("全选");
                if (adapter != null) {
                    adapter.unSelectAll();
                }
            }

        } else if (v.getId() == R.id.shelf_submit) {
            if (adapter != null) {
                adapter.finishEditMode();
            }
            // Leaving edit mode through the done button clears the back-key flag, so the banner
            // expand that follows fetches ads again.
            isExitingEditMode = false;
            exitEditState();
        } else if (v.getId() == R.id.home_bottom_tv_btn) {
            if (adapter != null) {
                adapter.deleteSelect();
            }

        } else if (v.getId() == R.id.shelf_sign_iv) {
            if(ExternalConfig.getInstance().isTaskSwitchOn()){
                BreaderRouter.startTaskFragment();
            }else{
                BreaderRouter.startSignActivity();
            }

        } else if (v.getId() == R.id.actionbar_history_btn) {
            BreaderRouter.startHistoryActivity("bookShelf");
        } else if (v.getId() == R.id.actionbar_search_layout) {
            // The word currently shown in the flipper becomes the search hint, or an empty string
            // when the flipper shows nothing.
            TextView tv = (TextView) searchFlipper.getCurrentView();
            BreaderRouter.startSearchActivity(tv == null ? "" : tv.getText().toString(), "bookShelf");
            MobclickAgent.onEvent(AppContextHolder.globalContext, "SEARCH_ENTRANCE_CLICK");

        } else if (v.getId() == R.id.mask_view) {
            // Collapses the expanded banner; the banner's onCollapse callback then hides this
            // mask.
            bannerView.startCollapseAnim();
        } else if (viewID == R.id.bottom_bind_phone_iv) {
            BreaderRouter.startBindPhoneActivity();
        }else if(viewID==R.id.bottom_interact_iv){
            // Opens the interactive ad page only for a bean with a non-empty URL; the bean is
            // cleared either way, so further taps do nothing until refreshInteractIcon supplies a
            // new one.
            if(interactBean != null && !TextUtils.isEmpty(interactBean.url)) {
                Intent intent = new Intent(getContext(), InteractADActivity.class);
                intent.putExtra("interactUrl", interactBean.url);
                if(interactBean.url != null){
                    getActivity().startActivity(intent);
                }
                StatisticsTracker.onEvent(getActivity(), "AD_INTERACT_CLICK");
            }
            interactBean = null;
        }else if (viewID == R.id.bookshelf_bind_phone_btn) {
            // 判断当前是否需要绑定手机
            boolean isNeedBindPhone = AppState.needBindPhone();
            if (isNeedBindPhone) {
                BreaderRouter.startBindPhoneActivity();
                StatisticsTracker.onEvent(getActivity(), "BOOKSHELF_BIND_PHONE_LOGIN_CLICK");
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Returns true when the back press was used to leave edit mode, and false to let the caller
     * handle it. The flag set here stops the banner expand from fetching ads, and the shelf reload
     * refreshes the list after any deletes or moves.
     */
    public boolean onBackPressed() {
        if (adapter != null && adapter.getShelfEdit()) {
            adapter.finishEditMode();
            isExitingEditMode = true;
            exitEditState();
            loadShelfBooks();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Removes the open-book overlay window still attached from opening a book, then releases
        // the notice view, the pulse animation and the marquee flipper.
        if (OpenBookView.sOpenedBookView != null) {
            OpenBookView.sOpenedBookView.removeWindowView();
        }
        if (noticeView != null) {
            noticeView.releaseResources();
        }

        if (iconAnimation != null) {
            iconAnimation.cancel();
            iconAnimation = null;
        }
        if (searchFlipper != null) {
            searchFlipper.release();
        }
    }

    @Override
    public void onPauseLazy() {
        super.onPauseLazy();
        // Marks the shelf hidden, which stops banner requests and pending first expands, and stops
        // the icon pulse.
        isBookshelfVisible = false;
        if (iconAnimation != null) {
            iconAnimation.cancel();
        }
    }

    @Override
    public void onResumeLazy() {
        super.onResumeLazy();
        // Marks the shelf visible before the refreshes below, since requestBannerRecommend and the
        // delayed banner expand check this flag.
        isBookshelfVisible = true;

        if (rewardAdLayout != null || rewardAdIcon != null || rewardAdTimeDown != null || rewardAdDesc != null) {
            requestLuckyPrize();
        }

        //启动智客的加载
        if (zhikeAdLayout != null && zhikeAdContainer != null && zhikeAdIcon != null && zhikeAdCloseIcon != null) {
            showZhikeAd();
        }

        // 从阅读器返回时播放合书动画
        if (OpenBookView.sOpenedBookView != null) {
            // When returning from the reader, the close-book animation aims at the screen position
            // of the history cover in the first grid child, or the second when the first position
            // is an ad. Without a child or that image view, it falls back to the untargeted close
            // animation.
            boolean isScroll = false;

            if (recyclerView.getChildCount() > 0) {
                View historyLayout = null;
                if (adapter.isFirstPositionAd()) {
                    historyLayout = recyclerView.getChildAt(1);
                } else {
                    historyLayout = recyclerView.getChildAt(0);
                }
                View imageView = historyLayout.findViewById(R.id.history_scroll_iv);
                if (imageView != null) {
                    int[] location = new int[2];
                    // Fills location with the view's x and y on screen in pixels.
                    imageView.getLocationOnScreen(location);
                    OpenBookView.sOpenedBookView.startCloseBookAnimation(location[0], location[1]);
                    isScroll = true;
                }
            }
            if (!isScroll) {
                OpenBookView.sOpenedBookView.startCloseBookAnimation();
            }
        }
        // Reloads books, leaves edit state, then requests banner, notices (when news is enabled),
        // search words and the bind-phone guide.
        loadShelfBooks();
        exitEditState();
        requestBannerRecommend();
        if (AppState.getShowNews()) {
            requestNotice();
        }
        refreshSearchWords();
        checkBindPhoneGuide();
    }

    /**
     * 可见性变化时刷新书架数据
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming the visible page it refreshes hot words without forcing, banner data, shelf
        // ads when books are loaded, the lucky prize, the corner ad and the bind-phone guide; on
        // being hidden it only stops the icon pulse.
        if (isVisibleToUser) {
            SearchHotWordsHelper.getInstance().request(getActivity(),false);
            requestBannerRecommend();
            if (adapter != null) {
                if (bookshelfBooks != null && bookshelfBooks.size() > 0) {
                    adapter.fetchBookshelfAd();
                    adapter.fetchBookshelfMiddleAd();
                }
            }
            requestLuckyPrize();
            //智客广告
            showZhikeAd();
            checkBindPhoneGuide();
        } else {
            if (iconAnimation != null) {
                iconAnimation.cancel();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered for the whole attached lifetime, so events may arrive before the view exists
        // or after it is destroyed; the handlers rely on their own null or ready checks.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecommendWordsEvent(SearchRecommendWordsArrivedEvent event) {
        // New recommended words refill the flipper, once the view is ready.
        refreshSearchWords();
    }

    /**
     * 互动广告event
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecommendInteractEvent(InteractEvent event){
        // Each interactive-ad event takes the next configured ad for the entry icon.
        refreshInteractIcon();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appConfigArrivedEvent(AppConfigArrivedEvent event) {
        // Arriving app config can change the group and feature flags that requestLuckyPrize
        // checks, so the prize is requested again.
        requestLuckyPrize();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adInitFinishEvent(AdInitFinishEvent event) {
        // Shows the corner ad after ad initialization, except when that initialization came from a
        // cached splash.
        if (!event.isCacheSplash) {
            showZhikeAd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhoneBottomEntranceShowEvent(BindPhoneBottomEntranceShowEvent event) {
    }

    /**
     * 书架切换用户
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchAccountUpdateBookEvent(SwitchAccountEvent event) {
        // Book IDs are captured before the account-switch request, and after it succeeds they are
        // synced for the new account; an empty shelf sends nothing.
        if (adapter != null) {
            final String bookIds = adapter.getCurrentBookIds();
            if (!TextUtils.isEmpty(bookIds)) {
                new SwitchAccountRequest(new HttpCallback() {
                    @Override
                    public void success(Object model) {
                        new BookIdsSyncRequest(bookIds);
                    }

                    @Override
                    public void fail(String msg) {
                    }
                });
            }
        }
    }

    /**
     * 根据事件控制绑定手机号引导的显示
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhoneGuideEventEvent(BindPhoneGuideEvent event) {
        // A disabled guide hides the layout at once; an enabled one waits for the next
        // checkBindPhoneGuide call to appear.
        isBindPhoneGuideEnabled = event.isShowBindPhoneState();
        if (!isBindPhoneGuideEnabled && bindPhoneLayout != null) {
            bindPhoneLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新幸运大奖
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLuckyPrizeRefresh(LuckyPrizeRefreshEvent event) {
        // Sticky, so an event posted before registration is still delivered once; the stored
        // chapter interval is reset to 0 and the prize info requested again.
        PreferenceUtils.setPreferences("KEY_SPECIAL_LUCKY_PRIZE_CHPTER_INTERNAL", 0);
        requestLuckyPrize();
    }

    /**
     * Item spacing for the grid: one-column types 1 and 2 get horizontal offsets chosen by column,
     * and all other types get a uniform margin.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacesItemDecoration(int space) {
            // The dp value is converted to pixels once, when the decoration is created.
            this.spacing = CommonUtils.dipToPixel(space);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int viewType = adapter.getItemViewType(position);
            if (viewType == 1 || viewType == 2) {
                // The column is the adapter position mod 3; the left/right offsets in spacing
                // units are 3/1, 2/2 and 1/3, so each cell gives up 4 units in total and all cells
                // keep equal width. With spacing 10 px, position 4 gives column 1 and 20 px on
                // each side.
                int column = position % 3;
                if (column == 0) {
                    outRect.left = spacing * 3;
                    outRect.right = spacing;
                } else if (column == 1) {
                    outRect.left = spacing * 2;
                    outRect.right = spacing * 2;
                } else if (column == 2) {
                    outRect.left = spacing;
                    outRect.right = spacing * 3;
                }
                outRect.bottom = 0;
                outRect.top = 0;
            } else {
                // Full-width rows get 3 spacing units on each side and 1 unit above and below.
                outRect.left = spacing * 3;
                outRect.right = spacing * 3;
                outRect.top = spacing;
                outRect.bottom = spacing;
            }
        }
    }
}
