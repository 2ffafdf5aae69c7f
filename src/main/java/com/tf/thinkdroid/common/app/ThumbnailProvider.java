/*
 * Declares one source of bitmap thumbnails, queried with two integer arguments.
 */
package com.tf.thinkdroid.common.app;

import android.graphics.Bitmap;

public interface ThumbnailProvider
{

    public abstract Bitmap getThumbnail(int i, int j);
}
