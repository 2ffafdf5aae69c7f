/*
 * Adds nothing to ScribblePad; each constructor hands its arguments to the matching ScribblePad
 * constructor, which sets up the active shape and gesture handling.
 */
package com.tf.thinkdroid.scribblepad;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A scribble pad laid over another view (a slide), drawn on while its drawing mode is on.
 */
public class AttachableScribblePad extends ScribblePad {

    public AttachableScribblePad(Context context) {
        super(context);
    }

    public AttachableScribblePad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttachableScribblePad(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
