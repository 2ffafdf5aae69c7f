/*
 * Accepts only directory entries, dropping hidden ones unless the user preference to show hidden
 * files is on.
 */
package com.tf.thinkdroid.manager.util;

import android.content.Context;

import com.tf.thinkdroid.manager.ManagerPrefs;
import com.tf.thinkdroid.manager.file.FileAcceptFilter;
import com.tf.thinkdroid.manager.file.FileEntry;

public final class DirectoryVisibilityFilter implements FileAcceptFilter {
    private Context context;

    public DirectoryVisibilityFilter(Context context) {
        this.context = context;
    }

    @Override
    public final boolean accept(FileEntry entry) {
        // The preference is read on every call, so a change takes effect the next time entries are
        // filtered.
        boolean showHidden = ManagerPrefs.getInstance(this.context).isShowHiddenFiles();
        return entry.isDirectory() && (showHidden || !entry.isHidden());
    }
}
