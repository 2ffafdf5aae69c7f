/*
 * Creates and upgrades the SQLite database behind the font provider, which holds one table of font
 * file rows. When the schema version changes, the old table is dropped and rebuilt, so stored rows
 * are lost.
 */
package com.tf.thinkdroid.manager.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class FontDatabaseHelper extends SQLiteOpenHelper {
    public static final String TITLE_ID = "_id";
    /**
     * TITLE_INDEX names the same "_id" column as TITLE_ID, so lookups by index and by id hit one
     * column.
     */
    public static final String TITLE_INDEX = "_id";
    public static final String TITLE_FILENAME = "filename";
    /**
     * The size value is stored in the column named "description", declared as LONG.
     */
    public static final String TITLE_SIZE = "description";
    public static final String TITLE_META = "meta";
    public static final String TITLE_MDATE = "mdate";

    public static final String TABLE_NAME = "font";
    private static final String DATABASE_NAME = "font.db";
    private static final int DATABASE_VERSION = 1;

    public FontDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping before recreating avoids a "table already exists" failure in createTable, at
        // the cost of every stored font row.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    private final void createTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE " + TABLE_NAME + " (" + TITLE_ID + " INTEGER PRIMARY KEY, " +
        TITLE_SIZE + " LONG, " + TITLE_FILENAME + " TEXT, " + TITLE_MDATE + " TEXT, " + TITLE_META + " TEXT);";
        db.execSQL(sql);
    }
}
