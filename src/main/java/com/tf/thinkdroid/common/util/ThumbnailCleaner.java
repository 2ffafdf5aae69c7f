package com.tf.thinkdroid.common.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Deletes the thumbnail kept for a document, so that the next save writes a fresh one.
 */
public final class ThumbnailCleaner {

    private ThumbnailCleaner() {
    }

    public static void deleteThumbnail(Context context, String documentPath) {
        if (documentPath == null) {
            return;
        }
        File thumbnail = ThumbnailUtils.getThumbnailFile(context, Uri.fromFile(new File(documentPath)));
        if (thumbnail.exists()) {
            thumbnail.delete();
        }
    }
}
