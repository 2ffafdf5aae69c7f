/*
 * Immutable pair of an activity and a shape, both fixed at construction.
 */
package com.tf.thinkdroid.show.animation;

import com.tf.drawing.IShape;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * The activity and the media shape a MediaTouchListener works for.
 */
final class ActivityShim {
    final ShowActivity activity;
    final IShape shape;

    ActivityShim(ShowActivity activity, IShape shape) {
        this.activity = activity;
        this.shape = shape;
    }
}
