/*
 * Holds one validity flag that starts false; invalidate clears it and isValid reads it.
 */
package com.tf.thinkdroid.write.ni.view;

/** Renderer of draw mode 0 (tiles); it only drops its tiles on a zoom change. */
public class TileRenderer {
    private boolean mValid;

    public void invalidate() {
        mValid = false;
    }

    public boolean isValid() {
        return mValid;
    }
}
