package com.tf.thinkdroid.common.util;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * A file as the media store knows it: the resolver and the media store tables to delete it from
 * (contentUri) and to insert it into (secondaryUri); the "external" files table holds the files of
 * every storage volume.
 */
public final class MediaFile {

    public final ContentResolver contentResolver;

    public final File file;

    public final Uri contentUri;

    public final Uri secondaryUri;

    public MediaFile(ContentResolver contentResolver, File file) {
        this.contentResolver = contentResolver;
        this.file = file;
        this.contentUri = MediaStore.Files.getContentUri("external");
        this.secondaryUri = contentUri;
    }
}
