/*
 * Adds a book id once to a comma-separated list kept in the settings, leaving ids already there
 * alone.
 */
package com.welvodor.breader.commonlib.helper;

import android.text.TextUtils;

import com.colossus.common.utils.PreferenceUtils;

import java.util.Arrays;

/** Keeps the ids of the books the user took off the shelf (KEY_DELETED_BOOK_IDS, comma list). */
public class NewUserRecommendBookHelper {
    public static final String KEY_DELETED_BOOK_IDS = "key_new_user_deleted_book_ids";

    public static NewUserRecommendBookHelper newInstance() {
        return new NewUserRecommendBookHelper();
    }

    public void checkBookId(String bookId) {
        // An empty id is skipped; it would also match the single empty item that splitting an
        // empty list gives.
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        String ids = PreferenceUtils.getPreferences(KEY_DELETED_BOOK_IDS);
        // With ids "12,34", adding "34" changes nothing and adding "56" stores "12,34,56".
        if (!Arrays.asList(ids.split(",")).contains(bookId)) {
            PreferenceUtils.setPreferences(KEY_DELETED_BOOK_IDS, ids.isEmpty() ? bookId : ids + "," + bookId);
        }
    }
}
