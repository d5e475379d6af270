/*
 * Drives a RecyclerView bookshelf whose rows come from one shared list, bookList, which mixes book
 * entries with ad entries. In normal mode each entry becomes a book row or an ad row, followed by
 * one trailing go-to-store row; an empty list shows an empty view plus that store row. Edit mode
 * shows every entry as a book row with a checkbox. In that mode, long-press drags reorder entries
 * by rewriting their time stamps, and selected entries can be deleted. startEditMode must come
 * before finishEditMode, because finishing compares the book-id order with the snapshot taken at
 * the start and syncs it when it differs. Ads are fetched in a chain (first slot, then middle
 * slot), wrapped as flagged BookInfo entries, inserted into bookList at index 0 and 5, and
 * stripped again by deleteAllAd before the list is replaced.
 */
package com.welvodor.breader.bookshelf.view.temp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.colossus.common.utils.DateTimeUtils;
import com.colossus.common.utils.PreferenceUtils;
import com.welvodor.breader.bookshelf.R;
import com.welvodor.breader.bookshelf.request.BookIdsSyncRequest;
import com.welvodor.breader.bookshelf.request.BookshelfDeleteRequest;
import com.welvodor.breader.bookshelf.model.BookshelfRecommendModel;
import com.welvodor.breader.bookshelf.view.adapter.SelectionStateListener;
import com.welvodor.breader.bookshelf.view.drag.DragItemStateListener;
import com.welvodor.breader.bookshelf.view.drag.DraggableAdapter;
import com.welvodor.breader.bookshelf.view.widget.OpenBookView;
import com.welvodor.breader.bookview.history.ReadHistoryManager;
import com.welvodor.breader.commonlib.ad.NativeAdManager;
import com.welvodor.breader.commonlib.ad.nativead.AdPosNativeAd;
import com.welvodor.breader.commonlib.ad.callback.NativeAdFetchCallback;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigManager;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;
import com.welvodor.breader.commonlib.router.AppNavigator;
import com.welvodor.breader.commonlib.helper.AnimationHelper;
import com.welvodor.breader.commonlib.helper.BookshelfMarkHelper;
import com.welvodor.breader.commonlib.helper.NewUserRecommendBookHelper;
import com.welvodor.breader.commonlib.model.read.BookInfo;
import com.welvodor.breader.commonlib.utils.ImageLoaderBK;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Implements DraggableAdapter so a drag callback can call onItemMove, which reorders bookList and
 * moves the row in one step.
 */
public class TempNewBKBookshelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DraggableAdapter {
    private LayoutInflater inflater;
    private SelectionStateListener selectionListener;
    private OnShelfItemListener itemListener;
    /**
     * Entries are books and flagged ad entries in display order; in normal mode an entry's index
     * equals its adapter position. setNormalList stores the caller's list reference, so every
     * insertion, removal and reorder made here also changes that caller's list.
     */
    private List<BookInfo> bookList;
    private BookshelfRecommendModel recommendModel;
    private BookshelfMarkHelper markHelper;
    /**
     * When true, every row uses the book layout, the trailing store row is dropped from the count,
     * clicks toggle selection and long-press starts a drag. setShelfEdit changes it without
     * rebinding.
     */
    private boolean editMode = false;

    private ItemTouchHelper itemTouchHelper;
    private Context context;

    //广告相关
    private boolean hasBookShelfAd;
    /**
     * Set when the middle-slot fetch fails so addBookShelfAd stops asking for a middle ad and
     * inserts with the first ad alone; fetchBookshelfAd clears it at the start of each fetch
     * chain.
     */
    private boolean middleAdFailed;
    /**
     * Each accepted ad is appended and only the last element is read by addBookShelfAd.
     * deleteAllAd leaves these lists untouched, so a later addBookShelfAd can reinsert the most
     * recent ads without fetching again.
     */
    private List<BookInfo> firstAdList = new ArrayList<>();
    private List<BookInfo> middleAdList = new ArrayList<>();

    public static final int TYPE_NORMAL = 1;                       //历史列表
    public static final int TYPE_LEAD_TO_STORE = 2;                //引导去书城
    public static final int TYPE_BOOKSHELF_RECOMMEND = 3;          //书架推荐
    public static final int TYPE_BOOKSHELF_RECOMMEND_TITLE = 4;    //书架推荐标题
    public static final int TYPE_BOOKSHELF_RECOMMEND_ACTION = 5;   //更换/前往书城/阅读记录
    public static final int TYPE_EMPTY_VIEW = 6;                   //空展示view
    public static final int TYPE_AD_VIEW = 7;                      //广告
    public static final int TYPE_NEW_EMPTY_VIEW = 8;               //新书架空数据view
    public static final int TYPE_NEW_LEAD_TO_STORE_LIST = 9;       //新书架点击跳转书城按钮
    public static final int TYPE_NEW_AD_LIST = 10;                 //新广告列表
    public static final int TYPE_NEW_LIST = 11;                    //新列表
    public static final int TYPE_HEADER = 12;                      //头部布局

    /**
     * Comma-joined book ids recorded by startEditMode and compared by finishEditMode; it is reset
     * to null once the comparison is done.
     */
    private @Nullable String lastBookIds;

    /**
     * The context inflates layouts, builds the title view, loads images and fetches ads, and
     * setNormalList casts it to Activity, so it must be an Activity when that method is used.
     * Until setNormalList runs, the empty list yields the empty view plus the store row.
     */
    public TempNewBKBookshelfAdapter(Context context, ItemTouchHelper itemTouchHelper,
                                     SelectionStateListener selectionListener) {
        inflater = LayoutInflater.from(context);
        this.selectionListener = selectionListener;
        this.context = context;
        this.itemTouchHelper = itemTouchHelper;
        bookList = new ArrayList<>();
        markHelper = new BookshelfMarkHelper();
    }

    /**
     * One listener shared by several row kinds, routed by the id of the view that was clicked.
     * Both store ids lead to onLeadToStore. Every branch does nothing while itemListener is null,
     * and a view whose id matches none of them gets no effect.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_lead_to_store) {
                if (itemListener != null) {
                    itemListener.onLeadToStore();
                }
            }
            if(id == R.id.bookshelf_normal_lead_to_store){
                if (itemListener != null) {
                    itemListener.onLeadToStore();
                }
            }
            if (id == R.id.bookshelf_recommend_item) {
                if (itemListener != null) {
                    // The tag is the adapter position stored at bind time. Recommend rows start
                    // two positions into the list, so position 2 maps to bookInfoList index 0, the
                    // same offset used when the row is bound.
                    int position = (int)v.getTag(R.id.tag_position);
                    BookInfo bookInfo = recommendModel.bookInfoList.get(position-2);
                    itemListener.onBookshelfRecommendItemClick(bookInfo);
                }
            }
            if (id == R.id.ll_history) {
                if (itemListener != null) {
                    itemListener.onLeadToHistory();
                }
            }
        }
    };

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Maps each view type to a layout and holder. Both store types produce a
        // LeadToStoreViewHolder, so they share the same binding.
        if (viewType == TYPE_EMPTY_VIEW) {
            View view = inflater.inflate(R.layout.item_bk_shelf_empty, parent, false);
            return new EmptyViewHolder(view);
        } else if (viewType == TYPE_LEAD_TO_STORE) {
            View view = inflater.inflate(R.layout.bk_shelf_lead_to_store, parent, false);
            return new LeadToStoreViewHolder(view);
        } else if (viewType == TYPE_BOOKSHELF_RECOMMEND) {
            View view = inflater.inflate(R.layout.bk_shelf_recommend_item_layout, parent, false);
            return new RecommendViewHolder(view);
        } else if (viewType == TYPE_BOOKSHELF_RECOMMEND_TITLE) {
            // This title row is built in code rather than inflated. The 15 is in dp, while the
            // left margin of 30 is in raw pixels because setMargins takes pixels.
            TextView tvTitle = new TextView(context);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tvTitle.setTextColor(context.getResources().getColor(R.color.common_text_black));
            tvTitle.setText(R.string.bookshelf_recommend_title);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(30, 0, 0, 0);
            tvTitle.setLayoutParams(params);
            return new RecommendTitleViewHolder(tvTitle);
        } else if (viewType == TYPE_BOOKSHELF_RECOMMEND_ACTION) {
            View view = inflater.inflate(R.layout.bk_shelf_recommend_action_layout, parent, false);
            return new RecommendActionViewHolder(view);
        } else if (viewType == TYPE_AD_VIEW) {
            View view = inflater.inflate(R.layout.bk_shelf_ad_normal, parent, false);
            return new NormalAdViewHolder(view);
        } else if (viewType == TYPE_NEW_LEAD_TO_STORE_LIST){
            View view = inflater.inflate(R.layout.item_bk_shelf_go_store, parent, false);
            return new LeadToStoreViewHolder(view);
        } else if (viewType == TYPE_NEW_AD_LIST){
            View view = inflater.inflate(R.layout.item_bk_shelf_ad_list, parent, false);
            return new AdListViewHolder(view);
        } else if (viewType == TYPE_NEW_LIST){
            View view = inflater.inflate(R.layout.item_bk_shelf_list, parent, false);
            return new BookListViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_bk_shelf_go_store, parent, false);
            return new LeadToStoreViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen by the holder's class, not by the view type, so each holder class
        // must match the layout onCreateViewHolder built for that position's type.
        if (holder instanceof HistoryScrollViewHolder) {
            HistoryScrollViewHolder viewHolder = (HistoryScrollViewHolder) holder;
            BookInfo bookInfo = bookList.get(position);
            if (bookInfo == null) {
                viewHolder.titleView.setText("查看更多精彩内容");
            } else {

                viewHolder.titleView.setText(bookInfo.bookName);
            }
            // The placeholder background is set first so a recycled cover does not show the
            // previous book while the URL image loads.
            viewHolder.coverView.setImageResource(R.mipmap.bk_history_item_bg);

            if (editMode) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                if (bookList.get(position).isSelect()) {
                    viewHolder.checkBox.setChecked(true);
                } else {
                    viewHolder.checkBox.setChecked(false);
                }
            } else {
                viewHolder.checkBox.setVisibility(View.INVISIBLE);
            }

            // In normal mode a tap reports the holder's current adapter position and hands this
            // holder's OpenBookView to the static OpenBookView.sOpenedBookView, which then runs
            // the open-book animation for this book id.
            viewHolder.coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!editMode) {
                        if (itemListener != null) {
                            int position = viewHolder.getAdapterPosition();
                            itemListener.onItemClick(v, position);
                        }
                        if (viewHolder.bookView != null) {
                            OpenBookView.sOpenedBookView = viewHolder.bookView;
                            OpenBookView.sOpenedBookView.setBookId(bookInfo.getBookId() + "", bookInfo.getType());
                            OpenBookView.sOpenedBookView.startOpenBookAnimation();
                        }
                    }
                }
            });
            // The first long press turns on edit mode; a long press while already editing starts a
            // drag through the ItemTouchHelper. Both cases report the position captured at bind
            // time and consume the event.
            viewHolder.coverView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!editMode) {
                        startEditMode();
                    } else {
                        // 处于编辑模式时开始拖拽
                        itemTouchHelper.startDrag(viewHolder);
                    }
                    if (itemListener != null) {
                        itemListener.onLongDrag(v, position);
                    }
                    return true;
                }
            });
            // Reads the position at click time rather than bind time, because drags and deletions
            // shift entries. NO_POSITION means the holder has been detached, so the tap is
            // ignored.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    boolean isSelect;
                    if (bookList.get(position).isSelect()) {
                        viewHolder.checkBox.setChecked(false);
                        isSelect = false;
                    } else {
                        viewHolder.checkBox.setChecked(true);
                        isSelect = true;
                    }
                    bookList.get(position).setSelect(isSelect);

                    updateSelectAllState();
                }
            });

            ImageLoaderBK.loadUrl(viewHolder.coverView, bookList.get(position).getBookCoverUrl());
            //标签
            markHelper.showBookshelfMark(bookInfo, viewHolder.markView);
        } else if (holder instanceof BookListViewHolder) {
            BookListViewHolder viewHolder = (BookListViewHolder) holder;
            BookInfo bookInfo = bookList.get(position);
            // The unread dot shows only outside edit mode and only while no chapter has been read.
            if (editMode || bookInfo.getReadChapterNum() != 0) {
                viewHolder.readDotView.setVisibility(View.GONE);
            } else {
                viewHolder.readDotView.setVisibility(View.VISIBLE);
            }
            if (bookInfo == null) {
                viewHolder.titleView.setText("查看更多精彩内容");
            } else {

                viewHolder.titleView.setText(bookInfo.bookName);
            }
            // An unread book still fills the bar to 10 so a sliver is visible, while the text says
            // 0%.
            if (bookInfo.getReadChapterNum() == 0) {
                viewHolder.readInfoView.setText("未读");
                viewHolder.progressBar.setProgress(10);
                viewHolder.progressTextView.setText("阅读进度0%");
            } else {
                viewHolder.readInfoView.setText("读到" + bookInfo.getChapterName());
                if (bookInfo.getChapterTotalNum() > 0) {
                    // Integer truncation applies: 3 read of 40 gives 7.5, stored as 7. The bar is
                    // raised to its floor of 10 but the text shows 7%. With 30 of 40 both show 75.
                    int percent = (int) (((float) bookInfo.getReadChapterNum() / (float) bookInfo.getChapterTotalNum()) * 100);
                    if (percent > 10) {
                        viewHolder.progressBar.setProgress(percent);
                    } else {
                        viewHolder.progressBar.setProgress(10);
                    }
                    viewHolder.progressTextView.setText("阅读进度" + percent + "%");
                } else {
                    // When the chapter total is zero or negative, a book with any chapter read is
                    // shown as fully read.
                    viewHolder.progressBar.setProgress(100);
                    viewHolder.progressTextView.setText("阅读进度100%");
                }
            }
            if (bookInfo.isSerial) {
                viewHolder.serialView.setText("连载中");
            } else {
                viewHolder.serialView.setText("已完结");
            }
            viewHolder.coverView.setImageResource(R.mipmap.bk_history_item_bg);

            if (editMode) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                if (bookList.get(position).isSelect()) {
                    viewHolder.checkBox.setChecked(true);
                } else {
                    viewHolder.checkBox.setChecked(false);
                }
            } else {
                viewHolder.checkBox.setVisibility(View.INVISIBLE);
            }

            // The whole row is clickable. In normal mode it reports the position and opens the
            // reader for this book id. In edit mode it toggles selection exactly as the checkbox
            // does.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!editMode) {
                        if (itemListener != null) {
                            int position = holder.getAdapterPosition();
                            itemListener.onItemClick(v, position);
                        }
                        AppNavigator.startBookViewActivity(bookInfo.getBookId(), 0, "bookshelf", "bookShelf");
                    } else {
                        int position = viewHolder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }

                        boolean isSelect;
                        if (bookList.get(position).isSelect()) {
                            viewHolder.checkBox.setChecked(false);
                            isSelect = false;
                        } else {
                            viewHolder.checkBox.setChecked(true);
                            isSelect = true;
                        }
                        bookList.get(position).setSelect(isSelect);

                        updateSelectAllState();
                    }
                }
            });
            // Same long-press rule as the cover grid: the first press enters edit mode and a later
            // press drags this holder.
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!editMode) {
                        startEditMode();
                    } else {
                        // 处于编辑模式时
                        itemTouchHelper.startDrag(holder);
                    }
                    if (itemListener != null) {
                        itemListener.onLongDrag(v, position);
                    }
                    return true;
                }
            });
            // A CheckBox toggles itself on click, so setChecked here forces the box back to the
            // value derived from the model flag. updateSelectAllState then tells the selection
            // listener whether every entry is now selected.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    boolean isSelect;
                    if (bookList.get(position).isSelect()) {
                        viewHolder.checkBox.setChecked(false);
                        isSelect = false;
                    } else {
                        viewHolder.checkBox.setChecked(true);
                        isSelect = true;
                    }
                    bookList.get(position).setSelect(isSelect);

                    updateSelectAllState();
                }
            });

            ImageLoaderBK.loadUrl(viewHolder.coverView, bookList.get(position).getBookCoverUrl());
            //标签
            String lastReadBookId = PreferenceUtils.getPreferences("KEY_LAST_READ_BOOKID");
            if (TextUtils.isEmpty(lastReadBookId) == false && bookInfo.bookId.equals(lastReadBookId)) {
                viewHolder.adMarkView.setText("上次阅读");
                viewHolder.adMarkView.setBackgroundColor(Color.parseColor("#0E9FE9"));
                viewHolder.adMarkView.setVisibility(View.VISIBLE);
            } else {
                markHelper.showBookshelfMark(bookInfo, viewHolder.adMarkView);
            }
        } else if (holder instanceof LeadToStoreViewHolder) {
            // The store row has no bound data; only the shared listener is attached, and it routes
            // by the row's root id.
            holder.itemView.setOnClickListener(itemClickListener);
        } else if (holder instanceof RecommendViewHolder) {
            RecommendViewHolder viewHolder = (RecommendViewHolder) holder;
            // Uses the same two-position offset as the click handler, so positions 0 and 1 must
            // never bind to this holder.
            BookInfo bookInfo = recommendModel.bookInfoList.get(position - 2);

            Glide.with(context)
                    .load(bookInfo.bookCoverUrl)
                    .placeholder(R.mipmap.placeholder_book_cover_vertical)
                    .error(R.mipmap.placeholder_book_cover_vertical)
                    .dontAnimate()
                    .into(viewHolder.coverView);

            viewHolder.titleView.setText(bookInfo.bookName);
            viewHolder.authorView.setText(bookInfo.author);
            viewHolder.itemView.setOnClickListener(itemClickListener);
            viewHolder.itemView.setTag(R.id.tag_position, position);

            // Carriage returns and line feeds are stripped so the intro reads as a single line.
            viewHolder.introView.setText(bookInfo.intro.replaceAll("\r|\n", ""));


            String firstTag = bookInfo.classify;
            // Empty tags are made INVISIBLE rather than GONE, so the remaining tags keep their
            // positions.
            bindTextOrHide(viewHolder.firstTagView, firstTag);

            String secondTag = bookInfo.popularity;
            bindTextOrHide(viewHolder.secondTagView, secondTag);

            String thirdTag = bookInfo.retention;
            bindTextOrHide(viewHolder.thirdTagView, thirdTag);
        } else if (holder instanceof RecommendActionViewHolder) {
            RecommendActionViewHolder viewHolder = (RecommendActionViewHolder) holder;
            viewHolder.leadToStoreLayout.setOnClickListener(itemClickListener);
            final ImageView refreshIcon = viewHolder.refreshIcon;
            // Clears any spin left on a recycled icon before a new click listener is attached.
            refreshIcon.clearAnimation();
            // Each tap builds a fresh AnimationHelper on the icon. The refresh request is made
            // only from its end callback, so the reload follows the animation.
            viewHolder.refreshLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnimationHelper helper = new AnimationHelper(context, refreshIcon);
                    helper.setmCallback(new AnimationHelper.OnAnimCallback() {
                        @Override
                        public void onAnimEnd() {
                            if (itemListener != null) {
                                itemListener.onBookshelfRecommendRefresh();
                            }
                        }
                    });
                }
            });
            View historyView = viewHolder.historyLayout;
            historyView.setOnClickListener(itemClickListener);
        } else if (holder instanceof AdListViewHolder) {
            AdListViewHolder viewHolder = (AdListViewHolder) holder;
            BookInfo bookInfo = bookList.get(position);
            // A null entry leaves the recycled view exactly as it was last bound.
            if (bookInfo == null) {
                return;
            }
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            // bind ad view for click/exposure tracking
            final CachedNativeAd nativeAd = bookInfo.bookShelfAd;
            if (nativeAd != null) {
                // The ad binds its own click and exposure handling to the content layout. 18 is
                // the same ad position passed when the first-slot ad config is requested.
                nativeAd.bindView(viewHolder.contentLayout, 18);
            }

            // Ads built from config alone get a click listener that opens their link through the
            // app's scheme navigator.
            if (nativeAd instanceof AdPosNativeAd) {
                final AdPosNativeAd posNativeAd = (AdPosNativeAd) nativeAd;
                viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppNavigator.navigationBreaderScheme(posNativeAd.mLinkUrl, "");
                    }
                });
            }
            // A missing ad or ad title falls back to the generic prompt text.
            if (nativeAd != null && nativeAd.mTitle != null) {
                viewHolder.titleView.setText(bookInfo.bookShelfAd.mTitle);
            } else {
                viewHolder.titleView.setText("查看更多精彩内容");
            }
            viewHolder.descView.setText(bookInfo.bookShelfAd.mDesc);
            ImageLoaderBK.loadUrl(viewHolder.coverView, bookList.get(position).getBookCoverUrl());
            //标签
            markHelper.showBookshelfMark(bookInfo, viewHolder.adMarkView);
        } else if (holder instanceof NormalAdViewHolder) {
            NormalAdViewHolder viewHolder = (NormalAdViewHolder) holder;
            BookInfo bookInfo = bookList.get(position);
            if (bookInfo == null) {
                return;
            }
            viewHolder.containerLayout.setVisibility(View.VISIBLE);
            // bind ad view for click/exposure tracking
            final CachedNativeAd nativeAd = bookInfo.bookShelfAd;
            if (nativeAd != null) {
                nativeAd.bindView(viewHolder.containerLayout, 18);
            }

            // Each bind of a config-based ad logs an exposure, tagged app or landing depending on
            // isAppAd. A recycled row that is bound again therefore logs again.
            if (nativeAd instanceof AdPosNativeAd) {
                final AdPosNativeAd posNativeAd = (AdPosNativeAd) nativeAd;
                AdConfigModel.AdPosItem adPosItem = posNativeAd.adPosItem;
                if (adPosItem != null) {
                    String adInteractionTypeStat = posNativeAd.isAppAd() ? "app" : "landing";
                    adPosItem.putStatParam("InteractionType", adInteractionTypeStat);

                    NativeAdManager.adStatistics("AD_BOOKSHELF_EXPOSURE", adPosItem);
                }
                // The click handler sets the same stat params and makes the same stat call before
                // navigating to the ad link.
                viewHolder.containerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdConfigModel.AdPosItem adPosItem = posNativeAd.adPosItem;
                        if (adPosItem != null) {
                            String adInteractionTypeStat = posNativeAd.isAppAd() ? "app" : "landing";
                            adPosItem.putStatParam("InteractionType", adInteractionTypeStat);

                            NativeAdManager.adStatistics("AD_BOOKSHELF_EXPOSURE", adPosItem);
                        }
                        AppNavigator.navigationBreaderScheme(posNativeAd.mLinkUrl, "");
                    }
                });
            }
            if (nativeAd != null && nativeAd.mTitle != null) {
                viewHolder.titleView.setText(bookInfo.bookShelfAd.mTitle);
            } else {
                viewHolder.titleView.setText("查看更多精彩内容");
            }
            ImageLoaderBK.loadUrl(viewHolder.adImageView, bookList.get(position).getBookCoverUrl());
            //标签
            markHelper.showBookshelfMark(bookInfo, viewHolder.adMarkView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // In edit mode every entry, ad entries included, uses the book row layout, and no store
        // row exists.
        if (editMode){
            return TYPE_NEW_LIST;
        }

        if (bookList != null && bookList.size() > 0) {
            // With books present, positions 0 to size-1 are entries and position size is the store
            // row. For example, 3 entries give positions 0 to 2 as rows and 3 as store.
            if (position == bookList.size()) {
                return TYPE_NEW_LEAD_TO_STORE_LIST;
            } else if (position <= bookList.size()) {
                BookInfo info = bookList.get(position);
                // The ad layout is used whenever the entry at this position is an ad.
                if (info!=null && info.isBookShelfAd) {
                    return TYPE_NEW_AD_LIST;
                } else {
                    return TYPE_NEW_LIST;
                }
            }
        } else {
            // With no books, position 0 is the empty view and position 1 is the store row.
            if (position == 0) {
                return TYPE_EMPTY_VIEW;
            } else if (position == 1) {
                return TYPE_NEW_LEAD_TO_STORE_LIST;
            }
        }
        return TYPE_EMPTY_VIEW;
    }

    @Override
    public int getItemCount() {
        // Must agree with getItemViewType: size in edit mode, size plus one store row with books,
        // and 2 when empty.
        if (editMode) {
            return bookList.size();
        }
        if (bookList!=null && bookList.size()>0){
            return bookList.size() + 1;
        }else {
            return 2;
        }
    }

    /**
     * Leaves edit mode and rebinds everything. A null model keeps the previously held
     * recommendations.
     */
    public void setBookshelfRecommendModel(BookshelfRecommendModel model) {
        editMode = false;
        if (model != null) {
            recommendModel = model;
        }
        refreshEmptyState();
    }

    public void setOnShelfItemListener(OnShelfItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * Replaces the shown list and leaves edit mode. Ads are not reinserted here; that takes
     * addBookShelfAd or a new fetch.
     */
    public void setNormalList(List<BookInfo> list) {
        // Ad entries are removed from the outgoing list first, which also resets hasBookShelfAd so
        // a later addBookShelfAd can insert into the new list.
        deleteAllAd();

        editMode = false;
        bookList = list;
        refreshEmptyState();
        // Requires the context to be an Activity. When the helper reports success, the rows are
        // rebound so updated marks appear.
        markHelper.requestUpdateInfo((Activity) context, list, new BookshelfMarkHelper.BookUpdateRequestListener() {
            @Override
            public void success() {
                refreshEmptyState();
            }
        });
    }

    /**
     * Only sets the flag. The caller must trigger a rebind, because item count and view types both
     * depend on it.
     */
    public void setShelfEdit(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean getShelfEdit() {
        return editMode;
    }

    /* 列表滑动换序 */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // The model is reordered before notifyItemMoved, so RecyclerView sees the new order when
        // it rebinds the moved rows.
        onSwitchMove(fromPosition, toPosition, false);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Moves one entry within bookList and gives it a time stamp that keeps the new order. The
     * moved book alone is then saved through ReadHistoryManager. An out-of-range fromPosition
     * changes nothing. With isFirst, the target becomes the first non-ad index. For example, with
     * an ad at index 0, the target is 1.
     */
    public void onSwitchMove(int fromPosition, int toPosition, boolean isFirst) {
        int size = bookList.size();
        if (fromPosition < 0 || fromPosition >= size) {
            return;
        }

        if (isFirst) {
            //交换至第一个非广告的位置
            for (int ii = 0; ii < size; ii++) {
                if (!bookList.get(ii).isBookShelfAd) {
                    toPosition = ii;
                    break;
                }
            }
        }

        // The entry is removed before the neighbour lookup, so toPosition and prevIndex index the
        // shortened list. Moving A from 0 to 2 in A,B,C leaves B,C, finds C at prevIndex 1, and
        // then yields B,C,A.
        BookInfo fromBook = bookList.get(fromPosition);
        bookList.remove(fromPosition);
        int prevIndex = toPosition - 1;
        while (prevIndex >= 0 && bookList.get(prevIndex).isBookShelfAd) {
            prevIndex--;
        }
        // Ad entries are skipped when looking for the preceding entry, because ads are not ordered
        // by time.
        if (prevIndex >= 0) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                BookInfo toBook = bookList.get(prevIndex);
                // The moved book gets a time one second before the book now in front of it, so
                // ordering by time keeps it in that slot. For example, a preceding time of
                // 10:00:05 gives 10:00:04. The lookup uses the nearest non-ad entry before
                // toPosition after the removal, which is the closest book that will sit above it.
                long time = sdf.parse(toBook.getTime()).getTime();
                time -= 1000;
                fromBook.setTime(sdf.format(new Date(time)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // With no book above it, the book takes the current time so it sorts ahead of every
            // other book.
            fromBook.setTime(DateTimeUtils.getCurrentDateTime());
        }
        // Inserting into the shortened list makes the entry end up at exactly toPosition. For
        // example, moving C from 2 to 0 in A,B,C gives C,A,B, and C takes the current time.
        bookList.add(toPosition, fromBook);

        ArrayList<BookInfo> list = new ArrayList<>();
        list.add(fromBook);
        ReadHistoryManager.getInstance().addShelfHistoryList(list);
    }

    /**
     * The full rebind is needed because the item count and every view type change. The id snapshot
     * lets finishEditMode detect reorders and removals made while editing.
     */
    public void startEditMode() {
        editMode = true;
        notifyDataSetChanged();
        saveBookIdsSnapshot();
    }

    /**
     * All selection flags are cleared so that the next edit session starts unselected. Then the
     * view is rebound and the order is synced if it changed.
     */
    public void finishEditMode() {
        for (int ii = 0; ii < bookList.size(); ii++) {
            if (bookList.get(ii).isSelect()) {
                bookList.get(ii).setSelect(false);
            }
        }
        editMode = false;
        notifyDataSetChanged();
        syncBookOrderIfChanged();
    }

    /**
     * Selects every entry, ads included, and rebinds. The selection listener is not notified here.
     */
    public void selectAll() {
        for (int ii = 0; ii < bookList.size(); ii++) {
            if (!bookList.get(ii).isSelect()) {
                bookList.get(ii).setSelect(true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears every selection flag and rebinds. As with selectAll, the selection listener is not
     * called.
     */
    public void unSelectAll() {
        for (int ii = 0; ii < bookList.size(); ii++) {
            if (bookList.get(ii).isSelect()) {
                bookList.get(ii).setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 历史阅读
     */
    class HistoryScrollViewHolder extends RecyclerView.ViewHolder implements DragItemStateListener {
        /**
         * The views are looked up once per holder and reused on every bind.
         */
        private ImageView coverView;
        private TextView titleView;
        private CheckBox checkBox;
        private OpenBookView bookView;
        private TextView markView;

        public HistoryScrollViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.history_scroll_iv);
            titleView = (TextView) itemView.findViewById(R.id.history_scroll_tv_title);
            checkBox = (CheckBox) itemView.findViewById(R.id.history_scroll_edit_iv);
            bookView = (OpenBookView) itemView.findViewById(R.id.history_scroll_anim_bg);
            markView = (TextView) itemView.findViewById(R.id.history_mark);
        }

        /**
         * Drag start and drag finish both set the same cover background.
         */
        @Override
        public void onItemSelected() {
            coverView.setBackgroundResource(R.mipmap.bk_history_item_bg);
        }

        @Override
        public void onItemFinish() {
            coverView.setBackgroundResource(R.mipmap.bk_history_item_bg);
        }
    }

    /**
     * Holder for the book row used by TYPE_NEW_LIST. Its checkbox reuses the grid's checkbox id,
     * and its mark view is the badge that also shows the last-read label.
     */
    class BookListViewHolder extends RecyclerView.ViewHolder implements DragItemStateListener {
        private ImageView coverView;
        private TextView titleView;
        private CheckBox checkBox;
        private TextView serialView;
        private TextView readInfoView;
        private TextView adMarkView;
        private ImageView readDotView;
        private ProgressBar progressBar;
        private TextView progressTextView;

        public BookListViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            checkBox = (CheckBox) itemView.findViewById(R.id.history_scroll_edit_iv);
            adMarkView = (TextView) itemView.findViewById(R.id.history_mark_ad);
            serialView = (TextView) itemView.findViewById(R.id.tv_bk_shelf_serial);
            readInfoView = (TextView) itemView.findViewById(R.id.tv_bk_shelf_read_info);
            readDotView = (ImageView) itemView.findViewById(R.id.iv_read_dot);
            progressBar = (ProgressBar)itemView.findViewById(R.id.progress_bar);
            progressTextView = (TextView) itemView.findViewById(R.id.tv_progress);
        }

        /**
         * Both drag callbacks restore the same cover background.
         */
        @Override
        public void onItemSelected() {
            coverView.setBackgroundResource(R.mipmap.bk_history_item_bg);
        }

        @Override
        public void onItemFinish() {
            coverView.setBackgroundResource(R.mipmap.bk_history_item_bg);
        }
    }

    /**
     * 引导去书城
     */
    class LeadToStoreViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds no child views; binding only attaches the shared click listener to itemView.
         */
        public LeadToStoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for ad entries shown in list form. contentLayout is the region the ad binds for
     * clicks and exposure.
     */
    class AdListViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView;
        private RelativeLayout contentLayout;
        private TextView adMarkView;
        private TextView titleView;
        private TextView descView;

        public AdListViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.rv_bk_shelf_content);
            adMarkView = (TextView) itemView.findViewById(R.id.history_mark_ad);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }

    /**
     * 空列表时
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }


    /*************广告样式*****************/
    class NormalAdViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holder for the standalone ad card. containerLayout receives the ad's bindView and the
         * click handler; the cover URL loads into adImageView.
         */
        private ImageView adImageView;
        private LinearLayout containerLayout;
        private RelativeLayout normalAdLayout;
        private TextView adMarkView;
        private TextView titleView;

        public NormalAdViewHolder(View itemView) {
            super(itemView);
            adImageView = (ImageView) itemView.findViewById(R.id.history_scroll_ad_iv);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.history_scroll_container);
            adMarkView = (TextView) itemView.findViewById(R.id.history_mark_ad);
            normalAdLayout = (RelativeLayout) itemView.findViewById(R.id.rl_shelf_ad_normal);
            titleView = (TextView) itemView.findViewById(R.id.history_scroll_ad_title);
        }
    }

    /*************书城相关*****************/
    class RecommendViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views for one recommended book; the three tag views are filled from classify, popularity
         * and retention.
         */
        ImageView coverView;
        TextView titleView;
        TextView authorView;
        TextView introView;
        TextView firstTagView;
        TextView secondTagView;
        TextView thirdTagView;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            authorView = (TextView) itemView.findViewById(R.id.tv_author);
            introView = (TextView) itemView.findViewById(R.id.tv_intro);
            firstTagView = (TextView) itemView.findViewById(R.id.tv_tag1);
            secondTagView = (TextView) itemView.findViewById(R.id.tv_tag2);
            thirdTagView = (TextView) itemView.findViewById(R.id.tv_tag3);
        }
    }

    class RecommendTitleViewHolder extends RecyclerView.ViewHolder {
        /**
         * Wraps the code-built title TextView, which needs no binding.
         */
        public RecommendTitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    class RecommendActionViewHolder extends RecyclerView.ViewHolder {
        /**
         * Sub-views of the recommend action row: refresh with its spinning icon, go-to-store, and
         * reading history.
         */
        View refreshLayout;
        View leadToStoreLayout;
        ImageView refreshIcon;
        View historyLayout;

        public RecommendActionViewHolder(View itemView) {
            super(itemView);
            refreshLayout = itemView.findViewById(R.id.ll_refresh);
            leadToStoreLayout = itemView.findViewById(R.id.ll_lead_to_store);
            refreshIcon = (ImageView) itemView.findViewById(R.id.iv_refresh);
            historyLayout = itemView.findViewById(R.id.ll_history);
        }
    }

    /**
     * INVISIBLE keeps the view's space, so hidden tags do not shift their neighbours. Empty and
     * null text are treated alike by TextUtils.isEmpty.
     */
    private void bindTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * Starts the ad chain by clearing the failure flag and requesting the first-slot config.
     * Without a config, nothing happens and no middle fetch is made.
     */
    public void fetchBookshelfAd() {
        middleAdFailed = false;
        // get ad config first
        AdConfigModel.AdPosItem adPosItem = AdConfigManager.getAvailableAdPosItemAndSupplement(18);
        if (adPosItem == null) {
            return;
        }

        // Type 5 builds the ad straight from the config without a network fetch. Any middle fetch
        // then comes from addBookShelfAd when four or more books are shown.
        if (adPosItem.adApiType == 5) {
            addFirstAd(new AdPosNativeAd(adPosItem));
        } else {
            // Whether the first ad succeeds or fails, the middle slot is requested next, so one ad
            // can still be shown when only the middle fetch succeeds.
            NativeAdManager.getInstance().fetchNativeAd(context, adPosItem, new NativeAdFetchCallback() {
                @Override
                public void onFetchSucc(CachedNativeAd cachedNativeAd) {
                    addFirstAd(cachedNativeAd);
                    fetchBookshelfMiddleAd();
                }

                @Override
                public void onFetchFail(int errorCode, String errorMsg, AdConfigModel.AdPosItem adPosItem) {
                    fetchBookshelfMiddleAd();
                }
            });
        }
    }

    /**
     * Requests the middle-slot ad. A missing config ends the chain silently, and with four or more
     * books the first ad is not inserted on this path.
     */
    public void fetchBookshelfMiddleAd() {
        // get ad config first
        AdConfigModel.AdPosItem adPosItem = AdConfigManager.getAvailableAdPosItemAndSupplement(102);
        if (adPosItem == null) {
            return;
        }

        if (adPosItem.adApiType == 5) {
            addMiddleAd(new AdPosNativeAd(adPosItem));
        } else {
            NativeAdManager.getInstance().fetchNativeAd(context, adPosItem, new NativeAdFetchCallback() {
                @Override
                public void onFetchSucc(CachedNativeAd cachedNativeAd) {
                    addMiddleAd(cachedNativeAd);
                }

                @Override
                public void onFetchFail(int errorCode, String errorMsg, AdConfigModel.AdPosItem adPosItem) {
                    // If the middle ad fails, whatever ads are already held are inserted. With 4
                    // or more books and only a first ad held, that call inserts the first ad
                    // without requesting the middle ad again.
                    middleAdFailed = true;
                    addBookShelfAd();
                }
            });
        }
    }

    /**
     * Wraps a fetched ad as an ad-flagged BookInfo that uses the ad image as its cover.
     */
    private void addFirstAd(CachedNativeAd cachedNativeAd) {
        // Removing the shown ads and clearing the flag lets addBookShelfAd lay out both slots
        // again with the newest ads.
        deleteAllAd();
        this.hasBookShelfAd = false;

        BookInfo bookInfo = new BookInfo();
        // An ad without an image is dropped. The old ad entries were already removed, so no ads
        // show until a later add succeeds.
        if (!TextUtils.isEmpty(cachedNativeAd.mContentImg)) {
            bookInfo.bookCoverUrl = cachedNativeAd.mContentImg;
            bookInfo.isBookShelfAd = true;
            bookInfo.bookShelfAd = cachedNativeAd;
            firstAdList.add(bookInfo);
            addBookShelfAd();
        }
    }

    /**
     * Same wrapping as addFirstAd, but the entry goes to the middle-slot list.
     */
    private void addMiddleAd(CachedNativeAd cachedNativeAd) {
        deleteAllAd();
        this.hasBookShelfAd = false;

        BookInfo bookInfo = new BookInfo();
        if (!TextUtils.isEmpty(cachedNativeAd.mContentImg)) {
            bookInfo.bookCoverUrl = cachedNativeAd.mContentImg;
            bookInfo.isBookShelfAd = true;
            bookInfo.bookShelfAd = cachedNativeAd;
            middleAdList.add(bookInfo);
            addBookShelfAd();
        }
    }

    /**
     * 添加广告
     */
    public void addBookShelfAd() {
        // Inserts ads at most once until deleteAllAd clears the flag. With 1 to 3 entries, only
        // the newest first ad goes to index 0. With 4 or more, the first ad goes to 0 and the
        // middle ad to 5. If the first ad is absent, nothing is inserted.
        if (this.hasBookShelfAd) {
            return;
        }

        if (bookList == null) {
            return;
        }
        int size = bookList.size();
        if (size <= 0){
            return;
        }
        // A short shelf uses one ad slot, so any middle ad is ignored here.
        if (size > 0 && size < 4) {
            int firstAdIndex = firstAdList.size();
            if (firstAdIndex == 0) {
                return;
            }

            // Only the newest ad is used, since the lists grow with every accepted ad.
            BookInfo firstAd = firstAdList.get(firstAdIndex-1);
            if (firstAd == null) {
                return;
            }

            bookList.add(0, firstAd);
            notifyItemInserted(0);
        } else {
            if (size < 4) {
                return;
            }

            int firstAdIndex = firstAdList.size();
            int middleAdIndex = middleAdList.size();
            int adCount = firstAdIndex + middleAdIndex;

            if (adCount == 0) {
                return;
            } else {
                // With 4 or more books, both ad slots are wanted. If only one ad is held so far
                // and the middle ad has not failed, the middle ad is fetched and this call inserts
                // nothing. The fetch calls back into this method.
                if (adCount == 1 && !middleAdFailed) {
                    fetchBookshelfMiddleAd();
                    return;
                }
            }

            BookInfo firstAd = null;
            if (firstAdIndex >= 1) {
                firstAd = firstAdList.get(firstAdIndex-1);
            }
            BookInfo middleAd = null;
            if (middleAdIndex >= 1) {
                middleAd = middleAdList.get(middleAdIndex-1);
            }

            // A middle ad alone is never shown; the first slot must be filled.
            if (firstAd == null) {
                return;
            }

            if (firstAd != null) {
                bookList.add(0, firstAd);
                notifyItemInserted(0);
            }

            if (middleAd != null) {
                // Index 5 is counted after the first ad is inserted, so the middle ad follows the
                // fourth book. For example, 6 books become ad, b1, b2, b3, b4, middle, b5, b6.
                // With exactly 4 books it is appended last.
                bookList.add(5, middleAd);
                notifyItemInserted(5);
            }
        }
        // Every early return above skips this line, so the flag is set only when at least one ad
        // was inserted.
        this.hasBookShelfAd = true;
    }

    /**
     * Strips every ad-flagged entry from bookList and rebinds. It does nothing unless ads were
     * inserted by addBookShelfAd, and the held ad lists are kept for reuse.
     */
    public void deleteAllAd() {
        if (!this.hasBookShelfAd) {
            return;
        }
        if (bookList == null) {
            return;
        }
        int size = bookList.size();
        if (size <= 0) {
            return;
        }

        Iterator<BookInfo> it = bookList.iterator();
        while (it.hasNext()) {
            BookInfo bookInfo = it.next();
            if (bookInfo.isBookShelfAd) {
                it.remove();
            }
        }
        notifyDataSetChanged();

        this.hasBookShelfAd = false;
    }

    /**
     * 是否第一个位置为广告
     */
    public boolean isFirstPositionAd() {
        // Scans the whole list and returns true when any entry is an ad entry, not only the entry
        // at index 0.
        if (bookList == null) {
            return false;
        }
        int size = bookList.size();
        if (size <= 0) {
            return false;
        }

        for (int i=0;i<size;i++) {
            if (bookList.get(i).isBookShelfAd) {
                return true;
            }
        }
        return false;
    }

    /**
     * 删除
     * 考虑了选择全部删除的时候，处理页面，重新拉取书架推荐
     */
    public void deleteSelect() {
        // Removes the selected entries and requests their deletion. If that empties the shelf,
        // edit mode ends and the listener is asked to refresh recommendations; the rows are
        // rebound either way.
        if (bookList == null || bookList.size() == 0) {
            return;
        }

        Iterator<BookInfo> it = bookList.iterator();
        removeSelectedBooks(it);
        // itemListener must be set here, because it is called without a null check.
        // refreshEmptyState then reports onEmpty a second time.
        if (bookList == null || bookList.size() == 0) {
            itemListener.onEmpty();
            itemListener.onBookshelfRecommendRefresh();
            editMode = false;
        }
        refreshEmptyState();
    }

    /**
     * For each selected entry, this drops its shelf history, lets the new-user recommend helper
     * check its id, removes it through the iterator, and adds the id to a comma list. Selected ids
     * 12 and 34 give "12,34". No delete request is built when nothing was selected.
     */
    private void removeSelectedBooks(Iterator<BookInfo> it) {
        StringBuilder ids = new StringBuilder();
        boolean isFirst = true;
        NewUserRecommendBookHelper recommendBookHelper = NewUserRecommendBookHelper.newInstance();
        while (it.hasNext()) {
            BookInfo bookInfo = it.next();
            if (bookInfo.isSelect()) {
                ReadHistoryManager.getInstance().delShelfHistory(bookInfo.getBookId());
                recommendBookHelper.checkBookId(bookInfo.getBookId());
                it.remove();
                if (!isFirst) {
                    ids.append(",");
                }
                isFirst = false;
                ids.append(bookInfo.bookId);
            }
        }
        if (!TextUtils.isEmpty(ids.toString())) {
            new BookshelfDeleteRequest(ids.toString());
        }
    }

    /**
     * All-selected holds only when the list is non-empty and every entry, ads included, is
     * selected. Otherwise unSelect is reported.
     */
    private void updateSelectAllState() {
        boolean isAllSelect = false;

        if (bookList != null && bookList.size() > 0) {
            isAllSelect = true;
            for (BookInfo bookInfo:bookList) {
                if (!bookInfo.isSelect()) {
                    isAllSelect = false;
                    break;
                }
            }
        }

        if (isAllSelect) {
            if (selectionListener != null) {
                selectionListener.allSelect();
            }
        } else {
            if (selectionListener != null) {
                selectionListener.unSelect();
            }
        }
    }

    /**
     * Returns the live list, so callers see and affect the adapter's own entries.
     */
    public List<BookInfo> getMyChannelList() {
        return bookList;
    }

    /**
     * 判断是否需要同步书籍最新排序
     */
    // 当前书籍是否有新插入或删除操作，如果有则需要同步书籍最新排序；注意广告条数不影响
    private void saveBookIdsSnapshot() {
        // Stored so finishEditMode can tell whether the book order or set changed during editing.
        lastBookIds = getCurrentBookIds();
    }

    /**
     * A change is any difference in the joined ids, including pure reorders. Snapshot 1,2,3
     * against final 2,1,3 sends a sync. An empty result, such as when every book was deleted,
     * sends nothing.
     */
    private void syncBookOrderIfChanged() {
        String currentBookIds = getCurrentBookIds();
        boolean hasChanged = !TextUtils.isEmpty(currentBookIds) && !currentBookIds.equals(lastBookIds);
        if (hasChanged) {
            new BookIdsSyncRequest(currentBookIds);
        }
        lastBookIds = null;
    }

    /**
     * Joins non-empty bookIds with commas and skips entries with empty ids; the comma goes before
     * each id after the first. Entries with ids 7, empty and 9 give "7,9".
     */
    public String getCurrentBookIds() {
        StringBuilder bookIds = new StringBuilder();
        boolean isFirst = true;
        for (BookInfo info : bookList) {
            if (!isFirst && !TextUtils.isEmpty(info.bookId)) {
                bookIds.append(",");
            }
            if (!TextUtils.isEmpty(info.bookId)) {
                bookIds.append(info.bookId);
                isFirst = false;
            }
        }
        String ids = bookIds.toString();
        return ids;
    }

    /**
     * Reports onEmpty for a null or empty list, and then rebinds every row on every call.
     */
    private void refreshEmptyState() {
        if (bookList == null || bookList.size() == 0) {
            if (itemListener != null) {
                itemListener.onEmpty();
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Callbacks the host implements. Each is reached only after setOnShelfItemListener, except in
     * deleteSelect, which calls two of them unguarded.
     */
    public interface OnShelfItemListener {
        void onBookshelfRecommendItemClick(BookInfo bookInfo);

        void onBookshelfRecommendRefresh();

        void onEmpty();

        void onItemClick(View v, int position);

        void onLongDrag(View v, int position);

        void onLeadToStore();

        void onLeadToHistory();
    }
}
