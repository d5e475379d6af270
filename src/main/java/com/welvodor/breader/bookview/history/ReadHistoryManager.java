/*
 * Stores books as JSON in a local SQLite table keyed by book id, with a time column used for
 * ordering. Writes go through save, which replaces any row with the same id. Reads decode every
 * row back into a BookInfo. One shared instance is kept; when the global context object changes,
 * the old database helper is closed and a new manager is built.
 */
package com.welvodor.breader.bookview.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.colossus.common.AppContextHolder;
import com.google.gson.Gson;
import com.welvodor.breader.commonlib.model.read.BookInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's shelf on the device: one row a book in SQLite (read_history.db, table shelf), newest
 * time first. Callbacks run at once on the calling thread.
 */
public class ReadHistoryManager {
    public interface ResultCallback {
        void finish(Object obj);
    }

    private static final String TABLE = "shelf";
    private static ReadHistoryManager instance;
    private static final Gson GSON = new Gson();

    private final Context context;
    private final SQLiteOpenHelper helper;

    private ReadHistoryManager(Context context) {
        this.context = context;
        helper = new SQLiteOpenHelper(context, "read_history.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // bookId is the primary key, so saving the same id again replaces the row instead
                // of adding a second one.
                db.execSQL("CREATE TABLE " + TABLE + " (bookId TEXT PRIMARY KEY, time TEXT, data TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized ReadHistoryManager getInstance() {
        // Compares the context by reference. A different global context object closes the old
        // helper and builds a new manager on the new context.
        if (instance == null || instance.context != AppContextHolder.globalContext) {
            if (instance != null) {
                instance.helper.close();
            }
            instance = new ReadHistoryManager(AppContextHolder.globalContext);
        }
        return instance;
    }

    /** Puts the book on the shelf, or replaces the one with its id; finish(true). */
    public void addShelfHistory(BookInfo bookInfo, ResultCallback callback) {
        save(bookInfo);
        if (callback != null) {
            callback.finish(true);
        }
    }

    /**
     * Saves each book in turn with no callback. Books that are null or have a null id are skipped
     * by save.
     */
    public void addShelfHistoryList(List<BookInfo> bookInfos) {
        for (BookInfo bookInfo : bookInfos) {
            save(bookInfo);
        }
    }

    public void delShelfHistory(String bookId) {
        // Deleting an id that is not on the shelf changes nothing.
        helper.getWritableDatabase().delete(TABLE, "bookId = ?", new String[]{bookId});
    }

    /** finish(List<BookInfo>) with the shelf's books, newest time first. */
    public void getTableBookInfos(ResultCallback callback) {
        List<BookInfo> books = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"data"}, null, null,
                null, null, "time DESC, rowid DESC")) {
            while (cursor.moveToNext()) {
                books.add(GSON.fromJson(cursor.getString(0), BookInfo.class));
            }
        }
        // The callback runs on the calling thread after the cursor is closed. An empty table gives
        // an empty list.
        callback.finish(books);
    }

    private void save(BookInfo bookInfo) {
        // A null book, or one without an id, is skipped silently.
        if (bookInfo == null || bookInfo.getBookId() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("bookId", bookInfo.getBookId());
        values.put("time", bookInfo.getTime());
        values.put("data", GSON.toJson(bookInfo));
        // With CONFLICT_REPLACE, the old row for this id is deleted and the new one inserted.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
