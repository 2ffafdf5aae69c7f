/*
 * Content provider over a one-table SQLite database of copied items, each row holding a _data
 * text, a MIME type and an integer extra. onCreate builds the open helper and a UriMatcher for the
 * collection path and a numeric item path, and every data method dispatches on that match,
 * throwing IllegalArgumentException for any other URI. Writes notify the content resolver so that
 * cursors from query, which register their URI, can refresh. A successful insert also calls each
 * OnDBUpdateListener added through the static addDBUpdateListener, and openFile serves the file
 * named by a row's _data column.
 */
package com.tf.thinkdroid.common.provider;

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
import android.os.ParcelFileDescriptor;
import android.provider.BaseColumns;
import android.util.Log;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

public class CopyProvider extends ContentProvider
{
    /**
     * MIME types returned by getType, for the collection URI and for a single-row URI
     * respectively.
     */
    public static final String CONTENT_TYPE = "vnd.seltatec.cursor.dir/vnd.tf.thinkdroid.copy";
    public static final String CONTENT_ITEM_TYPE = "vnd.seltatec.cursor.item/vnd.tf.thinkdroid.copy";

    private static final String DATABASE_NAME = "copy.db";
    /**
     * Raising this makes onUpgrade drop and recreate the table, which discards every stored row.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String TABLE_NAME = "copies";
    private static final String PATH = "copies";

    private static final int COPIES = 1;
    private static final int COPY_ID = 2;
    private static final int COPY_ID_PATH_POSITION = 1;

    /**
     * Built lazily by getContentUri and then reused for the rest of the process.
     */
    private static Uri contentUri = null;
    /**
     * Static, so one list is shared by every provider instance. It holds OnDBUpdateListener
     * objects, which are called in the order they were added.
     */
    private static ArrayList listeners = new ArrayList();

    /**
     * Projection naming all four columns, for callers that read whole rows.
     */
    public static final String[] READ_COPY_PROJECTION =
    {Copy._ID, Copy.DATA, Copy.MIME_TYPE, Copy.EXTRA};

    /**
     * Maps each allowed column to itself. It is given to SQLiteQueryBuilder in query, so a
     * requested column outside these four causes an error instead of reaching SQLite.
     */
    private static final HashMap COPIES_PROJECTION_MAP;
    static
    {
        COPIES_PROJECTION_MAP = new HashMap();
        COPIES_PROJECTION_MAP.put(Copy._ID, Copy._ID);
        COPIES_PROJECTION_MAP.put(Copy.DATA, Copy.DATA);
        COPIES_PROJECTION_MAP.put(Copy.MIME_TYPE, Copy.MIME_TYPE);
        COPIES_PROJECTION_MAP.put(Copy.EXTRA, Copy.EXTRA);
    }

    private UriMatcher uri_matcher;

    private SQLiteOpenHelper dbHelper;

    public CopyProvider()
    {}

    /**
     * Column names of the copies table. _ID comes from BaseColumns, and DATA uses the _data name
     * that openFileHelper reads.
     */
    public static class Copy implements BaseColumns
    {
        public static final String DATA = "_data";
        public static final String MIME_TYPE = "mime_type";
        public static final String EXTRA = "extra";
    }

    /**
     * Opens copy.db and creates it on first use. Any version change drops the table and rebuilds
     * it empty.
     */
    static class DatabaseHelper extends SQLiteOpenHelper
    {
        DatabaseHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // _id is declared INTEGER PRIMARY KEY, so SQLite uses it as the rowid. insert relies
            // on this when it builds the new row's URI from the returned id.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + Copy._ID + " INTEGER PRIMARY KEY"
                    + ", " + Copy.DATA + " TEXT" + ", " + Copy.MIME_TYPE + " TEXT" + ", "
                    + Copy.EXTRA + " INTEGER" + ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }

    @Override
    public boolean onCreate()
    {
        Log.d("COPY", "onCreate 16");
        dbHelper = new DatabaseHelper(getContext());

        uri_matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // The authority is the application package name plus .copy, and both patterns below are
        // registered under it.
        String authority = getAuthority(getContext());
        Log.d("COPY", "onCreate 17" + authority);
        uri_matcher.addURI(authority, PATH, COPIES);
        // The # wildcard matches digits only, so the id that query, update and delete take from
        // the path and append to a WHERE clause is always a number.
        uri_matcher.addURI(authority, PATH + "/#", COPY_ID);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder)
    {
        Log.d("COPY", "query 17" + uri.toString());
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_NAME);
        Log.d("COPY", "query 18" + TABLE_NAME);
        Log.d("COPY", "query 19" + uri_matcher.toString());

        // Both URI forms expose the same columns. The item form adds an _id condition, which the
        // builder ANDs with any selection the caller passes.
        switch (uri_matcher.match(uri))
        {
            case COPIES:
            {
                Log.d("COPY", "query 20");
                qb.setProjectionMap(COPIES_PROJECTION_MAP);
                break;
            }
            case COPY_ID:
            {
                Log.d("COPY", "query 21");
                qb.setProjectionMap(COPIES_PROJECTION_MAP);
                qb.appendWhere(Copy._ID + "=" + uri.getPathSegments().get(COPY_ID_PATH_POSITION));
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Log.d("COPY", "query 23");
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, null);

        if (c != null)
        {
            // Registers the request URI, so a later notifyChange on a matching URI tells this
            // cursor that its data changed.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return c;
    }

    @Override
    public String getType(Uri uri)
    {
        Log.d("COPY", "getType 24" + uri.toString());

        switch (uri_matcher.match(uri))
        {
            case COPIES:
            {
                Log.d("COPY", "getType 25");
                return CONTENT_TYPE;
            }
            case COPY_ID:
            {
                Log.d("COPY", "getType 26");
                return CONTENT_ITEM_TYPE;
            }
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        Log.d("COPY", "insert 1");

        // Only the collection URI accepts inserts; an item URI is refused because the database
        // assigns the id.
        if (uri_matcher.match(uri) != COPIES)
        {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Log.d("COPY", "insert 2");
        ContentValues copyValues;
        // The values are copied into a new ContentValues, so the caller's object is not altered by
        // the insert. A null argument starts from an empty ContentValues.
        if (values != null)
        {
            copyValues = new ContentValues(values);
        }
        else
        {
            copyValues = new ContentValues();
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        long rowId = db.insert(TABLE_NAME, "", copyValues);

        Log.d("COPY", "insert 3");

        // SQLiteDatabase.insert returns -1 on failure, and rowids start at 1, so a positive id
        // means the row was stored. Any other result falls through to the SQLException below.
        if (rowId > 0)
        {
            Uri locUri = ContentUris.withAppendedId(getContentUri(getContext()), rowId);
            getContext().getContentResolver().notifyChange(uri, null);
            Log.d("COPY", "insert 4");
            // Listeners run synchronously on the calling thread, and only from insert; update and
            // delete only notify the content resolver.
            if (listeners.size() != 0)
                for (int i = 0; i < listeners.size(); i++)
                {
                    OnDBUpdateListener listener = (OnDBUpdateListener) listeners.get(i);

                    listener.onDBUpdated();
                }
            Log.d("COPY", "insert 5");
            return locUri;
        }

        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        int count = 0;
        Log.d("COPY", "delete 5");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Log.d("COPY", "delete 6");
        // COPIES deletes whatever the caller's selection matches. COPY_ID restricts the delete to
        // the URI's id and appends the selection, so .../copies/5 with mime_type=? becomes _id=5
        // AND mime_type=?.
        switch (uri_matcher.match(uri))
        {
            case COPIES:
            {
                count = db.delete(TABLE_NAME, selection, selectionArgs);
                Log.d("COPY", "delete 7");
                break;
            }
            case COPY_ID:
            {
                String where = Copy._ID + "="
                        + uri.getPathSegments().get(COPY_ID_PATH_POSITION);
                Log.d("COPY", "delete 8");
                if (selection != null)
                {
                    where = where + " AND " + selection;
                    Log.d("COPY", "delete 9");
                }
                count = db.delete(TABLE_NAME, where, selectionArgs);
                Log.d("COPY", "delete 10");
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Log.d("COPY", "delete 11");
        // Sent even when count is 0, so observers are notified after a delete that removed
        // nothing.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;

        // Same URI handling as delete: the item form puts an _id condition first and joins it with
        // AND to any selection from the caller.
        switch (uri_matcher.match(uri))
        {
            case COPIES:
            {
                count = db.update(TABLE_NAME, values, selection, selectionArgs);
                break;
            }
            case COPY_ID:
            {
                String copy_id = uri.getPathSegments().get(COPY_ID_PATH_POSITION);
                count = db.update(TABLE_NAME, values, Copy._ID + "=" + copy_id
                        + (selection != null ? " AND " + selection : ""), selectionArgs);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Only content observers are told here; OnDBUpdateListener objects are not called for
        // updates.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
    {
        try
        {
            // openFileHelper queries this provider for the URI's _data column, expects exactly one
            // row, and opens the file at that path with the given mode.
            return openFileHelper(uri, mode);
        }
        catch (FileNotFoundException e)
        {
            // Any failure reaches the caller as a FileNotFoundException.
            throw new FileNotFoundException();
        }
    }

    /**
     * Derives the authority from the application package name, so package p gives p.copy. It is
     * used both in onCreate and in getContentUri.
     */
    public static String getAuthority(Context context)
    {
        Log.d("COPY", "getAuthority 12");
        String authority = context.getApplicationContext().getPackageName() + ".copy";
        Log.d("COPY", "getAuthority 13" + authority);
        return authority;
    }

    /**
     * Stores the collection URI in a static field on the first call. Later calls return that
     * stored value whatever context they pass.
     */
    public static Uri getContentUri(Context context)
    {
        Log.d("COPY", "getContentUri 14");
        if (contentUri == null)
        {
            String uriStr = "content://" + getAuthority(context) + "/" + PATH;
            contentUri = Uri.parse(uriStr);
            Log.d("COPY", "getContentUri 15" + uriStr);
        }
        return contentUri;
    }

    /**
     * Callback fired after every successful insert through this provider.
     */
    public interface OnDBUpdateListener
    {
        public void onDBUpdated();
    }

    /**
     * Adds to the static list that all instances share. A listener added twice is called twice for
     * each insert.
     */
    public static void addDBUpdateListener(OnDBUpdateListener listener)
    {
        listeners.add(listener);
    }
}
