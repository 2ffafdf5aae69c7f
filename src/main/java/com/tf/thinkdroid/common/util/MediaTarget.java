package com.tf.thinkdroid.common.util;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Holds a file together with a content resolver and the external
 * MediaStore files and images URIs.
 */
public final class MediaTarget {
  public final File file;
  public final Uri filesUri;
  public final Uri imagesUri;
  public final ContentResolver resolver;

  /**
   * Both URIs point at the external volume. The file and resolver are stored as given.
   */
  public MediaTarget(ContentResolver resolver, File file) {
    this.file = file;
    this.resolver = resolver;
    
    filesUri = MediaStore.Files.getContentUri("external");
    imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
  }
  
}
