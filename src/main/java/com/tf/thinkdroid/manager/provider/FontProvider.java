/*
 * Exposes the font table as a content provider and offers a static helper that reads every row
 * back as FontFile objects. Requests resolve to either the whole collection (match code 1) or one
 * row by id (code 2, used only by delete). Inserts replace any row with the same "_id" first, and
 * each change that touches rows notifies resolver observers on the request URI. The content URI is
 * cached in a static field shared by all callers.
 */
package com.tf.thinkdroid.manager.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.tf.thinkdroid.manager.font.FontFile;

import java.util.ArrayList;

public class FontProvider extends ContentProvider {
    /** The uri of font content */
    private static Uri fontUri = null;
    /** The observers */
    private static ArrayList observers = new ArrayList();

    /** The helper for database */
    private SQLiteOpenHelper dbHelper;
    /** The UriMatcher */
    private UriMatcher uriMatcher;

    @Override
    public boolean onCreate() {
        dbHelper = new FontDatabaseHelper(getContext());
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        String authority = getAuthority(getContext());
        // Code 1 matches the whole collection; query, insert and update accept only this code.
        uriMatcher.addURI(authority, "font_files", 1);
        // Code 2 matches one row id, for example "font_files/7"; only delete handles it.
        uriMatcher.addURI(authority, "font_files/#", 2);
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Returns all font files stored in this provider.
     * @param context
     * @param searchPath passed on to every font file
     * @return list of font files
     */
    public static ArrayList queryFonts(Context context, String searchPath) {
        ArrayList fonts = new ArrayList();
        // Goes through the content resolver, not the helper, so the rows come from whichever
        // provider owns the authority built from this context.
        Cursor cur = context.getContentResolver().query(getContentUri(context), null, null, null, null);
        if (cur != null) {
            int i, length = cur.getCount();
            // getColumnIndexOrThrow throws if a column is absent, which would also leave the
            // cursor open.
            int indexIdx = cur.getColumnIndexOrThrow(FontDatabaseHelper.TITLE_INDEX);
            int nameIdx = cur.getColumnIndexOrThrow(FontDatabaseHelper.TITLE_FILENAME);
            int sizeIdx = cur.getColumnIndexOrThrow(FontDatabaseHelper.TITLE_SIZE);
            int attrIdx = cur.getColumnIndexOrThrow(FontDatabaseHelper.TITLE_META);
            int modifiedDateIdx = cur.getColumnIndexOrThrow(FontDatabaseHelper.TITLE_MDATE);
            for (i = 0; i < length; i++) {
                cur.moveToPosition(i);
                String idx = cur.getString(indexIdx);
                String name = cur.getString(nameIdx);
                long size = cur.getLong(sizeIdx);
                String attr = cur.getString(attrIdx);
                String modifiedDate = cur.getString(modifiedDateIdx);
                // searchPath is not stored in the table; it is attached to every FontFile built
                // here.
                FontFile file = new FontFile(idx, name, size, attr, modifiedDate, searchPath);
                fonts.add(file);
            }
            // The cursor is closed only when it is non-null; a null cursor yields an empty list.
            cur.close();
        }

        return fonts;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (uriMatcher.match(uri)) {
            case 1:
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(FontDatabaseHelper.TABLE_NAME);

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Grouping, having and sort order are all passed as null, so rows come back in the
        // database's default order.
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, null);
        // Lets cursors from this query refresh when insert, update or delete notifies the same
        // URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        switch (uriMatcher.match(uri)) {
            case 1:
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Copying leaves the caller's ContentValues untouched; a null argument becomes an empty
        // set of values.
        ContentValues values = null;
        if (initialValues != null) {
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }

        String index = values.getAsString(FontDatabaseHelper.TITLE_INDEX);
        if (index != null) {
            // Removing any row with the same "_id" first turns the insert into a replace. Example:
            // inserting "_id" 5 twice leaves one row, holding the second set of values.
            delete(uri, FontDatabaseHelper.TITLE_INDEX + "=? COLLATE NOCASE", new String[] { index });
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = db.insert(FontDatabaseHelper.TABLE_NAME, "", values);
        // SQLiteDatabase.insert returns -1 on failure; any value that is not positive is reported
        // as an SQLException.
        if (rowId > 0) {
            // The returned URI is the content URI with the new row id appended, for example
            // ".../font_files/12".
            Uri fontFileUri = ContentUris.withAppendedId(getContentUri(getContext()), rowId);
            getContext().getContentResolver().notifyChange(uri, null);
            if (observers.size() != 0) {
                for (int i = 0; i < observers.size(); i++) {
                    observers.get(i);
                }
            }
            return fontFileUri;
        } else {
            throw new SQLException("Failed to insert row into " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;
        switch (uriMatcher.match(uri)) {
            case 1:
                count = db.delete(FontDatabaseHelper.TABLE_NAME, where, whereArgs);
                break;

            case 2:
                // segments are "font_files" and the row id
                String finalWhere = FontDatabaseHelper.TITLE_ID + "=" + uri.getPathSegments().get(1);

                // The caller's where clause is ignored for this code, but whereArgs is still
                // passed along.
                count = db.delete(FontDatabaseHelper.TABLE_NAME, finalWhere, whereArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers are notified only when at least one row was removed.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            if (observers.size() != 0) {
                for (int i = 0; i < observers.size(); i++) {
                    observers.get(i);
                }

            }
        }

        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        switch (uriMatcher.match(uri)) {
            case 1:
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int ret = db.update(FontDatabaseHelper.TABLE_NAME, values, where, whereArgs);
        // Unlike insert and delete, this notifies even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return ret;
    }

    private static String getAuthority(Context context) {
        // The authority is the application package name plus ".font", for example "org.sample.app"
        // gives "org.sample.app.font", and it must match the provider's declared authority.
        return context.getApplicationContext().getPackageName() + ".font";
    }

    private static Uri getContentUri(Context context) {
        // Not synchronized; concurrent first calls may each parse the URI, but they build the same
        // value from the same package.
        if (fontUri == null) {
            fontUri = Uri.parse("content://" + getAuthority(context) +  "/font_files");
        }
        return fontUri;
    }
}
