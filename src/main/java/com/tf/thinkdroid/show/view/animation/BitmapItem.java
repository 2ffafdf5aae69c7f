package com.tf.thinkdroid.show.view.animation;

import android.graphics.Bitmap;

/**
 * A bitmap item
 */
final class BitmapItem {
    /** bitmap */
    public Bitmap bitmap = null;
    /** point */
    public float x = 0;
    /** point */
    public float y = 0;
}
