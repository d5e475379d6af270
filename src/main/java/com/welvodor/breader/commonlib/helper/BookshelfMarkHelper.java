/*
 * Picks a shelf entry's corner mark and refreshes the shelf's chapter counts. showBookshelfMark
 * reads only BookInfo fields. requestUpdateInfo posts the shelf's book ids and turns the reply
 * into a bookId-to-total map in onParserData. In success it raises updateChapterNum for the books
 * that grew, saves them through ReadHistoryManager and tells the listener, so a later
 * showBookshelfMark of those books shows the new-chapters mark.
 */
package com.welvodor.breader.commonlib.helper;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.welvodor.breader.bookview.history.ReadHistoryManager;
import com.welvodor.breader.commonlib.external.BaseRequest;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.commonlib.model.read.BookInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The corner mark of a shelf entry ("广告" ad, "更新" new chapters, "推荐" recommended), and the
 * request that asks the server for the shelf books' chapter counts to find new chapters.
 */
public class BookshelfMarkHelper {
    public interface BookUpdateRequestListener {
        void success();
    }

    public void showBookshelfMark(BookInfo bookInfo, TextView markView) {
        String mark = null;
        // The checks run in order, so an ad is marked as an ad even when it has new chapters, and
        // new chapters win over a recommendation; only when none applies is the view hidden.
        if (bookInfo.isBookShelfAd) {
            mark = "广告";
        } else if (bookInfo.updateChapterNum > 0) {
            mark = "更新";
        } else if (bookInfo.recommendToBookshelf) {
            mark = "推荐";
        }
        markView.setVisibility(mark == null ? View.GONE : View.VISIBLE);
        markView.setText(mark);
        markView.setBackgroundColor(Color.parseColor("#F5A623"));
    }

    /**
     * Asks for the chapter counts of the list's books; a book with more chapters than the device
     * knows gets the difference as updateChapterNum, is saved, and the listener is told.
     */
    public void requestUpdateInfo(Activity activity, final List<BookInfo> books, final BookUpdateRequestListener listener) {
        // Ids are joined with commas, skipping ads and books without an id: books 7, an ad, then
        // book 9 give "7,9".
        final StringBuilder ids = new StringBuilder();
        for (BookInfo book : books) {
            if (!book.isBookShelfAd && book.bookId != null) {
                ids.append(ids.length() > 0 ? "," : "").append(book.bookId);
            }
        }
        // With nothing to ask for, no request is made and the listener is never called.
        if (ids.length() == 0) {
            return;
        }
        final Map<String, String> params = new HashMap<>();
        params.put("bookIds", ids.toString());
        new BaseRequest(activity, new HttpCallback() {
            @Override
            public void success(Object result) {
                Map<?, ?> totals = (Map<?, ?>) result;
                List<BookInfo> updated = new ArrayList<>();
                for (BookInfo book : new ArrayList<>(books)) {
                    Integer total = (Integer) totals.get(book.bookId);
                    if (!book.isBookShelfAd && total != null && total > book.chapterTotalNum) {
                        // The gap is added to what is already pending: a book that knew 10
                        // chapters, had 2 unread new ones and now has 13 gets updateChapterNum 5
                        // and chapterTotalNum 13.
                        book.updateChapterNum += total - book.chapterTotalNum;
                        book.chapterTotalNum = total;
                        updated.add(book);
                    }
                }
                // The listener hears only when at least one book grew; a book missing from the
                // reply gets a null total and is skipped, and a failed request does nothing.
                if (!updated.isEmpty()) {
                    ReadHistoryManager.getInstance().addShelfHistoryList(updated);
                    listener.success();
                }
            }

            @Override
            public void fail(String msg) {
            }
        }) {
            {
                onStartTaskPost(PlatformConfig.getApiHost() + "/bookshelf/updateInfo", params, "");
            }

            @Override
            public Object onParserData(JSONObject data) throws Exception {
                Map<String, Integer> totals = new HashMap<>();
                JSONArray list = data.optJSONArray("data");
                // A reply without a data array gives an empty map, so no book is updated; a bookId
                // that appears twice keeps its last total.
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    totals.put(item.getString("bookId"), item.getInt("chapterTotalNum"));
                }
                return totals;
            }
        };
    }
}
