/*
 * Holds one shape's edit frame: bounds, rotation angle, and rotatable, connector and flip flags.
 */
package com.tf.thinkdroid.common.widget.track;

import android.graphics.RectF;

public final class Handle {
    public RectF bounds;
    float angle;
    boolean rotatable;
    boolean connector;
    boolean flipH;
    boolean flipV;

    public Handle() {
        this.bounds = new RectF();
    }
}
