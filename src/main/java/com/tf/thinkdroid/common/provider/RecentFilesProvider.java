/*
 * Stores both lists in one SQLite database, opened lazily through DatabaseHelper, and serves them
 * as content URIs under the package-based authority. Every operation maps its URI to a table
 * through tableOf, so only the exact recent and favorite URIs are served. addToRecent writes the
 * recent list: it reads the file's name, size and time, inserts a row, then notifies observers.
 * Those observers reach open cursors because query ties each cursor to its URI.
 */
package com.tf.thinkdroid.common.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.io.File;

/**
 * The recently opened files and the favourites, one table each, with the columns _id, state,
 * name, description, file_path, file_size and modify_date. A file stands once in each table: a
 * new row for a path replaces the old one, so the latest comes first (by _id).
 */
public class RecentFilesProvider extends ContentProvider {

    private static final String DATABASE_NAME = "recentfiles.db";
    private static final int DATABASE_VERSION = 1;

    static final String TABLE_RECENT = "recent";
    static final String TABLE_FAVORITE = "favorite";

    private static final int RECENT = 1;
    private static final int FAVORITE = 2;

    private DatabaseHelper helper;
    private UriMatcher matcher;

    /** The provider's authority: the application's package name and ".recentfiles". */
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".recentfiles";
    }

    public static Uri getRecentContentUri(Context context) {
        return Uri.parse("content://" + getAuthority(context) + "/" + TABLE_RECENT);
    }

    public static Uri getFavoriteContentUri(Context context) {
        return Uri.parse("content://" + getAuthority(context) + "/" + TABLE_FAVORITE);
    }

    /** Records an opened file as the most recent one; a missing or null path is not recorded. */
    public static void addToRecent(Context context, String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return;
        }
        ContentValues values = new ContentValues();
        // state is set to 1 explicitly, the same value as the column default.
        values.put("state", 1);
        values.put("name", file.getName());
        values.put("file_path", file.getPath());
        // file_size is in bytes, from File.length, and modify_date is in milliseconds since the
        // epoch, from lastModified.
        values.put("file_size", file.length());
        values.put("modify_date", file.lastModified());
        Uri uri = getRecentContentUri(context);
        // Adding a path again replaces its old row. For example, with rows _id 1 for a.doc and _id
        // 2 for b.doc, adding a.doc again deletes row 1 and inserts _id 3, which the default _id
        // DESC order lists first.
        context.getContentResolver().insert(uri, values);
        // The insert sends no notification of its own, so without this call open lists would not
        // reload.
        context.getContentResolver().notifyChange(uri, null);
    }

    private static final class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String table : new String[] {TABLE_RECENT, TABLE_FAVORITE}) {
                // AUTOINCREMENT keeps ids rising even after the newest row is deleted, so newer
                // rows always sort later. UNIQUE ON CONFLICT REPLACE on file_path turns a
                // duplicate insert into a delete plus an insert.
                db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " state INTEGER DEFAULT 1, name TEXT, description TEXT,"
                        + " file_path TEXT UNIQUE ON CONFLICT REPLACE, file_size INTEGER, modify_date INTEGER)");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops both tables, losing every recorded file, then builds them
            // again.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE);
            onCreate(db);
        }
    }

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        // Only the two table paths are registered, with no id pattern, so a URI such as recent/3
        // does not match.
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(getAuthority(getContext()), TABLE_RECENT, RECENT);
        matcher.addURI(getAuthority(getContext()), TABLE_FAVORITE, FAVORITE);
        return true;
    }

    private String tableOf(Uri uri) {
        switch (matcher.match(uri)) {
            case RECENT:
                return TABLE_RECENT;
            case FAVORITE:
                return TABLE_FAVORITE;
            default:
                // Any query, insert, update, delete or getType call with another URI fails here.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = helper.getReadableDatabase().query(tableOf(uri), projection, selection, selectionArgs,
                null, null, sortOrder == null ? "_id DESC" : sortOrder);
        // Ties the cursor to this URI, so a notifyChange on the URI reaches the cursor's
        // observers.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        // For example, the recent URI gives vnd.android.cursor.dir/vnd.tf.recent.
        return "vnd.android.cursor.dir/vnd.tf." + tableOf(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(tableOf(uri), null, values);
        // SQLiteDatabase.insert returns -1 on failure, which is reported as null. Otherwise the
        // new row id is appended, as in recent/7.
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Sends no change notification, so callers that want lists refreshed must call
        // notifyChange themselves.
        return helper.getWritableDatabase().delete(tableOf(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(tableOf(uri), values, selection, selectionArgs);
    }
}
