/*
 * Carries the outcome of one media load from MediaLoaderThread to MediaHandler: the shape, its URI
 * or null, whether the player must be given the URI again, and an error message.
 */
package com.tf.thinkdroid.show.animation;

import android.net.Uri;

import com.tf.drawing.IShape;

final class MediaLoadResult {
    final SlideShowMediaManager outer;
    public IShape shape;
    public Uri uri;
    public boolean reloadUri;
    public String errorMessage;

    public MediaLoadResult(SlideShowMediaManager outer, IShape shape, Uri uri, boolean reloadUri, String errorMessage){
        this.outer = outer;
        this.shape = shape;
        this.uri = uri;
        this.reloadUri = reloadUri;
        this.errorMessage = errorMessage;
    }
}
