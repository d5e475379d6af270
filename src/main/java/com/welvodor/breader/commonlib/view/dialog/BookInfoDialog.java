/*
 * Shows a dialog with a grid of recommended books, where the user can mark books for the bookshelf
 * or tap a cover to open the reader. Marked book ids collect in bookIds, which the adapter
 * callbacks fill and addBooks sends to the bookshelf service in a single request. The close and
 * read buttons both notify the caller, add any pending books with a jump to the bookshelf on
 * success, and dismiss the dialog. Taps record a statistics event and, for close, add-book and
 * cover taps, a push log tagged with the selected sex.
 */
package com.welvodor.breader.commonlib.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.colossus.common.AppContextHolder;
import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.commonlib.advertisement.model.SelectLogInfo;
import com.welvodor.breader.commonlib.bus.GoToBookShelfEvent;
import com.welvodor.breader.commonlib.adapter.novice.NoviceAdapter;
import com.welvodor.breader.commonlib.adapter.novice.NoviceClickListener;
import com.welvodor.breader.commonlib.external.ExternalConfig;
import com.welvodor.breader.commonlib.router.BreaderRouter;
import com.welvodor.breader.commonlib.statistics.StatisticsTracker;
import com.welvodor.breader.commonlib.log.LogInfoHelper;
import com.welvodor.breader.commonlib.log.pushlog.PushLogInfoHelper;
import com.welvodor.breader.commonlib.model.BookInfoForSex;
import com.welvodor.breader.commonlib.router.service.AddBookshelfCallback;
import com.welvodor.breader.video.view.dialog.CustomDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookInfoDialog extends CustomDialog implements NoviceClickListener {
    private ImageView mImgClose;
    private TextView mRead;
    private GridView mGridView;
    private NoviceAdapter noviceAdapter;
    /**
     * Ids queued for the bookshelf, in tap order; entries are never removed, so a later addBooks
     * call resends every id gathered so far.
     */
    private List<String> bookIds;
    private int selectSex;
    private List<BookInfoForSex.NoviceGuideVO.Books> list;
    private Activity context;
    private OnCloseDialogCallback mCallback;

    public BookInfoDialog(Activity context, List<BookInfoForSex.NoviceGuideVO.Books>  list, OnCloseDialogCallback closeDialogCallback) {
        super(context);
        this.list = new ArrayList<>();
        this.bookIds = new ArrayList<>();
        // Only a live activity fills the fields; otherwise the dialog keeps an empty list, a null
        // context and no callback.
        if (context != null && !context.isFinishing() && !context.isDestroyed()) {
            selectSex = ExternalConfig.getInstance().getSelectSex();
            this.list = list;
            this.context = context;
            this.mCallback = closeDialogCallback;
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            int id = v.getId();
            // Close button: notify the caller, log the close with the sex label, then add any
            // marked books before dismissing.
            if (id == R.id.img_book_close_dialog) {
                mCallback.CloseDialog();

                HashMap<String, String> map = new HashMap<>();
                // selectSex 1 maps to the 男 label and any other value to 女.
                map.put("sex", (1 == selectSex) ? "男" : "女");
                StatisticsTracker.onEvent(AppContextHolder.globalContext, "NEW_SELECT_SEX_DIALOG_CLOSE_CLICK", map);
                SelectLogInfo selectLogInfo = new SelectLogInfo();
                selectLogInfo.pageType = 1;
                selectLogInfo.clickClose = 1;
                String logInfo = LogInfoHelper.getInstance().getSelectLogInfo(selectLogInfo);
                PushLogInfoHelper.getInstance().geneStrLog("20", logInfo, "2");

                // The size check keeps a plain close from issuing an empty bookshelf request.
                if (bookIds.size() > 0) {
                    addBooks(true);
                }
                dismiss();
            } else if (id == R.id.tv_book_dialog) {
                mCallback.CloseDialog();
                if (bookIds.size() > 0) {
                    addBooks(true);
                }
                dismiss();

                StatisticsTracker.onEvent(AppContextHolder.globalContext, "NEW_SELECT_SEX_DIALOG_READ_CLICK");
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * When toBookShelf is true, a successful add posts GoToBookShelfEvent so a subscriber can
     * switch to the shelf. onFailed does nothing, so a failed add gives the user no feedback.
     */
    private void addBooks(boolean toBookShelf) {
        if (bookIds.size() > 0) {
            BreaderRouter.callAddBookshelfNoMessageService(context, bookIds, new AddBookshelfCallback() {
                @Override
                public void onSuccess() {
                    if (toBookShelf) {
                        // 跳转到书架页
                        GoToBookShelfEvent event = new GoToBookShelfEvent();
                        EventBus.getDefault().post(event);
                    }
                }

                @Override
                public void onFailed(String failedMsg) {

                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose findViewById lookups depend on it.
        setContentView(R.layout.open_book_dialog_layout);

        initView();
    }

    private void initView() {
        mImgClose = this.findViewById(R.id.img_book_close_dialog);
        mRead = this.findViewById(R.id.tv_book_dialog);
        mGridView = this.findViewById(R.id.gv_book_dialog);
        mImgClose.setOnClickListener(mOnClickListener);
        mRead.setOnClickListener(mOnClickListener);
        // The dialog passes itself as the NoviceClickListener, so grid taps come back to
        // onClickAddBook and onClickBookCover.
        noviceAdapter = new NoviceAdapter(context, this, R.layout.adapter_dialog_layout);
        noviceAdapter.setList(list);
        mGridView.setAdapter(noviceAdapter);
    }

    @Override
    public void onClickAddBook(int position) {
        // The isAddBook flag keeps a book from being queued twice, and the adapter refresh shows
        // the new state. A book with a blank id is flagged but never queued. The statistics below
        // run on every tap, even when the book was already added.
        if (list != null && list.size() > 0) {
            if (!list.get(position).isAddBook) {
                list.get(position).isAddBook = true;
                noviceAdapter.notifyDataSetChanged();

                if (!TextUtils.isEmpty(list.get(position).bookId)) {
                    bookIds.add(list.get(position).bookId);
                }
            }

            HashMap<String, String> map = new HashMap<>();
            map.put("sex", (1 == selectSex) ? "男" : "女");
            // Positions are reported one-based: grid position 0 is logged as "1".
            map.put("position", (position + 1) + "");
            StatisticsTracker.onEvent(AppContextHolder.globalContext, "NEW_SELECT_SEX_DIALOG_ADD_BOOK_CLICK", map);
            SelectLogInfo selectLogInfo = new SelectLogInfo();
            selectLogInfo.pageType = 1;
            selectLogInfo.addBookShelf = 1;
            if (!TextUtils.isEmpty(list.get(position).bookId)) {
                selectLogInfo.bookId = list.get(position).bookId + "";
            }
            String logInfo = LogInfoHelper.getInstance().getSelectLogInfo(selectLogInfo);
            PushLogInfoHelper.getInstance().geneStrLog("20", logInfo, "2");
        }
    }

    @Override
    public void onClickBookCover(int position) {
        // A cover tap needs a non-empty id. The id is queued, the reader opens on that book, the
        // dialog closes, and addBooks(false) sends every queued id, this one included, without the
        // jump to the bookshelf.
        if (list != null && list.size() > 0 && !TextUtils.isEmpty(list.get(position).bookId)) {
            bookIds.add(list.get(position).bookId);

            // 点击封面后，打开书籍阅读页
            BreaderRouter.startBookViewActivity(list.get(position).bookId, 0, "welcome", "welcome");
            dismiss();

            addBooks(false);

            HashMap<String, String> map = new HashMap<>();
            map.put("sex", (1 == selectSex) ? "男" : "女");
            map.put("position", (position + 1) + "");
            StatisticsTracker.onEvent(AppContextHolder.globalContext, "NEW_SELECT_SEX_DIALOG_BOOK_COVER_CLICK", map);
            SelectLogInfo selectLogInfo = new SelectLogInfo();
            selectLogInfo.pageType = 1;
            selectLogInfo.addBookCover = 1;
            selectLogInfo.bookId = list.get(position).bookId + "";
            String logInfo = LogInfoHelper.getInstance().getSelectLogInfo(selectLogInfo);
            PushLogInfoHelper.getInstance().geneStrLog("20", logInfo, "2");
        }
    }

    public interface OnCloseDialogCallback {
        void CloseDialog();
    }
}
