/*
 * Works out the total byte size of a directory tree on a background thread and stores the
 * formatted size in the given PropertyItem's value. It then asks the FilePropertiesActivity list
 * to refresh on the UI thread; a plain file is left untouched.
 */
package com.tf.thinkdroid.common.activity;

import android.text.format.Formatter;

import java.io.File;

/**
 * selected dir size thread
 */
final class FolderSizeThread extends Thread {

    final FilePropertiesActivity activity;
    private File file;
    private PropertyItem info;

    public FolderSizeThread(FilePropertiesActivity dialogactivity, File file1, PropertyItem dialogmodelinfo) {
        activity = dialogactivity;
        file = file1;
        info = dialogmodelinfo;
    }

    public final void run() {
        if (file.isDirectory()) {
            long l = calculateSize(file);
            info.value = Formatter.formatFileSize(activity, l);
            // The refresh is skipped when the thread was interrupted, but info.value has already
            // been set by then.
            if (!isInterrupted())
                activity.runOnUiThread(new Runnable() {

                    public final void run() {
                        // Returns without refreshing when the activity is finishing or its
                        // listView is null.
                        while (activity.isFinishing() || activity.listView == null)
                            return;
                        FilePropertiesActivity.refreshListAdapter(activity.listView);
                    }
                });
            return;
        } else {
            return;
        }
    }

    /**
     * Sums file lengths depth-first, and a folder whose listFiles result is null counts as 0.
     * Example: a folder holding a 100-byte file and a subfolder with a 50-byte file gives 150.
     */
    private long calculateSize(File file1) {
        long l = 0L;
        File afile[] = file1.listFiles();
        if (afile != null) {

            for (int i = 0; i < afile.length; i++) {
                File file2 = afile[i];
                if (file2.isDirectory())
                    l += calculateSize(file2);
                else
                    l += file2.length();
            }
        }
        return l;
    }
}
