/*
 * Keeps one instance per activity, holding the thumbnail box size derived from screen density and
 * the slide size and scale that are filled in later.
 */
package com.tf.thinkdroid.show;

import java.awt.Dimension;

/**
 * Size of the slide thumbnails of the open document: the longer side of the slide is fitted into
 * thumbnailSize's width once the slide size is known (see StateChangeHandler, state 2).
 */
final class ThumbnailMaker {
    private static ThumbnailMaker instance;

    final ShowActivity activity;
    boolean sizeFixed = false;
    Dimension slideSize;
    float scale = 1.0f;
    final Dimension thumbnailSize;

    private ThumbnailMaker(ShowActivity activity) {
        this.activity = activity;
        // The box is 160 dp wide with a 4:3 height: at density 2.0 it is 320 x 240 pixels, and the
        // integer division rounds the height down.
        int width = Math.round(160 * activity.getResources().getDisplayMetrics().density);
        thumbnailSize = new Dimension(width, width * 3 / 4);
    }

    static synchronized ThumbnailMaker getInstance(ShowActivity activity) {
        // A call with a different activity replaces the instance, so state from an earlier
        // activity is not reused.
        if (instance == null || instance.activity != activity) {
            instance = new ThumbnailMaker(activity);
        }
        return instance;
    }
}
