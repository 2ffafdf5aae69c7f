/*
 * Read-only content provider that answers search suggestion requests by querying the external
 * MediaStore files table. It looks for files whose title contains the typed text and whose path
 * ends in one of the extensions listed in ActivityUtil. query accepts only the suggestion URIs
 * registered in onCreate, and getSuggestions builds one SQL selection from the extension groups.
 * The resulting cursor is wrapped in CursorWrapper, which renames the title, path and id columns
 * to the names the search framework reads. insert, update and delete always throw, and getType
 * returns null.
 */
package com.tf.thinkdroid.common.provider;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import com.tf.thinkdroid.common.util.ActivityUtil;

public class SearchableFilesProvider extends ContentProvider {

    /**
     * A single match code, used for both the bare suggestion path and the path with a trailing
     * query segment.
     */
    private static final int SEARCH_SUGGEST = 0;
    /**
     * Columns fetched from MediaStore. CursorWrapper presents them as suggest_text_1,
     * suggest_text_2 and suggest_intent_data_id.
     */
    private final static String PROJECTION[] = {
        MediaStore.Files.FileColumns.TITLE, 
        MediaStore.Files.FileColumns.DATA, 
        MediaStore.Files.FileColumns._ID};

    private UriMatcher uri_matcher;
    /**
     * Files table of the external volume, which lists non-media files as well as media.
     */
    public static final Uri EXTERNAL_URI = MediaStore.Files.getContentUri("external");

    @Override
    public boolean onCreate() {
        uri_matcher = new UriMatcher(UriMatcher.NO_MATCH);
        String authority = getAuthority(getContext());
        uri_matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_SUGGEST);
        uri_matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SEARCH_SUGGEST);

        return true;
    }

    @Override
    public Cursor query(Uri uri,
            String[] projection,
            String selection,
            String[] selectionArgs,
            String sortOrder) {

        switch (uri_matcher.match(uri)) {
            case SEARCH_SUGGEST:
                // A null array is refused here, and only selectionArgs[0] is used as the search
                // text.
                if (selectionArgs == null) {
                    throw new IllegalArgumentException(
                            "selectionArgs must be provided for the Uri: " + uri);
                }
                return getSuggestions(selectionArgs[0]);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * Builds a selection from every extension group. For example, query ab with one group {doc}
     * and last group {pdf} gives ((title LIKE '%ab%' AND _data LIKE '%.doc') OR (title LIKE '%ab%'
     * AND _data LIKE '%.pdf')) AND (_data NOT LIKE '%/.%').
     */
    private android.database.Cursor getSuggestions(String query) {
        // single quotes are doubled so the search text stays inside the SQL literal
        query = query.toLowerCase().replace("'", "''");

        // The groups are joined in a fixed order inside one pair of brackets, so the hidden-file
        // condition added below applies to all of them.
        String selection = "(";
        selection += generateSelection(ActivityUtil.firstSearchExtensions, query, false);
        selection += generateSelection(ActivityUtil.secondSearchExtensions, query, false);
        selection += generateSelection(ActivityUtil.thirdSearchExtensions, query, false);
        selection += generateSelection(ActivityUtil.fourthSearchExtensions, query, false);
        selection += generateSelection(ActivityUtil.fifthSearchExtensions, query, false);
        selection += generateSelection(ActivityUtil.sixthSearchExtensions, query, false);
        selection += generateSelection(ActivityUtil.seventhSearchExtensions, query, false);
        // Only the last group is built with lastField true, which leaves off the OR after its
        // final term and so closes the OR chain before the bracket.
        selection += generateSelection(ActivityUtil.lastSearchExtensions, query, true);

        selection += ")";

        // skip hidden files and folders
        selection += " AND (_data NOT LIKE '%/.%')";

        // No selection args and no sort order are passed. The escaped query is part of the SQL
        // text itself, and rows come back in whatever order MediaStore returns them.
        Cursor cursor = getContext().getContentResolver().query(
                EXTERNAL_URI,
                PROJECTION,
                selection,
                null,
                null);
        // The wrapper keeps the MediaStore cursor and forwards calls to it, so closing the wrapper
        // closes that cursor.
        return new CursorWrapper(this, cursor);
    }

    /**
     * Emits one term per extension, each needing the title to contain the query and the path to
     * end in .extension. Unless lastField is set, every term, the final one included, is followed
     * by OR so that the next group can follow. For example, {doc, docx} with query ab and
     * lastField false gives two terms, each followed by OR.
     */
    private String generateSelection(String[] extensions, String query, boolean lastField) {
        String ret = "";
        for (int i = 0; i < extensions.length; i++) {
            String extension = extensions[i];
            if (!lastField || i != (extensions.length - 1)) {
                ret += "(title LIKE '%" + query + "%' AND _data LIKE '%." + extension + "') OR ";
            } else {
                ret += "(title LIKE '%" + query + "%' AND _data LIKE '%." + extension + "')";
            }
        }

        return ret;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider is read-only, so insert, delete and update all throw
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri,
            ContentValues values,
            String selection,
            String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    /**
     * The package name plus .searchable; onCreate registers its suggestion URIs under this
     * authority.
     */
    public static String getAuthority(Context context) {
        String authority = context.getApplicationContext().getPackageName() + ".searchable";
        return authority;
    }

    /**
     * Wraps a MediaStore files cursor and exposes its title, data and id columns
     * under the search suggestion column names.
     */
    class CursorWrapper implements Cursor {

        /**
         * Kept next to the peer; the methods shown here read only peer.
         */
        SearchableFilesProvider provider;
        /**
         * The MediaStore cursor from getSuggestions. Navigation, value, observer and lifecycle
         * calls are forwarded to it unchanged.
         */
        Cursor peer;

        public CursorWrapper(SearchableFilesProvider provider, Cursor peer) {
            this.provider = provider;
            this.peer = peer;
        }

        @Override
        public int getCount() {
            return peer.getCount();
        }

        @Override
        public int getPosition() {
            return peer.getPosition();
        }

        @Override
        public boolean move(int offset) {
            return peer.move(offset);
        }

        @Override
        public boolean moveToPosition(int position) {
            return peer.moveToPosition(position);
        }

        @Override
        public boolean moveToFirst() {
            return peer.moveToFirst();
        }

        @Override
        public boolean moveToLast() {
            return peer.moveToLast();
        }

        @Override
        public boolean moveToNext() {
            return peer.moveToNext();
        }

        @Override
        public boolean moveToPrevious() {
            return peer.moveToPrevious();
        }

        @Override
        public boolean isFirst() {
            return peer.isFirst();
        }

        @Override
        public boolean isLast() {
            return peer.isLast();
        }

        @Override
        public boolean isBeforeFirst() {
            return peer.isBeforeFirst();
        }

        @Override
        public boolean isAfterLast() {
            return peer.isAfterLast();
        }

        @Override
        public int getColumnIndex(String columnName) {
            // Translates a suggestion column name into the MediaStore column behind it. A caller
            // asking for suggest_text_1 therefore gets the title's index. Any other name is passed
            // through as it stands.
            if (columnName.equals("suggest_text_1")) {
                columnName = MediaStore.Files.FileColumns.TITLE;
            } else if (columnName.equals("suggest_text_2")) {
                columnName = MediaStore.Files.FileColumns.DATA;
            } else if (columnName.equals("suggest_intent_data_id")) {
                columnName = MediaStore.Files.FileColumns._ID;
            }
            return peer.getColumnIndex(columnName);
        }

        @Override
        public int getColumnIndexOrThrow(String columnName) {
            // Same translation as getColumnIndex. An unknown name still throws, because the peer's
            // own method decides.
            if (columnName.equals("suggest_text_1")) {
                columnName = MediaStore.Files.FileColumns.TITLE;
            } else if (columnName.equals("suggest_text_2")) {
                columnName = MediaStore.Files.FileColumns.DATA;
            } else if (columnName.equals("suggest_intent_data_id")) {
                columnName = MediaStore.Files.FileColumns._ID;
            }
            return peer.getColumnIndexOrThrow(columnName);
        }

        @Override
        public String getColumnName(int idx) {
            // Reverse of getColumnIndex: MediaStore names are reported under suggestion names. For
            // example, the title column at any index is reported as suggest_text_1, while other
            // columns keep their own names.
            String columnName = peer.getColumnName(idx);
            if (columnName.equals(MediaStore.Files.FileColumns.TITLE)) {
                columnName = "suggest_text_1";
            } else if (columnName.equals(MediaStore.Files.FileColumns.DATA)) {
                columnName = "suggest_text_2";
            } else if (columnName.equals(MediaStore.Files.FileColumns._ID)) {
                columnName = "suggest_intent_data_id";
            }
            return columnName;
        }

        @Override
        public String[] getColumnNames() {
            // Renames entries in the array that the peer returned, in place, and then returns that
            // same array.
            String columnNames[] = peer.getColumnNames();
            for (int i = 0; i < columnNames.length; i++) {
                String columnName = columnNames[i];
                if (columnName.equals(MediaStore.Files.FileColumns.TITLE)) {
                    columnName = "suggest_text_1";
                } else if (columnName.equals(MediaStore.Files.FileColumns.DATA)) {
                    columnName = "suggest_text_2";
                } else if (columnName.equals(MediaStore.Files.FileColumns._ID)) {
                    columnName = "suggest_intent_data_id";
                }
                columnNames[i] = columnName;
            }
            return columnNames;
        }

        @Override
        public int getColumnCount() {
            return peer.getColumnCount();
        }

        @Override
        public byte[] getBlob(int columnIndex) {
            return peer.getBlob(columnIndex);
        }

        @Override
        public String getString(int columnIndex) {
            // Values are read by index, so no renaming is needed once the index has been found
            // through getColumnIndex.
            return peer.getString(columnIndex);
        }

        @Override
        public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
            peer.copyStringToBuffer(columnIndex, buffer);
        }

        @Override
        public short getShort(int columnIndex) {
            return peer.getShort(columnIndex);
        }

        @Override
        public int getInt(int columnIndex) {
            return peer.getInt(columnIndex);
        }

        @Override
        public long getLong(int columnIndex) {
            return peer.getLong(columnIndex);
        }

        @Override
        public float getFloat(int columnIndex) {
            return peer.getFloat(columnIndex);
        }

        @Override
        public double getDouble(int columnIndex) {
            return peer.getDouble(columnIndex);
        }

        @Override
        public int getType(int columnIndex) {
            return peer.getType(columnIndex);
        }

        @Override
        public boolean isNull(int columnIndex) {
            return peer.isNull(columnIndex);
        }

        @Override
        @Deprecated
        public void deactivate() {
            peer.deactivate();
        }

        @Override
        @Deprecated
        public boolean requery() {
            return peer.requery();
        }

        @Override
        public void close() {
            peer.close();
        }

        @Override
        public boolean isClosed() {
            return peer.isClosed();
        }

        @Override
        public void registerContentObserver(ContentObserver observer) {
            peer.registerContentObserver(observer);

        }

        @Override
        public void unregisterContentObserver(ContentObserver observer) {
            peer.unregisterContentObserver(observer);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            peer.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            peer.unregisterDataSetObserver(observer);
        }

        @Override
        public void setNotificationUri(ContentResolver cr, Uri uri) {
            peer.setNotificationUri(cr, uri);
        }

        @Override
        public boolean getWantsAllOnMoveCalls() {
            return peer.getWantsAllOnMoveCalls();
        }

        /**
         * The extras are ignored; nothing is passed to the peer.
         */
        @Override
        @Deprecated
        public void setExtras(Bundle extras) {
        }

        @Override
        public Bundle getExtras() {
            return peer.getExtras();
        }

        @Override
        public Bundle respond(Bundle extras) {
            // Request bundles go to the peer, and its reply is returned as it stands.
            return peer.respond(extras);
        }

        @Override
        public Uri getNotificationUri() {
            // Cursor.getNotificationUri only exists from API level 19 (KITKAT), so older platforms
            // get null instead of calling a method they lack.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return peer.getNotificationUri();
            } else {
                return null;
            }
        }
    }
}
