/*
 * Feeds a RecyclerView with a bookshelf screen: a header view, the shelf's books as cover-grid or
 * list rows, a row leading to the store, and a block of recommended books, with native ads spliced
 * into the book list. Outside edit mode, adapter positions are offset by the header, so list entry
 * i sits at position i+1; the store row comes after the last entry, then the recommend title and
 * the recommendations. In edit mode only the books are shown, and positions equal list indices.
 * The shelfBooks list is shared state: ads are inserted into it and stripped from it, selections
 * live on its BookInfo entries, and drags reorder it. Entering edit mode snapshots the joined book
 * ids and leaving it reports any change, while ad fetching fills the top slot first, then the
 * middle slot, re-inserting the held ads each time.
 */
package com.welvodor.breader.bookshelf.view.temp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.colossus.common.utils.CommonUtils;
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
import com.welvodor.breader.commonlib.router.BreaderRouter;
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

public class TempBKBookshelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DraggableAdapter {
    /**
     * Set by addBookShelfAd once it has inserted at least one ad, and cleared by deleteAllAd.
     * While it is true, addBookShelfAd does nothing. While it is false, deleteAllAd does nothing,
     * so the flag has to track whether ad entries are present in shelfBooks.
     */
    private boolean hasBookShelfAd;

    /**
     * Callbacks to the hosting screen. Every call site checks the listener for null, so an adapter
     * without one simply skips them.
     */
    public interface OnShelfItemListener {
        void onItemClick(View v, int pos);

        void onLongDrag(View v, int pos);

        void onLeadToStore();

        void onEmpty();

        void onBookshelfRecommendItemClick(BookInfo bookInfo);

        void onBookshelfRecommendRefresh();

        void onLeadToHistory();
    }

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder. The two ad
     * types are chosen only at the fixed positions where addBookShelfAd inserts ads.
     */
    public static final int TYPE_NORMAL = 1;//小封面类型
    public static final int TYPE_LIST = 2;//列表类型
    public static final int TYPE_LEAD_TO_STORE_NORMAL = 3;//去添加类型 小封面模式
    public static final int TYPE_LEAD_TO_STORE_LIST = 4;//去添加 列表类型
    public static final int TYPE_BOOKSHELF_RECOMMEND = 5;//书架推荐
    public static final int TYPE_BOOKSHELF_RECOMMEND_TITLE = 6;//标题
    public static final int TYPE_EMPTY_VIEW = 7;//空
    public static final int TYPE_AD_NORMAL = 8;//广告样式
    public static final int TYPE_AD_LIST = 9; //广告列表样式
    /**
     * Used only for position 0 outside edit mode. onCreateViewHolder wraps the view passed to
     * setHeaderView instead of inflating one.
     */
    public static final int TYPE_HEADER = 10;

    /**
     * Holds the recommended books. It stays null until setBookshelfRecommendModel receives a
     * non-null model, and while it is null or empty no recommend title or rows are counted.
     */
    private BookshelfRecommendModel recommendModel;

    /**
     * While true there is no header, store row or recommendation, and adapter positions are direct
     * indices into shelfBooks.
     */
    private boolean shelfEdit = false;//编辑模式；
    /**
     * True lays books out as list rows (TYPE_LIST) and false as the cover grid (TYPE_NORMAL). It
     * also decides where addBookShelfAd places ads.
     */
    private boolean typeMode = true;//类型模式；

    private Context context;
    private SelectionStateListener selectListener;
    private ItemTouchHelper itemTouchHelper;
    private LayoutInflater inflater;
    /**
     * Comma-joined book ids captured when edit mode starts and compared when it ends. The field
     * goes back to null afterwards.
     */
    @Nullable
    private String editStartBookIds;

    /**
     * Mixes real books with ad entries flagged isBookShelfAd. setNormalList replaces it with the
     * caller's own list object, which the adapter then mutates in place.
     */
    private List<BookInfo> shelfBooks;//当前书架列表
    private OnShelfItemListener shelfItemListener;
    private BookshelfMarkHelper markHelper;

    /**
     * The context is used for inflation, Glide and ad fetching, and setNormalList casts it to
     * Activity. itemTouchHelper drives the drags started by long presses in edit mode.
     */
    public TempBKBookshelfAdapter(Context context, ItemTouchHelper itemTouchHelper, SelectionStateListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.selectListener = listener;
        this.context = context;
        this.itemTouchHelper = itemTouchHelper;
        this.shelfBooks = new ArrayList<>();
        this.markHelper = new BookshelfMarkHelper();
    }

    /**
     * Supplied through setHeaderView and wrapped as the TYPE_HEADER holder, so it has to be set
     * before the header row is created.
     */
    private View headerView;
    /**
     * Every top-slot and middle-slot ad received is appended to these lists. addBookShelfAd only
     * ever uses the last entry of each.
     */
    private List<BookInfo> topAds = new ArrayList<>();
    private List<BookInfo> middleAds = new ArrayList<>();

    /**
     * Shared click handler for the store, recommendation and history views, dispatched by view id.
     * The id checks are independent ifs, so a view matching none of them does nothing.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.ll_lead_to_store) {
                if (shelfItemListener != null) {
                    shelfItemListener.onLeadToStore();
                }
            }

            if (viewId == R.id.bookshelf_normal_lead_to_store) {
                if (shelfItemListener != null) {
                    shelfItemListener.onLeadToStore();
                }
            }
            if (viewId == R.id.bookshelf_recommend_item) {
                if (shelfItemListener != null) {
                    // The recommendation index is stored as a tag when the row is bound, because
                    // the adapter position also counts the header, the books, the store row and
                    // the title.
                    int position = (int) v.getTag(R.id.tag_position);
                    BookInfo bookInfo = recommendModel.bookInfoList.get(position);
                    shelfItemListener.onBookshelfRecommendItemClick(bookInfo);
                }
            }
            if (viewId == R.id.ll_history && shelfItemListener != null) {
                shelfItemListener.onLeadToHistory();
            }
        }
    };

    /**
     * Joins the non-empty bookId values with commas, in list order. The comma goes before each id
     * after the first, so empty ids leave no gaps: ids "12", "" and "34" give "12,34". An empty
     * shelf yields an empty string.
     */
    public String getCurrentBookIds() {
        boolean hasFirstId = true;
        StringBuilder builder = new StringBuilder();
        for (BookInfo info : shelfBooks) {
            if (!hasFirstId && !TextUtils.isEmpty(info.bookId)) {
                builder.append(",");
            }
            if (!TextUtils.isEmpty(info.bookId)) {
                hasFirstId = false;
                builder.append(info.bookId);
            }
        }
        return builder.toString();
    }

    /**
     * List-layout row for a book. Both drag callbacks set the same background resource on the
     * cover, when a drag picks the row up and when it ends.
     */
    class ListBookHolder extends RecyclerView.ViewHolder implements DragItemStateListener {
        private ImageView coverView;
        private TextView titleView;
        private TextView adMarkView;
        private CheckBox editCheckBox;
        private TextView serialView;
        private TextView readInfoView;
        private ImageView readDotView;

        private ProgressBar progressBar;
        private TextView progressText;

        public ListBookHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            editCheckBox = itemView.findViewById(R.id.history_scroll_edit_iv);
            adMarkView = itemView.findViewById(R.id.history_mark_ad);

            serialView = itemView.findViewById(R.id.tv_bk_shelf_serial);
            readInfoView = itemView.findViewById(R.id.tv_bk_shelf_read_info);
            readDotView = itemView.findViewById(R.id.iv_read_dot);

            progressBar = itemView.findViewById(R.id.progress_bar);
            progressText = itemView.findViewById(R.id.tv_progress);
        }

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
     * Cover-grid row for a book. animBgView is the open-book animation view that becomes
     * OpenBookView.sOpenedBookView when the cover is tapped.
     */
    class NormalBookHolder extends RecyclerView.ViewHolder implements DragItemStateListener {
        private ImageView coverView;
        private TextView titleView;
        private CheckBox editCheckBox;
        private OpenBookView animBgView;
        private TextView markView;
        private TextView chapterInfoView;
        private ImageView readDotView;

        public NormalBookHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.history_scroll_iv);
            titleView = itemView.findViewById(R.id.tv_title);
            editCheckBox = itemView.findViewById(R.id.history_scroll_edit_iv);
            animBgView = itemView.findViewById(R.id.history_scroll_anim_bg);
            markView = itemView.findViewById(R.id.history_mark);

            chapterInfoView = itemView.findViewById(R.id.tv_bk_shelf_chapter_info);
            readDotView = itemView.findViewById(R.id.iv_read_dot);
        }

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
     * Grid-style ad row. The ad's own view binding attaches to scrollContainer.
     */
    class NormalAdHolder extends RecyclerView.ViewHolder {
        private RelativeLayout scrollContainer;
        private ImageView coverView;
        private TextView titleView;
        private TextView markView;
        private TextView descView;

        public NormalAdHolder(View itemView) {
            super(itemView);
            scrollContainer = itemView.findViewById(R.id.history_scroll_container);
            coverView = itemView.findViewById(R.id.iv_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            markView = itemView.findViewById(R.id.history_mark);
            descView = itemView.findViewById(R.id.tv_desc);
        }
    }

    /**
     * List-style ad row. The ad binds to contentLayout.
     */
    class ListAdHolder extends RecyclerView.ViewHolder {
        private RelativeLayout contentLayout;
        private ImageView coverView;
        private TextView markView;
        private TextView titleView;
        private TextView descView;

        public ListAdHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_cover);
            contentLayout = itemView.findViewById(R.id.rv_bk_shelf_content);
            markView = itemView.findViewById(R.id.history_mark_ad);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_desc);
        }
    }

    /**
     * Wraps the externally supplied header view, which has no child views to bind here.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so an empty text keeps its space in the row layout.
     */
    private void setTextOrHide(TextView tv, String str) {
        if (TextUtils.isEmpty(str)) {
            tv.setVisibility(View.INVISIBLE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(str);
        }
    }

    /**
     * Strips the current ads, wraps a middle-slot ad that has a content image in a BookInfo, then
     * re-inserts the ads. An ad without an image leaves the shelf with no ads at all.
     * hasBookShelfAd is reset explicitly because deleteAllAd returns early on a null or empty list
     * without clearing it, and a stale true would make addBookShelfAd return at once.
     */
    private void addMiddleAd(CachedNativeAd cachedNativeAd) {
        deleteAllAd();
        hasBookShelfAd = false;
        BookInfo adBookInfo = new BookInfo();
        if (!TextUtils.isEmpty(cachedNativeAd.mContentImg)) {
            adBookInfo.bookCoverUrl = cachedNativeAd.mContentImg;
            adBookInfo.isBookShelfAd = true;
            adBookInfo.bookShelfAd = cachedNativeAd;
            middleAds.add(adBookInfo);
            addBookShelfAd();
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    class GoStoreHolder extends RecyclerView.ViewHolder {
        public GoStoreHolder(View itemView) {
            super(itemView);
        }
    }

    class AddBookHolder extends RecyclerView.ViewHolder {
        public AddBookHolder(View itemView) {
            super(itemView);
        }
    }

    class RecommendTitleHolder extends RecyclerView.ViewHolder {
        public RecommendTitleHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Recommendation row. Its whole item view is the click target, handled by the shared
     * itemClickListener through the position tag.
     */
    class RecommendBookHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView titleView;
        TextView authorView;
        TextView introView;
        TextView scoreView;
        TextView tagView; //标签

        public RecommendBookHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            authorView = itemView.findViewById(R.id.tv_author);
            introView = itemView.findViewById(R.id.tv_intro);
            scoreView = itemView.findViewById(R.id.tv_score);
            tagView = itemView.findViewById(R.id.tv_tag1);
        }
    }

    /**
     * Header with refresh, store and history buttons. Store and history go to itemClickListener,
     * and refresh starts an animation whose end triggers onBookshelfRecommendRefresh.
     */
    class BookshelfHeaderHolder extends RecyclerView.ViewHolder {
        View refreshView;
        View storeView; //去书城
        ImageView refreshIcon;
        View historyView;

        public BookshelfHeaderHolder(View itemView) {
            super(itemView);
            refreshView = itemView.findViewById(R.id.ll_refresh);
            storeView = itemView.findViewById(R.id.ll_lead_to_store);
            refreshIcon = itemView.findViewById(R.id.iv_refresh);
            historyView = itemView.findViewById(R.id.ll_history);
        }
    }

    /**
     * Maps a position to a row type. Edit mode gives only book rows. Otherwise 0 is the header,
     * 1..n are the n shelf entries, n+1 is the store row, n+2 is the recommend title and later
     * positions are recommendations. With an empty shelf, 1 is the empty view, 2 the store row and
     * 3 the title. Example: 5 entries in grid mode give header 0, books 1 to 5, the add-book row
     * at 6 and the title at 7.
     */
    @Override
    public int getItemViewType(int position) {
        // Edit mode ignores the header and ads, so every position is a book row in the current
        // layout. startEditMode removes the ad entries before this path is used.
        if (shelfEdit) {
            if (typeMode) {
                return TYPE_LIST;
            } else {
                return TYPE_NORMAL;
            }
        }

        if (position == 0) {
            return TYPE_HEADER;
        }

        if (shelfBooks != null && shelfBooks.size() > 0) {
            if (typeMode) {
                if (position == shelfBooks.size() + 1) {
                    return TYPE_LEAD_TO_STORE_LIST;
                } else if (position <= shelfBooks.size()) {
                    int index = position - 1;
                    BookInfo data = shelfBooks.get(index);
                    // Matches addBookShelfAd's list-mode insert at index 3, which becomes adapter
                    // position 4 once the header is counted.
                    if (position == 4 && data != null && data.isBookShelfAd) {
                        return TYPE_AD_LIST;
                    } else {
                        return TYPE_LIST;
                    }
                }
            } else {
                if (position == shelfBooks.size() + 1) {
                    return TYPE_LEAD_TO_STORE_NORMAL;
                } else if (position <= shelfBooks.size()) {
                    int index = position - 1;
                    BookInfo data = shelfBooks.get(index);
                    // Grid ads sit at list index 0 (top slot) and index 5 (middle slot, inserted
                    // after the top one), which gives positions 1 and 6.
                    if (position == 1 || position == 6) {
                        if (data != null && data.isBookShelfAd) {
                            return TYPE_AD_NORMAL;
                        } else {
                            return TYPE_NORMAL;
                        }
                    } else {
                        return TYPE_NORMAL;
                    }
                }
            }
        } else {
            // An empty shelf shows the empty view and the list-style store row in both layouts.
            if (typeMode) {
                if (position == 1) {
                    return TYPE_EMPTY_VIEW;
                } else if (position == 2) {
                    return TYPE_LEAD_TO_STORE_LIST;
                }
            } else {
                if (position == 1) {
                    return TYPE_EMPTY_VIEW;
                } else if (position == 2) {
                    return TYPE_LEAD_TO_STORE_LIST;
                }
            }
        }

        // Recommendations follow the store row. With n entries the title is at n+2 and the rows
        // start at n+3. With an empty shelf the title is at 3 and the rows start at 4.
        if (recommendModel != null && recommendModel.bookInfoList.size() > 0) {
            if (shelfBooks != null && shelfBooks.size() > 0) {
                if (position == shelfBooks.size() + 1 + 1) {
                    return TYPE_BOOKSHELF_RECOMMEND_TITLE;
                } else if (position > shelfBooks.size() + 1 + 1) {
                    return TYPE_BOOKSHELF_RECOMMEND;
                }
            } else {
                if (position == 3) {
                    return TYPE_BOOKSHELF_RECOMMEND_TITLE;
                } else if (position > 3) {
                    return TYPE_BOOKSHELF_RECOMMEND;
                }
            }
        }


        // Fallback for any position that none of the cases above matched.
        return TYPE_NORMAL;
    }

    /**
     * Inflates one layout per view type. The only other type getItemViewType returns is
     * TYPE_HEADER, which wraps headerView instead of inflating.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;

        if (viewType == TYPE_EMPTY_VIEW) {//空类型
            view = inflater.inflate(R.layout.item_bk_shelf_empty, parent, false);
            holder = new EmptyViewHolder(view);
        } else if (viewType == TYPE_LEAD_TO_STORE_LIST) {
            view = inflater.inflate(R.layout.item_bk_shelf_go_store, parent, false);
            holder = new GoStoreHolder(view);
        } else if (viewType == TYPE_LEAD_TO_STORE_NORMAL) {
            view = inflater.inflate(R.layout.item_bk_shelf_add_book, parent, false);
            holder = new AddBookHolder(view);
        } else if (viewType == TYPE_BOOKSHELF_RECOMMEND) {
            view = inflater.inflate(R.layout.item_bk_shelf_recommend, parent, false);
            holder = new RecommendBookHolder(view);
        } else if (viewType == TYPE_BOOKSHELF_RECOMMEND_TITLE) {
            view = inflater.inflate(R.layout.item_bk_shelf_recommend_title, parent, false);
            holder = new RecommendTitleHolder(view);
        } else if (viewType == TYPE_AD_NORMAL) {
            view = inflater.inflate(R.layout.item_bk_shelf_ad_normal, parent, false);
            holder = new NormalAdHolder(view);
        } else if (viewType == TYPE_AD_LIST) {
            view = inflater.inflate(R.layout.item_bk_shelf_ad_list, parent, false);
            holder = new ListAdHolder(view);
        } else if (viewType == TYPE_NORMAL) {
            view = inflater.inflate(R.layout.item_bk_shelf_normal, parent, false);
            holder = new NormalBookHolder(view);
        } else if (viewType == TYPE_LIST) {
            view = inflater.inflate(R.layout.item_bk_shelf_list, parent, false);
            holder = new ListBookHolder(view);
        } else {
            holder = new HeaderHolder(headerView);
        }
        return holder;
    }

    /**
     * Binds by holder class. Book rows read shelfBooks at the position minus one for the header,
     * or at the position itself in edit mode. Ad rows always subtract one. Recommendation rows
     * subtract the header, the shelf entries, the store row and the title.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            //头部视图不需要绑定数据
        } else if (holder instanceof NormalBookHolder) {
            final NormalBookHolder normalBookHolder = (NormalBookHolder) holder;
            // In edit mode there is no header row, so the position is the list index. Otherwise
            // the position is one past the index.
            int index = shelfEdit ? position : position - 1;
            final BookInfo bookInfo = shelfBooks.get(index);
            // The dot marks a book with no chapter read yet, and it stays hidden throughout edit
            // mode.
            if (!shelfEdit && bookInfo.getReadChapterNum() == 0) {
                normalBookHolder.readDotView.setVisibility(View.VISIBLE);
            } else {
                normalBookHolder.readDotView.setVisibility(View.GONE);
            }

            if (bookInfo != null) {
                normalBookHolder.titleView.setText(bookInfo.bookName);
            } else {
                normalBookHolder.titleView.setText("查看更多精彩内容");
            }
            // Example: 12 of 300 chapters read shows "12章/300章", and none read shows "未读/300章".
            if (bookInfo.getReadChapterNum() == 0) {
                normalBookHolder.chapterInfoView.setText("未读/" + bookInfo.getChapterTotalNum() + "章");
            } else {
                normalBookHolder.chapterInfoView.setText(bookInfo.getReadChapterNum() + "章/" + bookInfo.getChapterTotalNum() + "章");
            }
            // Resets the cover to the placeholder before the async load below, so a recycled
            // holder does not keep showing another book's cover.
            normalBookHolder.coverView.setImageResource(R.mipmap.bk_history_item_bg);

            if (shelfEdit) {
                normalBookHolder.editCheckBox.setVisibility(View.VISIBLE);
                // In edit mode the position equals the list index, so this reads the same entry as
                // bookInfo.
                if (shelfBooks.get(position).isSelect()) {
                    normalBookHolder.editCheckBox.setChecked(true);
                } else {
                    normalBookHolder.editCheckBox.setChecked(false);
                }
            } else {
                normalBookHolder.editCheckBox.setVisibility(View.INVISIBLE);
            }

            normalBookHolder.coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the holder's current adapter position rather than the bound one, so the
                    // toggle follows the item after drags. -1 (RecyclerView.NO_POSITION) means the
                    // holder is no longer laid out, and the tap is ignored.
                    if (shelfEdit) {
                        int adapterPosition = normalBookHolder.getAdapterPosition();
                        if (adapterPosition == -1) {
                            return;
                        }
                        if (shelfBooks.get(adapterPosition).isSelect()) {
                            normalBookHolder.editCheckBox.setChecked(false);
                            shelfBooks.get(adapterPosition).setSelect(false);
                        } else {
                            normalBookHolder.editCheckBox.setChecked(true);
                            shelfBooks.get(adapterPosition).setSelect(true);
                        }
                        // Each toggle rechecks the whole list to tell selectListener whether
                        // everything is now selected.
                        updateSelectAllState();
                    } else {
                        if (shelfItemListener != null) {
                            int adapterPosition = holder.getAdapterPosition();
                            shelfItemListener.onItemClick(view, adapterPosition);
                        }
                        // The tapped view becomes the static OpenBookView.sOpenedBookView before
                        // the animation starts. It uses the book id and type captured at bind
                        // time.
                        if (normalBookHolder.animBgView != null) {
                            OpenBookView.sOpenedBookView = normalBookHolder.animBgView;
                            OpenBookView.sOpenedBookView.setBookId(bookInfo.getBookId() + "", bookInfo.getType());
                            OpenBookView.sOpenedBookView.startOpenBookAnimation();
                        }
                    }
                }
            });

            normalBookHolder.coverView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press outside edit mode only enters edit mode, which redraws the
                    // list, while a long press during editing starts dragging this holder.
                    // onLongDrag then gets the bind-time list index in both cases, and returning
                    // true consumes the press so no click follows.
                    if (!shelfEdit) {
                        startEditMode();
                    } else {
                        //拖动条目
                        itemTouchHelper.startDrag(holder);
                    }
                    if (shelfItemListener != null) {
                        shelfItemListener.onLongDrag(view, index);
                    }
                    return true;
                }
            });

            normalBookHolder.editCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = normalBookHolder.getAdapterPosition();
                    if (adapterPosition == -1) {
                        return;
                    }
                    if (shelfBooks.get(adapterPosition).isSelect()) {
                        normalBookHolder.editCheckBox.setChecked(false);
                        shelfBooks.get(adapterPosition).setSelect(false);
                    } else {
                        normalBookHolder.editCheckBox.setChecked(true);
                        shelfBooks.get(adapterPosition).setSelect(true);
                    }
                    updateSelectAllState();
                }
            });
            ImageLoaderBK.loadUrl(normalBookHolder.coverView, shelfBooks.get(index).getBookCoverUrl());
            // A book whose bookId equals the stored KEY_LAST_READ_BOOKID value gets the fixed
            // "上次阅读" label and background color. Other books, and every book when nothing is
            // stored, get their mark from markHelper.
            String lastBookId = PreferenceUtils.getPreferences("KEY_LAST_READ_BOOKID");
            if (!TextUtils.isEmpty(lastBookId)) {
                if (bookInfo.bookId.equals(lastBookId)) {
                    normalBookHolder.markView.setText("上次阅读");
                    normalBookHolder.markView.setBackgroundColor(Color.parseColor("#0E9FE9"));
                    normalBookHolder.markView.setVisibility(View.VISIBLE);
                } else {
                    markHelper.showBookshelfMark(bookInfo, normalBookHolder.markView);
                }
            } else {
                markHelper.showBookshelfMark(bookInfo, normalBookHolder.markView);
            }
        } else if (holder instanceof NormalAdHolder) {
            final NormalAdHolder normalAdHolder = (NormalAdHolder) holder;
            // Both branches subtract one because getItemViewType never returns an ad type in edit
            // mode, so the header offset always applies.
            int index = shelfEdit ? position - 1 : position - 1;
            BookInfo bookInfo = shelfBooks.get(index);
            if (bookInfo == null) {
                return;
            }
            normalAdHolder.scrollContainer.setVisibility(View.VISIBLE);
            CachedNativeAd cachedNativeAd = bookInfo.bookShelfAd;
            if (cachedNativeAd != null) {
                // Hands the container to the ad's own binding along with 18, the same value
                // fetchBookshelfAd passes to its config lookup.
                cachedNativeAd.bindView(normalAdHolder.scrollContainer, 18);
            }
            // For config-built ads the exposure statistic is recorded on every bind, with
            // InteractionType set to "app" or "landing" according to isAppAd. The click handler
            // records the same event again before routing mLinkUrl through BreaderRouter.
            if (cachedNativeAd instanceof AdPosNativeAd) {
                AdPosNativeAd adPosNativeAd = (AdPosNativeAd) cachedNativeAd;
                final AdConfigModel.AdPosItem adPosItem = adPosNativeAd.adPosItem;
                if (adPosItem != null) {
                    adPosItem.putStatParam("InteractionType", adPosNativeAd.isAppAd() ? "app" : "landing");
                    NativeAdManager.adStatistics("AD_BOOKSHELF_EXPOSURE", adPosItem);
                }
                normalAdHolder.scrollContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdPosNativeAd adPosNativeAd = (AdPosNativeAd) cachedNativeAd;
                        final AdConfigModel.AdPosItem adPosItem = adPosNativeAd.adPosItem;
                        if (adPosItem != null) {
                            adPosItem.putStatParam("InteractionType", adPosNativeAd.isAppAd() ? "app" : "landing");
                            NativeAdManager.adStatistics("AD_BOOKSHELF_EXPOSURE", adPosItem);
                        }
                        BreaderRouter.navigationBreaderScheme(adPosNativeAd.mLinkUrl, "");
                    }
                });
            }

            // Ad entries carry the bookShelfAd set by addTopAd or addMiddleAd. A missing title
            // falls back to the placeholder text.
            if (bookInfo.bookShelfAd != null && bookInfo.bookShelfAd.mTitle != null) {
                normalAdHolder.titleView.setText(bookInfo.bookShelfAd.mTitle);
            } else {
                normalAdHolder.titleView.setText("查看更多精彩内容");
            }
            normalAdHolder.descView.setText(bookInfo.bookShelfAd.mDesc);

            ImageLoaderBK.loadUrl(normalAdHolder.coverView, shelfBooks.get(index).getBookCoverUrl());
            markHelper.showBookshelfMark(bookInfo, normalAdHolder.markView);
        } else if (holder instanceof ListAdHolder) {
            final ListAdHolder listAdHolder = (ListAdHolder) holder;

            int index = shelfEdit ? position - 1 : position - 1;
            BookInfo bookInfo = shelfBooks.get(index);
            if (bookInfo == null) {
                return;
            }
            listAdHolder.contentLayout.setVisibility(View.VISIBLE);
            CachedNativeAd cachedNativeAd = bookInfo.bookShelfAd;

            if (cachedNativeAd != null) {
                cachedNativeAd.bindView(listAdHolder.contentLayout, 18);
            }

            // Unlike the grid ad row, this row records no statistics, and a click only routes the
            // ad's mLinkUrl.
            if (cachedNativeAd instanceof AdPosNativeAd) {
                AdPosNativeAd adPosNativeAd = (AdPosNativeAd) cachedNativeAd;
                listAdHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BreaderRouter.navigationBreaderScheme(adPosNativeAd.mLinkUrl, "");
                    }
                });
            }

            if (bookInfo.bookShelfAd != null && bookInfo.bookShelfAd.mTitle != null) {
                listAdHolder.titleView.setText(bookInfo.bookShelfAd.mTitle);
            } else {
                listAdHolder.titleView.setText("查看更多精彩内容");
            }
            listAdHolder.descView.setText(bookInfo.bookShelfAd.mDesc);

            ImageLoaderBK.loadUrl(listAdHolder.coverView, shelfBooks.get(index).getBookCoverUrl());
            markHelper.showBookshelfMark(bookInfo, listAdHolder.markView);
        } else if (holder instanceof GoStoreHolder || holder instanceof AddBookHolder) {
            //go store
            holder.itemView.setOnClickListener(itemClickListener);
        } else if (holder instanceof RecommendBookHolder) {
            RecommendBookHolder recommendBookHolder = (RecommendBookHolder) holder;
            //推荐书籍
            int index;
            // Example: 5 shelf entries put the title at 7 and the first recommendation at 8, so
            // index = 8 - 5 - 3 = 0. With an empty shelf, position 4 gives index 0.
            if (shelfBooks != null && shelfBooks.size() > 0) {
                //有书籍
                index = position - shelfBooks.size() - 3;//头部 + 书籍 + 去添加 + 标题
            } else {
                //空白
                index = position - 1 - 1 - 1 - 1;//头部 + 空白 + 去添加 + 标题
            }
            BookInfo bookInfo = recommendModel.bookInfoList.get(index);
            // Glide shows the placeholder while loading and on error. dontAnimate skips the
            // crossfade, so recycled rows swap covers without a fade.
            Glide.with(context).load(bookInfo.bookCoverUrl).
                    placeholder(R.mipmap.placeholder_book_cover_vertical).
                    error(R.mipmap.placeholder_book_cover_vertical).
                    dontAnimate().into(recommendBookHolder.coverView);
            recommendBookHolder.titleView.setText(bookInfo.bookName);
            recommendBookHolder.authorView.setText(bookInfo.author);
            recommendBookHolder.scoreView.setText(bookInfo.grade + "分");
            recommendBookHolder.itemView.setOnClickListener(itemClickListener);
            // The tag lets itemClickListener map the tapped row back to
            // recommendModel.bookInfoList.
            recommendBookHolder.itemView.setTag(R.id.tag_position, index);
            // The regex removes every carriage return and line feed, so the intro runs as one line
            // of text.
            recommendBookHolder.introView.setText(bookInfo.intro.replaceAll("\r|\n", ""));

            // A book without a classify value hides the tag view but keeps its space.
            setTextOrHide(recommendBookHolder.tagView, bookInfo.classify);
        } else if (holder instanceof BookshelfHeaderHolder) {
            final BookshelfHeaderHolder headerHolder = (BookshelfHeaderHolder) holder;

            headerHolder.storeView.setOnClickListener(itemClickListener);

            final ImageView refreshIcon = headerHolder.refreshIcon;
            // Clears any animation left on a recycled header's icon. Each tap builds a new
            // AnimationHelper, and the recommendation refresh is requested only when its animation
            // ends.
            refreshIcon.clearAnimation();
            headerHolder.refreshView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AnimationHelper animationHelper = new AnimationHelper(context, refreshIcon);

                    animationHelper.setmCallback(new AnimationHelper.OnAnimCallback() {
                        @Override
                        public void onAnimEnd() {
                            if (shelfItemListener != null) {
                                shelfItemListener.onBookshelfRecommendRefresh();
                            }
                        }
                    });
                }
            });

            headerHolder.historyView.setOnClickListener(itemClickListener);
        } else if (holder instanceof ListBookHolder) {
            final ListBookHolder listBookHolder = (ListBookHolder) holder;
            // Same header offset rule as the grid row: the list index in edit mode, one less than
            // the position otherwise.
            int index = shelfEdit ? position : position - 1;
            final BookInfo bookInfo = shelfBooks.get(index);
            if (!shelfEdit && bookInfo.getReadChapterNum() == 0) {
                listBookHolder.readDotView.setVisibility(View.VISIBLE);
            } else {
                listBookHolder.readDotView.setVisibility(View.GONE);
            }

            if (bookInfo != null) {
                listBookHolder.titleView.setText(bookInfo.bookName);
            } else {
                listBookHolder.titleView.setText("查看更多精彩内容");
            }
            // Unread books show the bar at its minimum of 10 with the text at 0%.
            if (bookInfo.getReadChapterNum() == 0) {
                listBookHolder.readInfoView.setText("未读");
                listBookHolder.progressBar.setProgress(10);
                listBookHolder.progressText.setText("阅读进度0%");
            } else {
                listBookHolder.readInfoView.setText("读到" + bookInfo.getChapterName());
                if (bookInfo.getChapterTotalNum() > 0) {
                    // The read fraction is truncated to an int. 30 of 200 chapters gives 15, shown
                    // on both the bar and the text. 5 of 200 gives 2.5, truncated to 2, so the
                    // text says 2% while the bar stays at its minimum of 10.
                    int progress = (int) ((float) bookInfo.getReadChapterNum() / bookInfo.getChapterTotalNum() * 100.0F);
                    //进度条最少显示10
                    if (progress > 10) {
                        listBookHolder.progressBar.setProgress(progress);
                    } else {
                        listBookHolder.progressBar.setProgress(10);
                    }
                    listBookHolder.progressText.setText("阅读进度" + progress + "%");
                } else {
                    // A chapter total of zero or less skips the division and shows the book as
                    // 100% read.
                    listBookHolder.progressBar.setProgress(100);
                    listBookHolder.progressText.setText("阅读进度100%");
                }
            }
            // isSerial picks between the "连载中" (ongoing) and "已完结" (finished) labels.
            if (bookInfo.isSerial) {
                listBookHolder.serialView.setText("连载中");
            } else {
                listBookHolder.serialView.setText("已完结");
            }
            listBookHolder.coverView.setImageResource(R.mipmap.bk_history_item_bg);

            // In edit mode index equals the position, the same index the tap handlers read through
            // getAdapterPosition.
            if (shelfEdit) {
                listBookHolder.editCheckBox.setVisibility(View.VISIBLE);
                if (shelfBooks.get(index).isSelect()) {
                    listBookHolder.editCheckBox.setChecked(true);
                } else {
                    listBookHolder.editCheckBox.setChecked(false);
                }
            } else {
                listBookHolder.editCheckBox.setVisibility(View.INVISIBLE);
            }

            // Outside edit mode a tap reports onItemClick and calls
            // BreaderRouter.startBookViewActivity with the book captured at bind time. In edit
            // mode it toggles selection like the checkbox.
            listBookHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (shelfEdit) {
                        int adapterPosition = listBookHolder.getAdapterPosition();
                        if (adapterPosition == -1) {
                            return;
                        }
                        if (shelfBooks.get(adapterPosition).isSelect()) {
                            listBookHolder.editCheckBox.setChecked(false);
                            shelfBooks.get(adapterPosition).setSelect(false);
                        } else {
                            listBookHolder.editCheckBox.setChecked(true);
                            shelfBooks.get(adapterPosition).setSelect(true);
                        }
                        updateSelectAllState();
                    } else {
                        if (shelfItemListener != null) {
                            int adapterPosition = holder.getAdapterPosition();
                            shelfItemListener.onItemClick(view, adapterPosition);
                        }
                        BreaderRouter.startBookViewActivity(bookInfo.getBookId(), 0, "bookshelf", "bookShelf");
                    }
                }
            });

            listBookHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (!shelfEdit) {
                        startEditMode();
                    } else {
                        //拖动条目
                        itemTouchHelper.startDrag(holder);
                    }
                    if (shelfItemListener != null) {
                        shelfItemListener.onLongDrag(view, index);
                    }
                    return true;
                }
            });

            // Mirrors the row tap in edit mode, so either target toggles the same entry and
            // refreshes the select-all state.
            listBookHolder.editCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = listBookHolder.getAdapterPosition();
                    if (adapterPosition == -1) {
                        return;
                    }
                    if (shelfBooks.get(adapterPosition).isSelect()) {
                        listBookHolder.editCheckBox.setChecked(false);
                        shelfBooks.get(adapterPosition).setSelect(false);
                    } else {
                        listBookHolder.editCheckBox.setChecked(true);
                        shelfBooks.get(adapterPosition).setSelect(true);
                    }
                    updateSelectAllState();
                }
            });
            ImageLoaderBK.loadUrl(listBookHolder.coverView, shelfBooks.get(index).getBookCoverUrl());
            // List rows show the last-read label on adMarkView, with the same rule as the grid
            // rows.
            String lastBookId = PreferenceUtils.getPreferences("KEY_LAST_READ_BOOKID");
            if (!TextUtils.isEmpty(lastBookId)) {
                if (bookInfo.bookId.equals(lastBookId)) {
                    listBookHolder.adMarkView.setText("上次阅读");
                    listBookHolder.adMarkView.setBackgroundColor(Color.parseColor("#0E9FE9"));
                    listBookHolder.adMarkView.setVisibility(View.VISIBLE);
                } else {
                    markHelper.showBookshelfMark(bookInfo, listBookHolder.adMarkView);
                }
            } else {
                markHelper.showBookshelfMark(bookInfo, listBookHolder.adMarkView);
            }
        }
    }

    /**
     * Counts the rows getItemViewType lays out. Edit mode shows only the list entries. Otherwise
     * there are the header, the entries and the store row, plus the title and recommendations when
     * present. Example: 5 entries and 4 recommendations give 5+1+1+4+1 = 12 rows, positions 0 to
     * 11. An empty shelf without recommendations still has 3 rows: the header, the empty view and
     * the store row.
     */
    @Override
    public int getItemCount() {

        if (shelfEdit) {
            return shelfBooks.size();
        }

        if (shelfBooks != null && shelfBooks.size() > 0) {
            if (recommendModel != null && recommendModel.bookInfoList.size() > 0) {
                // With entries present, the count is the header, the entries, the store row, the
                // recommendations and the title.
                return shelfBooks.size() + 1 + 1 + recommendModel.bookInfoList.size() + 1;
            } else {
                return shelfBooks.size() + 1 + 1;
            }
        } else {
            if (recommendModel != null && recommendModel.bookInfoList.size() > 0) {
                // The header, the empty view, the lead-to-store row and the recommend title, then
                // the recommendations.
                return 1 + 1 + 1 + 1 + recommendModel.bookInfoList.size();
            } else {
                return 1 + 1 + 1;
            }
        }
    }

    /**
     * Clears every selection, leaves edit mode and redraws. It then compares the joined ids with
     * the startEditMode snapshot and reports any change.
     */
    public void finishEditMode() {
        for (int i = 0; i < shelfBooks.size(); i++) {
            if (shelfBooks.get(i).isSelect()) {
                shelfBooks.get(i).setSelect(false);
            }
        }
        shelfEdit = false;
        notifyDataSetChanged();
        reportEditBookIdsChange();
    }

    /**
     * Unlike a row tap, unSelectAll and selectAll redraw without calling updateSelectAllState, so
     * selectListener is not notified.
     */
    public void unSelectAll() {
        for (int i = 0; i < shelfBooks.size(); i++) {
            if (shelfBooks.get(i).isSelect()) {
                shelfBooks.get(i).setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    public void selectAll() {
        for (int i = 0; i < shelfBooks.size(); i++) {
            if (!shelfBooks.get(i).isSelect()) {
                shelfBooks.get(i).setSelect(true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the selected entries. If nothing is left, it asks for a recommendation refresh and
     * drops out of edit mode without the id report that finishEditMode makes. refreshListState
     * then redraws and signals onEmpty.
     */
    public void deleteSelect() {
        if (shelfBooks == null || shelfBooks.size() == 0) {
            return;
        }
        removeSelectedBooks(shelfBooks.iterator());
        if (shelfBooks == null || shelfBooks.size() == 0) {
            if (shelfItemListener != null) {
                shelfItemListener.onBookshelfRecommendRefresh();
            }
            shelfEdit = false;
        }
        refreshListState();
    }

    /**
     * A null model keeps the previous one. Either way edit mode ends and the list redraws.
     */
    public void setBookshelfRecommendModel(BookshelfRecommendModel model) {
        shelfEdit = false;
        if (model != null) {
            this.recommendModel = model;
        }
        refreshListState();
    }

    public BookshelfRecommendModel getBookshelfRecommendModel() {
        return recommendModel;
    }

    /**
     * deleteAllAd runs before the assignment, so ads are stripped from the old list, not the new
     * one. The new list object is kept by reference, and the rows are redrawn again once
     * markHelper's update request reports success.
     */
    public void setNormalList(List<BookInfo> list) {
        deleteAllAd();
        shelfEdit = false;
        this.shelfBooks = list;
        refreshListState();

        //请求书籍更新信息，完成后刷新列表
        markHelper.requestUpdateInfo((Activity) context, list, new BookshelfMarkHelper.BookUpdateRequestListener() {
            @Override
            public void success() {
                refreshListState();
            }
        });
    }

    public List<BookInfo> getMyChannelList() {
        return shelfBooks;
    }

    /**
     * Calls onEmpty when there are no shelf entries, then redraws in every case.
     */
    private void refreshListState() {
        if (shelfBooks == null || shelfBooks.size() == 0) {
            if (shelfItemListener != null) {
                shelfItemListener.onEmpty();
            }
        }

        notifyDataSetChanged();
    }


    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }


    public boolean getShelfEdit() {
        return shelfEdit;
    }

    /**
     * Changes only the flag. Unlike startEditMode it does not strip ads, snapshot ids or redraw,
     * so rows update on the next notify.
     */
    public void setShelfEdit(boolean shelfEdit) {
        this.shelfEdit = shelfEdit;
    }

    /**
     * Ads are stripped because their slots differ between layouts: index 3 in list mode, indices 0
     * and 5 in the grid. They come back only through a later addBookShelfAd call.
     */
    public void setTypeMode(boolean typeMode) {
        this.typeMode = typeMode;
        deleteAllAd();
        notifyDataSetChanged();
    }

    /**
     * Returns true if any entry, at any index, is an ad. A null or empty list gives false.
     */
    public boolean isFirstPositionAd() {
        if (shelfBooks == null) {
            return false;
        }
        int size = shelfBooks.size();
        if (size <= 0) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            if (shelfBooks.get(i).isBookShelfAd) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drag callback. The list is reordered first, so the data already matches when notifyItemMoved
     * makes RecyclerView move the row. In edit mode positions equal list indices.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        onSwitchMove(fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }


    //移动互换
    public void onSwitchMove(int originalPosition, int targetPosition) {
        // The incoming index counts ad rows. It is stepped down once for every ad entry before
        // it, so that it points into the list that remains after deleteAllAd below.
        int fromPosition = originalPosition;
        // The bounds check runs on the incoming index, before the ad adjustment below.
        if (fromPosition < 0 || fromPosition >= shelfBooks.size()) {
            return;
        }
        for (int i = 0; i < originalPosition; i++) {
            if (shelfBooks.get(i).isBookShelfAd) {
                fromPosition--;
            }
        }
        deleteAllAd();
        BookInfo fromBook = shelfBooks.get(fromPosition);
        shelfBooks.remove(fromPosition);
        // Dropping at the top stamps the book with the current time. Anywhere else it gets the
        // time of the entry that will sit directly above it, minus one second: a neighbor parsed
        // to t milliseconds gives t - 1000, formatted back in the same pattern. If that time fails
        // to parse, the book keeps its old time but still moves.
        if (targetPosition == 0) {
            fromBook.setTime(CommonUtils.getCurrentDateTime());
        } else {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                // After the removal, index targetPosition - 1 holds the entry that will precede
                // the moved book.
                Date date = format.parse(shelfBooks.get(targetPosition - 1).getTime());
                long time = date.getTime() - 1000;
                String formatTime = format.format(new Date(time));
                fromBook.setTime(formatTime);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        shelfBooks.add(targetPosition, fromBook);
        // Only the moved book is written back to the shelf history, carrying its new time.
        List<BookInfo> bookInfos = new ArrayList<>();
        bookInfos.add(fromBook);
        ReadHistoryManager.getInstance().addShelfHistoryList(bookInfos);
    }

    public void setOnShelfItemListener(OnShelfItemListener shelfItemListener) {
        this.shelfItemListener = shelfItemListener;
    }

    /**
     * A null or empty list counts as not all selected. Otherwise selectListener gets allSelect
     * only when every entry is selected, and unSelect in any other case.
     */
    private void updateSelectAllState() {
        boolean noFalse = true;
        if (shelfBooks != null && shelfBooks.size() > 0) {
            for (BookInfo bookInfo : shelfBooks) {
                if (!bookInfo.isSelect()) {
                    noFalse = false;
                }
            }
        } else {
            noFalse = false;
        }


        if (noFalse) {
            if (selectListener != null) {
                selectListener.allSelect();
            }
        } else {
            if (selectListener != null) {
                selectListener.unSelect();
            }
        }
    }

    /**
     * Ads are removed before the redraw so that edit-mode positions index real books. The id
     * snapshot is taken after the removal, for finishEditMode to compare against.
     */
    public void startEditMode() {
        shelfEdit = true;
        deleteAllAd();
        notifyDataSetChanged();
        saveEditBookIds();
    }

    /**
     * Does nothing unless hasBookShelfAd is set. Otherwise it removes every isBookShelfAd entry
     * through the iterator, which avoids a ConcurrentModificationException, then redraws and
     * clears the flag.
     */
    public void deleteAllAd() {
        if (!hasBookShelfAd) {
            return;
        }
        if (shelfBooks == null) {
            return;
        }
        int size = shelfBooks.size();
        if (size <= 0) {
            return;
        }
        for (Iterator<BookInfo> iterator = shelfBooks.iterator(); iterator.hasNext(); ) {
            BookInfo bookInfo = iterator.next();
            if (bookInfo.isBookShelfAd) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
        hasBookShelfAd = false;
    }

    /**
     * Each selected entry is removed from the shelf history, passed to
     * NewUserRecommendBookHelper.checkBookId and dropped from the list. The ids are joined with
     * commas, and a BookshelfDeleteRequest is created only when the joined string is non-empty.
     */
    private void removeSelectedBooks(Iterator<BookInfo> iterator) {
        boolean hasFirst = true;
        StringBuilder ids = new StringBuilder();
        NewUserRecommendBookHelper newUserRecommendBookHelper = NewUserRecommendBookHelper.newInstance();
        while (iterator.hasNext()) {
            BookInfo bookInfo = iterator.next();
            if (bookInfo.isSelect()) {
                ReadHistoryManager.getInstance().delShelfHistory(bookInfo.getBookId());
                newUserRecommendBookHelper.checkBookId(bookInfo.getBookId());

                iterator.remove();
                if (!hasFirst) {
                    ids.append(",");
                }
                hasFirst = false;
                ids.append(bookInfo.bookId);
            }
        }
        if (!TextUtils.isEmpty(ids.toString())) {
            new BookshelfDeleteRequest(ids.toString());
        }
    }

    /**
     * Same flow as addMiddleAd, but the wrapped ad goes to topAds.
     */
    private void addTopAd(CachedNativeAd cachedNativeAd) {
        deleteAllAd();
        hasBookShelfAd = false;
        BookInfo adBookInfo = new BookInfo();
        if (!TextUtils.isEmpty(cachedNativeAd.mContentImg)) {
            adBookInfo.bookCoverUrl = cachedNativeAd.mContentImg;
            adBookInfo.isBookShelfAd = true;
            adBookInfo.bookShelfAd = cachedNativeAd;
            topAds.add(adBookInfo);
            addBookShelfAd();
        }
    }

    /**
     * Inserts the newest held ads into shelfBooks, once until deleteAllAd clears hasBookShelfAd,
     * and never in edit mode. The list layout needs at least three entries and uses only the top
     * ad, at index 3. The grid puts the top ad at index 0 when it has one to three entries. With
     * four or more it also places the middle ad at index 5, but inserts nothing when there is no
     * top ad.
     */
    public void addBookShelfAd() {
        if (hasBookShelfAd || shelfEdit) {
            return;
        }
        if (shelfBooks == null) {
            return;
        }
        int size = shelfBooks.size();
        if (size <= 0) {
            return;
        }
        if (typeMode) {
            if (size < 3) {
                return;
            }
            BookInfo adBookInfo;
            int topSize = topAds.size();
            if (topSize == 0) {
                //不插入顶部广告位
                return;
            } else {
                adBookInfo = topAds.get(topSize - 1);
            }
            if (adBookInfo == null) {
                return;
            }
            shelfBooks.add(3, adBookInfo);
            // The adapter position is the index plus one for the header.
            notifyItemInserted(4);
        } else {
            // size > 0 is already guaranteed above, so this branch covers one to three entries.
            if (size > 0 && size < 4) {
                BookInfo adBookInfo;
                int topSize = topAds.size();
                if (topSize == 0) {
                    //不插入顶部广告位
                    return;
                } else {
                    adBookInfo = topAds.get(topSize - 1);
                }
                if (adBookInfo == null) {
                    return;
                }

                shelfBooks.add(0, adBookInfo);
                notifyItemInserted(1);
            } else if (size >= 4) {
                BookInfo topBookInfo = null;
                BookInfo midBookInfo = null;
                int topSize = topAds.size();
                int midSize = middleAds.size();
                int totalSize = topSize + midSize;
                if (totalSize == 0) {
                    //不插入顶部、中心 广告位
                    return;
                } else if (totalSize == 1) {//顶部或者中部
                    //仅有一个广告时只插入顶部广告
                    if (topSize == 1) {
                        topBookInfo = topAds.get(0);
                    }
                } else {
                    if (topSize >= 1) {
                        topBookInfo = topAds.get(topSize - 1);
                    }
                    if (midSize >= 1) {
                        midBookInfo = middleAds.get(midSize - 1);
                    }
                }

                if (topBookInfo == null) {
                    //不插入顶部广告
                    return;
                } else {
                    if (topBookInfo != null) {
                        shelfBooks.add(0, topBookInfo);
                        notifyItemInserted(1);
                    }

                    if (midBookInfo != null) {
                        // Inserted after the top ad, so index 5 falls after the fourth book: books
                        // b1..b6 become T, b1..b4, M, b5, b6.
                        shelfBooks.add(5, midBookInfo);
                        notifyItemInserted(6);
                    }
                }
            }
        }
        // Reached only after at least one insertion. Every path that inserts nothing returns
        // earlier and leaves the flag unchanged.
        hasBookShelfAd = true;
    }

    /**
     * Looks up the top ad position. A config item with adApiType 5 becomes an AdPosNativeAd
     * directly and returns without fetching the middle slot. Otherwise the fetch is asynchronous,
     * and the middle slot is fetched afterwards whether the top fetch succeeded or failed, so
     * addMiddleAd's re-insertion sees the top ad when there is one.
     */
    public void fetchBookshelfAd() {
        AdConfigModel.AdPosItem adPosItem = AdConfigManager.getAvailableAdPosItemAndSupplement(18);
        if (adPosItem == null) {
            return;
        }
        if (adPosItem.adApiType == 5) {
            addTopAd(new AdPosNativeAd(adPosItem));
            return;
        }

        NativeAdManager.getInstance().fetchNativeAd(context, adPosItem, new NativeAdFetchCallback() {
            @Override
            public void onFetchSucc(CachedNativeAd cachedNativeAd) {
                addTopAd(cachedNativeAd);
                fetchBookshelfMiddleAd();
            }

            @Override
            public void onFetchFail(int code, String msg, AdConfigModel.AdPosItem adPosItem) {
                fetchBookshelfMiddleAd();
            }
        });

    }

    /**
     * The middle slot lookup works the same way. On a failed fetch, addBookShelfAd still inserts
     * whatever top ad is already held.
     */
    public void fetchBookshelfMiddleAd() {
        AdConfigModel.AdPosItem adPosItem = AdConfigManager.getAvailableAdPosItemAndSupplement(102);
        if (adPosItem == null) {
            return;
        }
        if (adPosItem.adApiType == 5) {
            addMiddleAd(new AdPosNativeAd(adPosItem));
            return;
        }

        NativeAdManager.getInstance().fetchNativeAd(context, adPosItem, new NativeAdFetchCallback() {
            @Override
            public void onFetchSucc(CachedNativeAd cachedNativeAd) {
                addMiddleAd(cachedNativeAd);
            }

            @Override
            public void onFetchFail(int code, String msg, AdConfigModel.AdPosItem adPosItem) {
                addBookShelfAd();
            }
        });
    }

    /**
     * Snapshot compared by reportEditBookIdsChange when edit mode ends.
     */
    private void saveEditBookIds() {
        editStartBookIds = getCurrentBookIds();
    }

    /**
     * A change is reported only when the current ids are non-empty and differ from the snapshot,
     * for example a drag turning "12,34" into "34,12". The snapshot is cleared either way.
     */
    private void reportEditBookIdsChange() {
        String current = getCurrentBookIds();
        if (!TextUtils.isEmpty(current) && !current.equals(editStartBookIds)) {
            new BookIdsSyncRequest(current);
        }
        editStartBookIds = null;
    }
}
