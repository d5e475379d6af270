/*
 * Drives a RecyclerView bookshelf that shows the user's books as a list or as a grid, with a
 * header row, a footer that leads to the store, and optional recommendation rows, and mixes native
 * ad entries into the book list. Books and ads share bookList: an ad is a BookInfo flagged
 * isBookShelfAd, which addBookShelfAd inserts at fixed indices and deleteAllAd strips out before
 * any step that needs book-only indices. Browse mode shifts every book down one row for the
 * header. Edit mode shows books only, so the adapter position equals the list index and checkboxes
 * and drags act on it directly. startEditMode snapshots the comma-joined book ids, and
 * finishEditMode sends the new order only when that string has changed. Each drag rewrites the
 * moved book's time and records it through ReadHistoryManager.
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

public class ModifyBKBookshelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DraggableAdapter {
    /**
     * View type codes that getItemViewType returns and onCreateViewHolder turns into holders.
     * getItemViewType returns several of them as bare numbers, so these values must not change.
     * onCreateViewHolder matches no code for TYPE_HEADER, so that code falls to its last branch
     * and gets the header holder.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_LIST = 2;
    public static final int TYPE_LEAD_TO_STORE_NORMAL = 3;
    public static final int TYPE_LEAD_TO_STORE_LIST = 4;
    public static final int TYPE_BOOKSHELF_RECOMMEND = 5;
    public static final int TYPE_BOOKSHELF_RECOMMEND_TITLE = 6;
    public static final int TYPE_EMPTY_VIEW = 7;
    public static final int TYPE_AD_NORMAL = 8;
    public static final int TYPE_AD_LIST = 9;
    public static final int TYPE_HEADER = 10;

    /**
     * While true there is no header, footer, recommendation or ad row, so each adapter position is
     * a bookList index. setShelfEdit only flips this flag, whereas startEditMode also removes ads
     * and snapshots the ids.
     */
    private boolean shelfEdit = false; // 是否处于编辑模式

    private LayoutInflater inflater;
    /**
     * updateSelectAllState tells this listener after every single toggle whether all books are now
     * selected. It may be null.
     */
    private SelectionStateListener selectionListener;

    // 书架列表默认开启列表展示样式
    private boolean typeMode = true;

    private Context context;
    /**
     * Books in display order, plus any placed ad entries. setNormalList stores the caller's own
     * list object, so moves, deletions and ad insertions made here change that list as well.
     * getItemCount in edit mode, selectAll and getCurrentBookIds read it without a null check.
     */
    private List<BookInfo> bookList;
    /**
     * addShelfAd only appends entries here, and addBookShelfAd always places the last one.
     */
    private List<BookInfo> bookShelfAdList = new ArrayList<>();
    /**
     * Holds entries built by addMiddleAd. addBookShelfAd places the last one only in grid style
     * when the shelf has four or more books.
     */
    private List<BookInfo> middleAdList = new ArrayList<>();
    /**
     * Used only to start a drag on a long press while edit mode is on.
     */
    private ItemTouchHelper touchHelper;
    /**
     * Stays null until setBookshelfRecommendModel receives a non-null model. While it is null
     * getItemCount counts no title or recommendation rows, so binding never reads it.
     */
    private BookshelfRecommendModel recommendModel;
    /**
     * Decides the corner badge for each book that is not the last-read one. setNormalList also
     * asks it to fetch update info for the whole list.
     */
    private BookshelfMarkHelper markHelper; //虚拟角标
    /**
     * The single view shown at row 0 in browse mode. The header holder wraps this one instance.
     */
    private View headerView;

    //更新服务器书籍id
    @Nullable
    private String editStartBookIds;

    /**
     * Callbacks to the screen that hosts the shelf. onItemClick receives the adapter position,
     * which in browse mode is one past the book index because of the header. onLongDrag receives
     * the book index itself.
     */
    public interface OnShelfItemListener {
        void onItemClick(View view, int position); // 点击事件

        void onLongDrag(View view, int position); // 长按事件

        void onLeadToStore(); // 去书城

        void onLeadToHistory();

        void onBookshelfRecommendRefresh(); // 刷新书架推荐

        void onBookshelfRecommendItemClick(BookInfo bookInfo); // 书架推荐书籍点击

        /**
         * notifyListChanged calls this on every refresh while bookList is null or empty.
         * deleteSelect also calls it directly when the last book is removed.
         */
        void onEmpty();
    }

    /**
     * The click paths check this for null. deleteSelect calls it without a check once the shelf
     * becomes empty, so it must be set before books are deleted.
     */
    private OnShelfItemListener shelfItemListener;

    public void setOnShelfItemListener(OnShelfItemListener listener) {
        this.shelfItemListener = listener;
    }

    /**
     * Starts in browse mode and list style with an empty book list. setNormalList later casts
     * context to Activity, so the caller must pass an Activity.
     */
    public ModifyBKBookshelfAdapter(Context context, ItemTouchHelper mTouchHelper, SelectionStateListener selectionListener) {
        inflater = LayoutInflater.from(context);
        this.selectionListener = selectionListener;
        this.context = context;
        this.touchHelper = mTouchHelper;
        bookList = new ArrayList<>();
        markHelper = new BookshelfMarkHelper();
    }

    /**
     * Set once addBookShelfAd has inserted ads into bookList. While it is set a second insertion
     * is blocked, and while it is clear deleteAllAd does nothing, so it has to follow every
     * insertion and removal.
     */
    private boolean hasBookShelfAd;

    /**
     * True only while a failed middle-ad fetch places the ads already held.
     */
    private boolean middleAdFetchFailed;

    /**
     * Only flips the flag. It neither refreshes the rows nor removes ads or takes the id snapshot,
     * unlike startEditMode and finishEditMode.
     */
    public void setShelfEdit(boolean shelfEdit) {
        this.shelfEdit = shelfEdit;
    }

    public boolean getShelfEdit() {
        return shelfEdit;
    }

    /*
     * 添加广告
     */
    public void addBookShelfAd() {
        // Places the newest held ads into bookList at fixed indices and marks them placed; a later
        // call returns here until deleteAllAd runs. List style (typeMode true) needs at least 3
        // books. It puts the shelf ad at index 3, which is adapter row 4 after the header, and
        // getItemViewType looks for a list ad at exactly that row.
        if (hasBookShelfAd) {
            return;
        }
        if (bookList == null) {
            return;
        }
        int listSize = bookList.size();
        if (listSize <= 0) {
            return;
        }

        if (typeMode) {
            if (listSize < 3) {
                return;
            }
            int bookShelfAdsSize = bookShelfAdList.size();
            if (bookShelfAdsSize == 0) {
                return;
            }
            BookInfo bookInfo = bookShelfAdList.get(bookShelfAdsSize - 1);
            if (bookInfo == null) {
                return;
            }
            // Example: books A, B, C, D become A, B, C, ad, D, and the ad shows at row 4. With
            // exactly 3 books, index 3 equals the size, so the ad is appended.
            bookList.add(3, bookInfo);
            notifyItemInserted(1 + 3);
        } else {
            // Grid style with 1 to 3 books shows only the shelf ad, first in the list at adapter
            // row 1.
            if (listSize > 0 && listSize < 4) {
                int bookShelfAdsSize = bookShelfAdList.size();
                if (bookShelfAdsSize == 0) {
                    return;
                }
                BookInfo bookInfo = bookShelfAdList.get(bookShelfAdsSize - 1);
                if (bookInfo == null) {
                    return;
                }

                bookList.add(0, bookInfo);
                notifyItemInserted(1);
            } else if (listSize >= 4) {
                int shelfAdSize = bookShelfAdList.size();
                int middleAdSize = middleAdList.size();
                int allSize = shelfAdSize + middleAdSize;
                // With 4 or more books the grid inserts two ads. Holding only one starts a
                // middle-ad fetch and inserts nothing yet, unless that fetch has just failed. A
                // missing shelf ad means nothing is inserted, even when a middle ad is held.
                if (allSize == 0) {
                    return;
                } else if (allSize == 1 && !middleAdFetchFailed) {
                    fetchBookshelfMiddleAd();
                    return;
                }
                // Takes the newest entry of each list. After a failed middle-ad fetch only the
                // shelf ad is held, so middleInfo stays null and just the shelf ad goes in.
                BookInfo shelfAdInfo = null;
                BookInfo middleInfo = null;
                if (shelfAdSize >= 1) {
                    shelfAdInfo = bookShelfAdList.get(shelfAdSize - 1);
                }
                if (middleAdSize >= 1) {
                    middleInfo = middleAdList.get(middleAdSize - 1);
                }
                if (shelfAdInfo == null) {
                    return;
                }
                if (shelfAdInfo != null) {
                    // The shelf ad goes first, at adapter row 1.
                    bookList.add(0, shelfAdInfo);
                    notifyItemInserted(1);
                }
                if (middleInfo != null) {
                    // Index 5 is counted after the shelf ad went in. With books A to D the list
                    // becomes ad, A, B, C, D, middle ad, and the middle ad sits at row 6, the
                    // second grid slot that getItemViewType checks. With exactly 4 books, index 5
                    // equals the size, so the middle ad is appended.
                    bookList.add(5, middleInfo);
                    notifyItemInserted(6);
                }
            } else {
                return;
            }
        }
        // Every path that gets here has inserted at least the shelf ad. The early returns leave
        // the flag clear, so a later call can try again.
        hasBookShelfAd = true;
    }

    /**
     * Removes the placed ads, wraps the fetched ad as a BookInfo whose cover is the ad's content
     * image, stores it and places ads again. When the content image is empty nothing is stored or
     * placed, so the shelf stays without ads until the next placement.
     */
    private void addShelfAd(CachedNativeAd ad) {
        deleteAllAd();
        // deleteAllAd returns early on an empty list and leaves the flag set. Clearing it here
        // keeps the next addBookShelfAd from being blocked.
        hasBookShelfAd = false;
        BookInfo bookInfo = new BookInfo();
        if (!TextUtils.isEmpty(ad.mContentImg)) {
            bookInfo.bookCoverUrl = ad.mContentImg;
            bookInfo.isBookShelfAd = true;
            bookInfo.bookShelfAd = ad;
            bookShelfAdList.add(bookInfo);
            addBookShelfAd();
        }
    }

    /**
     * Works like addShelfAd, but stores the entry in middleAdList, which addBookShelfAd reads only
     * in grid style with four or more books.
     */
    private void addMiddleAd(CachedNativeAd ad) {
        deleteAllAd();
        hasBookShelfAd = false;
        BookInfo bookInfo = new BookInfo();
        if (!TextUtils.isEmpty(ad.mContentImg)) {
            bookInfo.bookCoverUrl = ad.mContentImg;
            bookInfo.isBookShelfAd = true;
            bookInfo.bookShelfAd = ad;
            middleAdList.add(bookInfo);
            addBookShelfAd();
        }
    }

    /**
     * 移除广告
     */
    public void deleteAllAd() {
        // Nothing was inserted, so nothing needs removing.
        if (!hasBookShelfAd) {
            return;
        }
        if (bookList == null) {
            return;
        }
        if (bookList.size() <= 0) {
            return;
        }
        // Walking with the iterator allows entries to be removed during the walk. Every ad entry
        // goes, whatever its index.
        Iterator<BookInfo> it = bookList.iterator();
        while (it.hasNext()) {
            BookInfo bookInfo = it.next();
            if (bookInfo.isBookShelfAd) {
                it.remove();
            }
        }
        // Uses a full refresh rather than single removals, because up to two rows vanish at
        // different indices.
        notifyDataSetChanged();
        hasBookShelfAd = false;
    }

    /**
     * 浏览模式和编辑模式下，item的不同样式
     */
    @Override
    public int getItemViewType(int position) {
        // Edit mode: every row is a book in the current style, which matches getItemCount
        // returning bookList.size() there.
        if (shelfEdit) {
            if (typeMode) {
                return TYPE_LIST;
            } else {
                return TYPE_NORMAL;
            }
        } else {
            // Browse rows: 0 is the header, 1 to n hold the n entries of bookList (ads included),
            // n+1 is the store footer, n+2 is the recommendation title, and recommendations
            // follow.
            if (position == 0) {
                return TYPE_HEADER;
            }
            if (bookList != null && bookList.size() > 0) {

                if (typeMode) {
                    // The footer directly after the last entry. List style uses the list-style
                    // store row.
                    if (position == (bookList.size() + 1)) {
                        return 4;
                    } else if (position <= bookList.size()) {
                        // Only row 4 can show a list-style ad, which is where addBookShelfAd puts
                        // it. An ad entry at any other row is bound as an ordinary book row.
                        int realPos = position - 1;
                        BookInfo bookInfo = bookList.get(realPos);
                        if (position == 4 && bookInfo != null && bookInfo.isBookShelfAd) {
                            return 9;//TYPE_AD_LIST;
                        }
                        return 2;//TYPE_LIST;
                    }
                } else {
                    // The grid style uses the grid store row as its footer.
                    if (position == (bookList.size() + 1)) {
                        return 3;
                    } else if (position <= bookList.size()) {
                        int realPos = position - 1;
                        BookInfo bookInfo = bookList.get(realPos);
                        // Rows 1 and 6 are the shelf and middle ad slots that addBookShelfAd fills
                        // in grid style.
                        if ((position == 1 || position == 6) && bookInfo != null && bookInfo.isBookShelfAd) {
                            return 8;//TYPE_AD_NORMAL;
                        }
                        return 1;//TYPE_NORMAL;
                    }
                }
            } else {
                // Empty shelf: in both styles row 1 is the empty view and row 2 the list-style
                // store row.
                if (typeMode) {
                    if (position == 1) {
                        return 7;//TYPE_EMPTY_VIEW;
                    } else if (position == 2) {
                        return 4;//TYPE_LEAD_TO_STORE_LIST;
                    }
                } else {
                    if (position == 1) {
                        return 7;//TYPE_EMPTY_VIEW;
                    } else if (position == 2) {
                        return 4;//TYPE_LEAD_TO_STORE_LIST;
                    }
                }
            }
            // Recommendations follow the title row, which comes after the footer.
            int titlePosition = (bookList != null && bookList.size() > 0) ? bookList.size() + 2 : 3;
            // Example: with 5 books the title is row 7, so rows 8 and beyond are recommendations.
            // An empty shelf puts the title at row 3.
            if (position > titlePosition) {
                return TYPE_BOOKSHELF_RECOMMEND;
            }
            return 6;//TYPE_BOOKSHELF_RECOMMEND_TITLE;
        }
    }

    /**
     * Must be called before the header holder is created. A later call does not change a holder
     * that already exists.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * One listener shared by the store, recommendation and history rows. It reacts only when the
     * clicked view's id is one of the four tested here; any other id does nothing.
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
                    // The recommendation row stored this index into recommendModel.bookInfoList as
                    // a tag when it was bound, and the cast depends on that tag being present.
                    int position = (int) v.getTag(R.id.tag_position);
                    BookInfo data = recommendModel.bookInfoList.get(position);
                    shelfItemListener.onBookshelfRecommendItemClick(data);
                }
            }

            if (viewId == R.id.ll_history) {
                if (shelfItemListener != null) {
                    shelfItemListener.onLeadToHistory();
                }
            }
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps each type code to its row layout. The last branch covers TYPE_HEADER and any code
        // not listed, and wraps the one headerView, so setHeaderView must have run.
        if (viewType == TYPE_EMPTY_VIEW) {
            return new EmptyViewHolder(inflater.inflate(R.layout.item_bk_shelf_empty, parent, false));
        } else if (viewType == TYPE_LEAD_TO_STORE_NORMAL) {
            return new AddBookViewHolder(inflater.inflate(R.layout.item_bk_shelf_add_book, parent, false));
        } else if (viewType == TYPE_LEAD_TO_STORE_LIST) {
            return new GoStoreViewHolder(inflater.inflate(R.layout.item_bk_shelf_go_store, parent, false));
        } else if (viewType == TYPE_BOOKSHELF_RECOMMEND) {
            return new RecommendViewHolder(inflater.inflate(R.layout.item_bk_shelf_recommend, parent, false));
        } else if (viewType == TYPE_BOOKSHELF_RECOMMEND_TITLE) {
            return new RecommendTitleViewHolder(inflater.inflate(R.layout.item_bk_shelf_recommend_title, parent, false));
        } else if (viewType == TYPE_AD_NORMAL) {
            return new AdNormalViewHolder(inflater.inflate(R.layout.item_bk_shelf_ad_normal, parent, false));
        } else if (viewType == TYPE_AD_LIST) {
            return new AdListViewHolder(inflater.inflate(R.layout.item_bk_shelf_ad_list, parent, false));
        } else if (viewType == TYPE_NORMAL) {
            return new NormalItemViewHolder(inflater.inflate(R.layout.item_bk_shelf_normal, parent, false));
        } else if (viewType == TYPE_LIST) {
            View view = inflater.inflate(R.layout.item_bk_shelf_list, parent, false);
            return new ListItemViewHolder(view);
        } else {
            return new HeaderViewHolder(headerView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The header is a view supplied from outside, so there is nothing to bind.
        if (holder instanceof HeaderViewHolder) {
            return;
        }


        if (holder instanceof NormalItemViewHolder) {
            final NormalItemViewHolder viewHolder = (NormalItemViewHolder) holder;
            String bookName;
            // Browse mode subtracts one for the header row. Edit mode has no header, so the
            // adapter position is already the book index.
            int temPosition = position;
            if (!shelfEdit) {
                temPosition--;
            }
            // 编辑状态: 书籍列表为空时
            if (bookList == null || bookList.size() == 0) {
                return;
            }
            final BookInfo bookInfo = bookList.get(temPosition);

            // The dot marks books with no chapter read yet, and only outside edit mode.
            if (!shelfEdit && bookInfo.getReadChapterNum() == 0) {
                viewHolder.readDotView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.readDotView.setVisibility(View.GONE);
            }

            bookName = bookInfo != null ? bookInfo.bookName : "查看更多精彩内容";
            viewHolder.titleView.setText(bookName);

            // A read count of 0 shows the unread form next to the total. Otherwise it shows read
            // over total, for example 15 and 120 chapters.
            if (bookInfo.getReadChapterNum() == 0) {
                viewHolder.chapterInfoView.setText("未读/" + bookInfo.getChapterTotalNum() + "章");
            } else {
                viewHolder.chapterInfoView.setText(bookInfo.getReadChapterNum() + "章/" + bookInfo.getChapterTotalNum() + "章");
            }

            // Resets the recycled cover to the placeholder before ImageLoaderBK loads the real
            // cover below, so the previous book's image does not linger.
            viewHolder.coverView.setImageResource(R.mipmap.bk_history_item_bg);

            // In edit mode the box mirrors the book's isSelect flag. Outside edit mode it is
            // INVISIBLE, so it keeps its space but cannot be tapped.
            if (shelfEdit) {
                viewHolder.editCheckBox.setVisibility(View.VISIBLE);
                if (bookList.get(temPosition).isSelect()) {
                    viewHolder.editCheckBox.setChecked(true);
                } else {
                    viewHolder.editCheckBox.setChecked(false);
                }
            } else {
                viewHolder.editCheckBox.setVisibility(View.INVISIBLE);
            }

            viewHolder.coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode a cover tap toggles selection just as the box does. The adapter
                    // position is read at tap time because drags move rows after binding, and -1
                    // means the holder has left the adapter.
                    if (shelfEdit) {
                        int adapterPosition = viewHolder.getAdapterPosition();
                        if (adapterPosition == -1) {
                            return;
                        }
                        // Flips from the stored selection rather than the box state, then writes
                        // the box state back to the book, so the view and the data always end up
                        // agreeing.
                        if (bookList.get(adapterPosition).isSelect()) {
                            viewHolder.editCheckBox.setChecked(false);
                        } else {
                            viewHolder.editCheckBox.setChecked(true);
                        }
                        boolean isChecked = viewHolder.editCheckBox.isChecked();
                        bookList.get(adapterPosition).setSelect(isChecked);
                        updateSelectAllState();
                    } else {
                        // Browse mode reports the adapter position, which includes the header
                        // offset. It then plays the opening animation on this holder's
                        // OpenBookView, after storing it in OpenBookView's static field.
                        if (shelfItemListener != null) {
                            int adapterPosition = holder.getAdapterPosition();
                            shelfItemListener.onItemClick(v, adapterPosition);
                        }
                        // 正常进入详情，开启动画
                        if (viewHolder.openBookView != null) {
                            OpenBookView.sOpenedBookView = viewHolder.openBookView;
                            OpenBookView.sOpenedBookView.setBookId(bookInfo.getBookId() + "", bookInfo.getType());
                            OpenBookView.sOpenedBookView.startOpenBookAnimation();
                        }
                    }
                }
            });

            // Captured at bind time, so onLongDrag gets the index the row had when it was last
            // bound.
            final int finalTemPosition = temPosition;
            viewHolder.coverView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //进入编辑模式
                    if (!shelfEdit) {
                        // The first long press only enters edit mode, which refreshes every row. A
                        // long press while already editing starts the drag.
                        startEditMode();
                    } else {
                        touchHelper.startDrag(holder);
                    }
                    if (shelfItemListener != null) {
                        shelfItemListener.onLongDrag(v, finalTemPosition);
                    }
                    return true;
                }
            });

            // The box is INVISIBLE outside edit mode, so this runs only while editing, when the
            // adapter position equals the book index.
            viewHolder.editCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    if (adapterPosition == -1) {
                        return;
                    }
                    if (bookList.get(adapterPosition).isSelect()) {
                        viewHolder.editCheckBox.setChecked(false);
                    } else {
                        viewHolder.editCheckBox.setChecked(true);
                    }
                    boolean isChecked = viewHolder.editCheckBox.isChecked();
                    bookList.get(adapterPosition).setSelect(isChecked);
                    updateSelectAllState();
                }
            });
            ImageLoaderBK.loadUrl(viewHolder.coverView, bookList.get(temPosition).getBookCoverUrl());

            // Compares each book's id with the id saved under this preference key. On a match the
            // row shows a fixed label in a fixed colour instead of the helper's badge.
            // bookInfo.bookId is dereferenced, so every book entry must carry an id.
            String lastReadId = PreferenceUtils.getPreferences("KEY_LAST_READ_BOOKID");
            if (TextUtils.isEmpty(lastReadId) || (!bookInfo.bookId.equals(lastReadId))) {
                markHelper.showBookshelfMark(bookInfo, viewHolder.markView);
            } else {
                viewHolder.markView.setText("上次阅读");
                viewHolder.markView.setBackgroundColor(Color.parseColor("#0E9FE9"));
                viewHolder.markView.setVisibility(View.VISIBLE);
            }


        } else if (holder instanceof ListItemViewHolder) {
            final ListItemViewHolder viewHolder = (ListItemViewHolder) holder;
            final String bookName;
            int temPosition = position;
            if (!shelfEdit) {
                temPosition--;
            }
            // 编辑状态: 书籍列表为空时
            if (bookList == null || bookList.size() == 0 || bookList.size() < temPosition) {
                return;
            }
            // Reached only with a non-empty list and an index no larger than its size.
            final BookInfo bookInfo = bookList.get(temPosition);

            if (!shelfEdit && bookInfo.getReadChapterNum() == 0) {
                viewHolder.readDotView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.readDotView.setVisibility(View.GONE);
            }

            bookName = bookInfo != null ? bookInfo.bookName : "查看更多精彩内容";
            viewHolder.titleView.setText(bookName);

            // Unread books show the unread text, a bar at 10 and 0% text.
            if (bookInfo.getReadChapterNum() == 0) {
                viewHolder.readInfoView.setText("未读");
                viewHolder.progressBar.setProgress(10);
                viewHolder.progressText.setText("阅读进度0%");
            } else {
                viewHolder.readInfoView.setText("读到" + bookInfo.getChapterName());

                // The bar never shows less than 10, but the text shows the true value. Example: 3
                // of 40 chapters gives 3/40*100 = 7.5, which the int cast cuts to 7, so the bar
                // sits at 10 and the text reads 7%. 30 of 40 gives 75 for both. A total of 0 skips
                // the division and shows full progress.
                if (bookInfo.getChapterTotalNum() > 0) {
                    int progress = (int) ((float) bookInfo.getReadChapterNum() / (float) bookInfo.getChapterTotalNum() * 100);

                    if (progress > 10) {
                        viewHolder.progressBar.setProgress(progress);
                    } else {
                        viewHolder.progressBar.setProgress(10);
                    }
                    viewHolder.progressText.setText("阅读进度" + progress + "%");
                } else {
                    viewHolder.progressBar.setProgress(100);
                    viewHolder.progressText.setText("阅读进度100%");
                }
            }

            // Shows the ongoing or finished label from isSerial.
            if (bookInfo.isSerial) {
                viewHolder.serialView.setText("连载中");
            } else {
                viewHolder.serialView.setText("已完结");
            }

            viewHolder.coverView.setImageResource(R.mipmap.bk_history_item_bg);

            if (shelfEdit) {
                viewHolder.editCheckBox.setVisibility(View.VISIBLE);
                if (bookList.get(temPosition).isSelect()) {
                    viewHolder.editCheckBox.setChecked(true);
                } else {
                    viewHolder.editCheckBox.setChecked(false);
                }
            } else {
                viewHolder.editCheckBox.setVisibility(View.INVISIBLE);
            }

            // List style makes the whole row the tap target. In browse mode a tap opens the reader
            // through BreaderRouter instead of playing the grid's cover animation.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shelfEdit) {
                        int adapterPosition = viewHolder.getAdapterPosition();
                        if (adapterPosition == -1) {
                            return;
                        }
                        if (bookList.get(adapterPosition).isSelect()) {
                            viewHolder.editCheckBox.setChecked(false);
                        } else {
                            viewHolder.editCheckBox.setChecked(true);
                        }
                        boolean isChecked = viewHolder.editCheckBox.isChecked();
                        bookList.get(adapterPosition).setSelect(isChecked);
                        updateSelectAllState();
                    } else {
                        if (shelfItemListener != null) {
                            int adapterPosition = holder.getAdapterPosition();
                            shelfItemListener.onItemClick(v, adapterPosition);
                        }
                        // 正常进入阅读页
                        BreaderRouter.startBookViewActivity(bookInfo.getBookId(), 0, "bookshelf", "bookShelf");
                    }
                }
            });

            // Same index capture as in the grid row, so onLongDrag gets the book index, not the
            // adapter position.
            final int finalTemPosition = temPosition;
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //进入编辑模式
                    if (!shelfEdit) {
                        startEditMode();
                    } else {
                        touchHelper.startDrag(holder);
                    }
                    if (shelfItemListener != null) {
                        shelfItemListener.onLongDrag(v, finalTemPosition);
                    }
                    return true;
                }
            });

            // As in the grid row, this box can only be tapped in edit mode, where the adapter
            // position is the book index.
            viewHolder.editCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    if (adapterPosition == -1) {
                        return;
                    }
                    if (bookList.get(adapterPosition).isSelect()) {
                        viewHolder.editCheckBox.setChecked(false);
                    } else {
                        viewHolder.editCheckBox.setChecked(true);
                    }
                    boolean isChecked = viewHolder.editCheckBox.isChecked();
                    bookList.get(adapterPosition).setSelect(isChecked);
                    updateSelectAllState();
                }
            });
            ImageLoaderBK.loadUrl(viewHolder.coverView, bookList.get(temPosition).getBookCoverUrl());

            String lastReadId = PreferenceUtils.getPreferences("KEY_LAST_READ_BOOKID");
            // Same last-read check as the grid row, but the label goes into the list row's badge
            // view.
            if (TextUtils.isEmpty(lastReadId) || (!bookInfo.bookId.equals(lastReadId))) {
                markHelper.showBookshelfMark(bookInfo, viewHolder.adMarkView);
            } else {
                viewHolder.adMarkView.setText("上次阅读");
                viewHolder.adMarkView.setBackgroundColor(Color.parseColor("#0E9FE9"));
                viewHolder.adMarkView.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof AdNormalViewHolder) {
            final AdNormalViewHolder viewHolder = (AdNormalViewHolder) holder;
            // Ad rows exist only in browse mode, so the header offset is always subtracted.
            int temPosition = position - 1;
            final BookInfo bookInfo = bookList.get(temPosition);
            if (bookInfo == null) {
                return;
            }
            viewHolder.scrollContainer.setVisibility(View.VISIBLE);

            final CachedNativeAd ad = bookInfo.bookShelfAd;
            if (ad != null) {
                // Binds the ad into the container with code 18, the same code fetchBookshelfAd
                // asks AdConfigManager for. The middle ad is bound with it too.
                ad.bindView(viewHolder.scrollContainer, 18);
            }

            // For ads built from an ad position item, binding records an exposure statistic tagged
            // app or landing. A tap records the same event name again and then opens the ad's link
            // through BreaderRouter.
            if (ad instanceof AdPosNativeAd) {
                final AdPosNativeAd nativeAd = (AdPosNativeAd) ad;
                AdConfigModel.AdPosItem adPosItem = nativeAd.adPosItem;
                if (adPosItem != null) {
                    adPosItem.putStatParam("InteractionType", nativeAd.isAppAd() ? "app" : "landing");
                    NativeAdManager.adStatistics("AD_BOOKSHELF_EXPOSURE", adPosItem);
                }

                viewHolder.scrollContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdConfigModel.AdPosItem adPosItem = nativeAd.adPosItem;
                        if (adPosItem != null) {
                            adPosItem.putStatParam("InteractionType", nativeAd.isAppAd() ? "app" : "landing");
                            NativeAdManager.adStatistics("AD_BOOKSHELF_EXPOSURE", adPosItem);
                        }
                        BreaderRouter.navigationBreaderScheme(nativeAd.mLinkUrl, "");
                    }
                });
            }

            // Falls back to a fixed text when the ad has no title. The description is read from
            // bookInfo.bookShelfAd directly, which addShelfAd and addMiddleAd always fill in.
            if (ad != null && ad.mTitle != null) {
                viewHolder.titleView.setText(bookInfo.bookShelfAd.mTitle);
            } else {
                viewHolder.titleView.setText("查看更多精彩内容");
            }

            viewHolder.descView.setText(bookInfo.bookShelfAd.mDesc);

            // The cover is the ad's content image, which addShelfAd and addMiddleAd stored as
            // bookCoverUrl.
            ImageLoaderBK.loadUrl(viewHolder.coverView, bookList.get(position - 1).getBookCoverUrl());

            markHelper.showBookshelfMark(bookInfo, viewHolder.markView);
        } else if (holder instanceof AdListViewHolder) {
            final AdListViewHolder viewHolder = (AdListViewHolder) holder;
            int temPosition = position - 1;
            BookInfo bookInfo = bookList.get(temPosition);
            if (bookInfo == null) {
                return;
            }

            viewHolder.contentLayout.setVisibility(View.VISIBLE);

            final CachedNativeAd ad = bookInfo.bookShelfAd;
            if (ad != null) {
                ad.bindView(viewHolder.contentLayout, 18);
            }

            // List-style ad taps open the link but record none of the statistics that the grid ad
            // records.
            if (ad instanceof AdPosNativeAd) {
                final AdPosNativeAd nativeAd = (AdPosNativeAd) ad;
                viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BreaderRouter.navigationBreaderScheme(nativeAd.mLinkUrl, "");
                    }
                });
            }

            if (ad != null && ad.mTitle != null) {
                viewHolder.titleView.setText(bookInfo.bookShelfAd.mTitle);
            } else {
                viewHolder.titleView.setText("查看更多精彩内容");
            }

            viewHolder.descView.setText(bookInfo.bookShelfAd.mDesc);

            ImageLoaderBK.loadUrl(viewHolder.coverView, bookList.get(position - 1).getBookCoverUrl());

            markHelper.showBookshelfMark(bookInfo, viewHolder.markView);
        } else if (holder instanceof GoStoreViewHolder) {
            holder.itemView.setOnClickListener(itemClickListener);
        } else if (holder instanceof AddBookViewHolder) {
            holder.itemView.setOnClickListener(itemClickListener);
        } else if (holder instanceof RecommendViewHolder) {
            RecommendViewHolder recommendViewHolder = (RecommendViewHolder) holder;
            // Example: 5 books give header 0, books 1 to 5, footer 6 and title 7, so row 8 maps to
            // 8-5-3 = 0. An empty shelf puts header, empty view, footer and title at rows 0 to 3,
            // so row 4 maps to 0. Ad entries count as books here, as they do in getItemViewType.
            int realPosition;
            if (bookList != null && bookList.size() > 0) {
                realPosition = position - bookList.size() - 3;
            } else {
                realPosition = position - 4; //when empty
            }
            // recommendModel is not null here, because getItemCount counts recommendation rows
            // only when it is set.
            BookInfo data = recommendModel.bookInfoList.get(realPosition);
            Glide.with(context).load(data.bookCoverUrl).placeholder(R.mipmap.placeholder_book_cover_vertical)
                    .error(R.mipmap.placeholder_book_cover_vertical).dontAnimate().into(recommendViewHolder.coverView);
            recommendViewHolder.titleView.setText(data.bookName);
            recommendViewHolder.authorView.setText(data.author);
            recommendViewHolder.scoreView.setText(data.grade + "分");
            recommendViewHolder.itemView.setOnClickListener(itemClickListener);
            // Stores the list index for itemClickListener, which reads it back on a tap.
            recommendViewHolder.itemView.setTag(R.id.tag_position, realPosition);

            // Strips carriage returns and line feeds so the intro runs as one block of text. The
            // intro must not be null.
            recommendViewHolder.introView.setText(data.intro.replaceAll("\r|\n", ""));

            // Leaves the tag hidden when the book has no classify text.
            bindTextOrHide(recommendViewHolder.tagView, data.classify);
        } else if (holder instanceof RefreshViewHolder) {
            RefreshViewHolder refreshViewHolder = (RefreshViewHolder) holder;
            refreshViewHolder.leadToStoreLayout.setOnClickListener(itemClickListener);
            final ImageView refreshIcon = refreshViewHolder.refreshIcon;
            refreshIcon.clearAnimation();
            refreshViewHolder.refreshLayout.setOnClickListener(new View.OnClickListener() {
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

            refreshViewHolder.historyLayout.setOnClickListener(itemClickListener);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the view's space, so the row does not shift when the text
     * is empty.
     */
    private void bindTextOrHide(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    @Override
    public int getItemCount() {
        // Edit mode counts books only, and bookList must be non-null here since it is read without
        // a check. Browse mode adds header and footer, so 5 books give 7 rows. An empty shelf
        // gives header, empty view and footer. Recommendations add their title row and one row each.
        if (shelfEdit) {
            return bookList.size();
        }
        int recommendRows = (recommendModel != null && recommendModel.bookInfoList.size() > 0) ? 1 + recommendModel.bookInfoList.size() : 0;
        if (bookList != null && bookList.size() > 0) {
            return 1 + bookList.size() + 1 + recommendRows;
        } else {
            return 1 + 2 + recommendRows;
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Updates the data before telling RecyclerView about the same move, so the list and the
        // rows agree before the next bind.
        onSwitchMove(fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    public void onSwitchMove(int fromPosition, int toPosition) {
        // Drags start only in edit mode, which has no header, so the positions are bookList
        // indices. A source index outside the list is ignored.
        if (fromPosition >= 0 && fromPosition < bookList.size()) {

            //上移和下移目标位置不包含广告
            int realFromPos = fromPosition;
            // Subtracts one from the source index for every ad entry before it. startEditMode has
            // already removed ads, so while editing this leaves the index unchanged.
            for (int i = 0; i < fromPosition; i++) {
                if (bookList.get(i).isBookShelfAd) {
                    realFromPos--;
                }
            }
            // Removes the ads before moving so that the indices below refer to books only.
            // realFromPos was already worked out from the list that still held them.
            deleteAllAd();
            // Moving to the top stamps the current time, which makes it the newest book.
            if (toPosition == 0) { //置顶要修改时间
                BookInfo bookInfo = bookList.get(realFromPos);
                bookList.remove(realFromPos);
                bookInfo.setTime(CommonUtils.getCurrentDateTime());
                bookList.add(toPosition, bookInfo);

                List<BookInfo> list = new ArrayList<>();
                list.add(bookInfo);
                // Records the moved book with its new time through ReadHistoryManager, one book
                // per move.
                ReadHistoryManager.getInstance().addShelfHistoryList(list);
            } else {
                BookInfo bookInfo = bookList.get(realFromPos);
                bookList.remove(realFromPos);

                try {
                    // Any other target gets a time one second before the book that will sit just
                    // above it. The book has already been removed, so index toPosition-1 is that
                    // neighbour: moving from index 5 to 2 reads index 1, the book it ends up right
                    // after. If that time cannot be parsed, the book still moves but keeps its old
                    // time.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    BookInfo lastBook = bookList.get(toPosition - 1);
                    Date date = df.parse(lastBook.getTime());
                    long lastOneSecondsMilli = date.getTime() - 1000L;
                    String currentDatetime = df.format(new Date(lastOneSecondsMilli));
                    bookInfo.setTime(currentDatetime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                bookList.add(toPosition, bookInfo);
                List<BookInfo> list = new ArrayList<>();
                list.add(bookInfo);
                ReadHistoryManager.getInstance().addShelfHistoryList(list);
            }
        }
    }

    /**
     * Clears every selection, returns to browse mode and refreshes. It then compares the id order
     * with the snapshot that startEditMode took. Ads are not placed again here.
     */
    public void finishEditMode() {
        for (int i = 0; i < bookList.size(); i++) {
            if (bookList.get(i).isSelect()) {
                bookList.get(i).setSelect(false);
            }
        }
        shelfEdit = false;
        notifyDataSetChanged();
        // Must come after selections are cleared. It consumes the snapshot, so edit mode has to
        // start through startEditMode for the comparison to mean anything.
        syncBookIdsIfChanged();
    }

    /**
     * The order matters. Ads are removed before the refresh so that edit rows are books only, and
     * before the snapshot so that the id string covers books only.
     */
    public void startEditMode() {
        shelfEdit = true;
        deleteAllAd();
        notifyDataSetChanged();
        snapshotBookIds();
    }

    // 全选
    public void selectAll() {
        // Selects every entry and refreshes. Unlike a single toggle, it does not call
        // updateSelectAllState, so selectionListener is not told.
        for (int i = 0; i < bookList.size(); i++) {
            if (!bookList.get(i).isSelect()) {
                bookList.get(i).setSelect(true);
            }
        }
        notifyDataSetChanged();
    }

    //取消全选
    public void unSelectAll() {
        // Clears every selection and refreshes, again without telling selectionListener.
        for (int i = 0; i < bookList.size(); i++) {
            if (bookList.get(i).isSelect()) {
                bookList.get(i).setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    //删除已选择的书籍
    public void deleteSelect() {
        if (bookList == null || bookList.size() == 0) {
            return;
        }

        // Removes the selected books from the list itself through its iterator and creates the
        // delete request for their ids.
        removeSelectedBooks(bookList.iterator());

        // An emptied shelf leaves edit mode here and asks for fresh recommendations, without the
        // id sync that finishEditMode performs. shelfItemListener must be set for this branch.
        if (bookList == null || bookList.size() == 0) {
            shelfItemListener.onEmpty();
            shelfItemListener.onBookshelfRecommendRefresh();
            shelfEdit = false;
        }
        notifyListChanged();
    }

    //更新选择状态
    private void updateSelectAllState() {
        // An empty list counts as not all selected. Example: 3 books with 2 selected lead to
        // unSelect, and selecting the third leads to allSelect.
        boolean allSelect = true;
        if (bookList != null && bookList.size() > 0) {
            for (BookInfo bookInfo : bookList) {
                if (!bookInfo.isSelect()) {
                    allSelect = false;
                }
            }
        } else {
            allSelect = false;
        }

        if (allSelect) {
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
     * The ad slots differ by style (index 3 in list style, indices 0 and 5 in grid style), so
     * placed ads are removed. The held ads stay in their lists, ready for a later addBookShelfAd.
     */
    public void setTypeMode(boolean typeMode) {
        this.typeMode = typeMode;
        deleteAllAd();
        notifyDataSetChanged();
    }

    /**
     * Removes the ads from the old list before replacing it, which also clears hasBookShelfAd so
     * ads can be placed in the new list. Also leaves edit mode without an id sync.
     */
    public void setNormalList(List<BookInfo> bookInfoList) {
        deleteAllAd();
        shelfEdit = false;
        // Keeps a reference to the caller's list, not a copy.
        this.bookList = bookInfoList;
        notifyListChanged();

        // context must be an Activity for this cast. When the helper reports success, the rows
        // refresh so the new badges show.
        markHelper.requestUpdateInfo((Activity) context, bookInfoList, new BookshelfMarkHelper.BookUpdateRequestListener() {
            @Override
            public void success() {
                notifyListChanged();
            }
        });
    }


    /**
     * For each selected entry it deletes the local shelf record, passes the id to
     * NewUserRecommendBookHelper, removes the entry through the iterator and appends the id.
     * Example: selecting books with ids 4 and 9 builds 4,9.
     */
    private void removeSelectedBooks(Iterator<BookInfo> it) {
        StringBuilder delIds = new StringBuilder();
        NewUserRecommendBookHelper checkHelper = NewUserRecommendBookHelper.newInstance();
        boolean isFirst = true;
        while (it.hasNext()) {
            BookInfo bookInfo = it.next();
            if (bookInfo.isSelect()) {
                //删除本地记录
                ReadHistoryManager.getInstance().delShelfHistory(bookInfo.getBookId());

                checkHelper.checkBookId(bookInfo.getBookId());

                it.remove();

                // Writes a comma before every id except the first one collected.
                if (!isFirst) {
                    delIds.append(",");
                }

                isFirst = false;
                delIds.append(bookInfo.bookId);
            }
        }

        // A BookshelfDeleteRequest is created only when at least one id was collected.
        if (!TextUtils.isEmpty(delIds.toString())) {
            new BookshelfDeleteRequest(delIds.toString());
        }
    }


    /**
     * Tells the listener about an empty shelf before the full refresh. This happens on every call,
     * so onEmpty can fire many times in a row.
     */
    private void notifyListChanged() {
        if (bookList == null || bookList.size() == 0) {
            if (shelfItemListener != null) {
                shelfItemListener.onEmpty();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, including any placed ad entries.
     */
    public List<BookInfo> getMyChannelList() {
        return bookList;
    }

    /**
     * A null model keeps the previous one. Either way edit mode ends and the rows refresh, without
     * the id sync that finishEditMode performs.
     */
    public void setBookshelfRecommendModel(BookshelfRecommendModel model) {
        shelfEdit = false;
        if (model != null) {
            this.recommendModel = model;
        }

        notifyListChanged();
    }

    public BookshelfRecommendModel getBookshelfRecommendModel() {
        return recommendModel;
    }


    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class RecommendTitleViewHolder extends RecyclerView.ViewHolder {
        public RecommendTitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    class GoStoreViewHolder extends RecyclerView.ViewHolder {
        public GoStoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    class RefreshViewHolder extends RecyclerView.ViewHolder {
        View refreshLayout, leadToStoreLayout, historyLayout;
        ImageView refreshIcon;

        public RefreshViewHolder(View itemView) {
            super(itemView);
            refreshLayout = itemView.findViewById(R.id.ll_refresh);
            leadToStoreLayout = itemView.findViewById(R.id.ll_lead_to_store);
            refreshIcon = (ImageView) itemView.findViewById(R.id.iv_refresh);
            historyLayout = itemView.findViewById(R.id.ll_history);
        }

    }

    class RecommendViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView titleView, authorView, introView, tagView, scoreView;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            authorView = (TextView) itemView.findViewById(R.id.tv_author);
            introView = (TextView) itemView.findViewById(R.id.tv_intro);
            scoreView = (TextView) itemView.findViewById(R.id.tv_score);
            tagView = (TextView) itemView.findViewById(R.id.tv_tag1);
        }
    }

    class AddBookViewHolder extends RecyclerView.ViewHolder {

        public AddBookViewHolder(View itemView) {
            super(itemView);
        }
    }

    //正常模式
    class NormalItemViewHolder extends RecyclerView.ViewHolder implements DragItemStateListener {
        /**
         * Grid book row. Both drag callbacks below set the same cover background.
         */
        private ImageView coverView;
        private TextView titleView, markView, chapterInfoView;
        private ImageView readDotView;
        private CheckBox editCheckBox;
        private OpenBookView openBookView;

        public NormalItemViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.history_scroll_iv);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            editCheckBox = (CheckBox) itemView.findViewById(R.id.history_scroll_edit_iv);
            openBookView = (OpenBookView) itemView.findViewById(R.id.history_scroll_anim_bg);
            markView = (TextView) itemView.findViewById(R.id.history_mark);
            chapterInfoView = (TextView) itemView.findViewById(R.id.tv_bk_shelf_chapter_info);
            readDotView = (ImageView) itemView.findViewById(R.id.iv_read_dot);
        }


        //长按拖拽完成
        @Override
        public void onItemFinish() {
            coverView.setBackgroundResource(R.mipmap.bk_history_item_bg);
        }

        //长按拖拽进行中
        @Override
        public void onItemSelected() {
            coverView.setBackgroundResource(R.mipmap.bk_history_item_bg);
        }
    }

    /**
     * scrollContainer takes the ad binding, the exposure statistic and the tap.
     */
    class AdNormalViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView;
        private TextView titleView, markView, descView;
        private RelativeLayout scrollContainer;

        public AdNormalViewHolder(View itemView) {
            super(itemView);
            scrollContainer = (RelativeLayout) itemView.findViewById(R.id.history_scroll_container);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            markView = (TextView) itemView.findViewById(R.id.history_mark);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }

    /**
     * contentLayout takes the ad binding and the tap.
     */
    class AdListViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView;
        private RelativeLayout contentLayout;
        private TextView titleView, markView, descView;

        public AdListViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.rv_bk_shelf_content);
            markView = (TextView) itemView.findViewById(R.id.history_mark_ad);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }

    //列表模式
    class ListItemViewHolder extends RecyclerView.ViewHolder implements DragItemStateListener {
        /**
         * List book row. Its badge view is adMarkView, and both drag callbacks set the same cover
         * background.
         */
        private ImageView coverView, readDotView;
        private ProgressBar progressBar;
        private TextView titleView, progressText, adMarkView, serialView, readInfoView;
        private CheckBox editCheckBox;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            editCheckBox = (CheckBox) itemView.findViewById(R.id.history_scroll_edit_iv);
            adMarkView = (TextView) itemView.findViewById(R.id.history_mark_ad);
            serialView = (TextView) itemView.findViewById(R.id.tv_bk_shelf_serial);
            readInfoView = (TextView) itemView.findViewById(R.id.tv_bk_shelf_read_info);
            readDotView = (ImageView) itemView.findViewById(R.id.iv_read_dot);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            progressText = (TextView) itemView.findViewById(R.id.tv_progress);
        }

        //长按拖拽完成
        @Override
        public void onItemFinish() {
            coverView.setBackgroundResource(R.mipmap.bk_history_item_bg);
        }

        //长按拖拽进行中
        @Override
        public void onItemSelected() {
            coverView.setBackgroundResource(R.mipmap.bk_history_item_bg);
        }
    }

    private void syncBookIdsIfChanged() {
        String currentBookIds = getCurrentBookIds();

        // Example: a current string of 12,11,13 against a snapshot of 11,12,13 creates a
        // BookIdsSyncRequest with the new order. An unchanged string, or an empty one after every
        // book was deleted, sends nothing.
        if (!TextUtils.isEmpty(currentBookIds) && !currentBookIds.equals(editStartBookIds)) {
            new BookIdsSyncRequest(currentBookIds);
        }

        // Cleared in every case, so a second call without startEditMode compares against null.
        editStartBookIds = null;
    }

    private void snapshotBookIds() {
        editStartBookIds = getCurrentBookIds();
    }

    //获取现在书架的书籍ID列表
    public String getCurrentBookIds() {
        StringBuilder currentBookIds = new StringBuilder();
        boolean isFirest = true;
        for (BookInfo bookInfo : bookList) {

            // A comma goes only before a non-empty id that follows another kept id. For example,
            // ids 7, empty and 9 give 7,9.
            if (!isFirest && !TextUtils.isEmpty(bookInfo.bookId)) {
                currentBookIds.append(",");
            }

            if (!TextUtils.isEmpty(bookInfo.bookId)) {
                isFirest = false;
                currentBookIds.append(bookInfo.bookId);
            }
        }

        return currentBookIds.toString();
    }

    //获取首页书架原生广告
    public void fetchBookshelfAd() {
        // Asks AdConfigManager for an available item for code 18. If there is none, no ad is
        // shown.
        AdConfigModel.AdPosItem adPosItem = AdConfigManager.getAvailableAdPosItemAndSupplement(18);
        if (adPosItem == null) {
            return;
        }

        // Items with adApiType 5 are wrapped as an AdPosNativeAd and placed at once, with no
        // NativeAdManager fetch and no direct request for the middle ad.
        if (adPosItem.adApiType == 5) {
            addShelfAd(new AdPosNativeAd(adPosItem));
            return;
        }

        // On success the shelf ad is placed and the middle ad requested. On failure the middle ad
        // is still requested, so a grid can still get ads.
        NativeAdManager.getInstance().fetchNativeAd(context, adPosItem, new NativeAdFetchCallback() {
            @Override
            public void onFetchSucc(CachedNativeAd data) {
                addShelfAd(data);
                fetchBookshelfMiddleAd();
            }

            @Override
            public void onFetchFail(int errorCode, String errorMsg, AdConfigModel.AdPosItem adPosItem) {
                fetchBookshelfMiddleAd();
            }
        });
    }

    public void fetchBookshelfMiddleAd() {
        // Follows the same path as fetchBookshelfAd, but for code 102 and for the middle slot.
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
            public void onFetchSucc(CachedNativeAd data) {
                addMiddleAd(data);

            }

            @Override
            public void onFetchFail(int errorCode, String errorMsg, AdConfigModel.AdPosItem adPosItem) {
                // Setting the flag only around this call lets addBookShelfAd place a lone shelf
                // ad. Without it, addBookShelfAd would start another middle fetch, and each
                // failure would start the next one.
                middleAdFetchFailed = true;
                addBookShelfAd();
                middleAdFetchFailed = false;
            }
        });
    }

    /**
     * Returns true when any entry in bookList is an ad, whatever its index. A null or empty list
     * gives false.
     */
    public boolean isFirstPositionAd() {
        if (bookList == null) {
            return false;
        }

        int listSize = bookList.size();

        if (listSize <= 0) {
            return false;
        }

        for (int i = 0; i < listSize; i++) {
            BookInfo bookInfo = bookList.get(i);
            if (bookInfo.isBookShelfAd) {
                return true;
            }
        }
        return false;
    }
}
