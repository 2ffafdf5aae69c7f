/*
 * Stores one float per file path in a private preferences file, and writes only after open() has
 * loaded the preferences.
 */
package com.lordedor.office;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The viewer's history of opened files: the reading position (0..1) last left in each file, kept
 * in the program's preferences between open() and close().
 */
public class History {

    private static final String PREFS_NAME = "lordedor_viewer_history";

    private final Context mContext;
    private SharedPreferences mPrefs;

    public History(Context context) {
        mContext = context;
    }

    public void open() {
        mPrefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void close() {
        mPrefs = null;
    }

    public void addFilePosition(String path, float position) {
        // A null path, or a call before open() or after close(), is ignored; saving the same path
        // again replaces the old value, and apply() does not block the caller.
        if (mPrefs != null && path != null) {
            mPrefs.edit().putFloat(path, position).apply();
        }
    }
}
