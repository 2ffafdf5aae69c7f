/*
 * Accepts local entries unless they are hidden and the user preference to show hidden files is
 * off; directories and files are treated alike.
 */
package com.tf.thinkdroid.manager.util;

import android.content.Context;

import com.tf.thinkdroid.manager.ManagerPrefs;
import com.tf.thinkdroid.manager.file.FileAcceptFilter;
import com.tf.thinkdroid.manager.file.FileEntry;
import com.tf.thinkdroid.manager.file.LocalFile;

public final class LocalFileVisibilityFilter implements FileAcceptFilter {
    private Context context;

    public LocalFileVisibilityFilter(Context context) {
        this.context = context;
    }

    @Override
    public final boolean accept(FileEntry entry) {
        // The cast throws ClassCastException for any entry that is not a LocalFile.
        LocalFile localFile = (LocalFile) entry;
        return ManagerPrefs.getInstance(this.context).isShowHiddenFiles() || !localFile.isHidden();
    }
}
