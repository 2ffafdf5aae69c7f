package com.tf.thinkdroid.common.util;

import android.content.Context;

/**
 * Tells the system that a saved file changed, so that the media store, and the file search that
 * reads it, see its new content.
 */
public final class FileUpdateNotifier {

    private FileUpdateNotifier() {
    }

    public static void notifyFileChanged(Context context, String path) {
        if (path != null) {
            MediaStoreUtil.scanPath(context, path);
        }
    }
}
