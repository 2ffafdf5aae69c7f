/*
 * Adds only setScreenBounds to the shared content renderer.
 */
package com.tf.thinkdroid.write.ni.view;

import com.tf.thinkdroid.write.ni.WriteBitmapInfo;

/** Content renderer of draw mode animation. */
public class WriteAnimationRenderer extends AbstractWriteContentRenderer {
    public WriteAnimationRenderer(WriteBitmapInfo bitmapInfo) {
        super(bitmapInfo);
    }

    /** Takes the current screen as the frame the animation starts from. */
    public void setScreenBounds() {
        // Sets the bitmap info's full-bitmap flag, so the last rendered frame is shown again.
        drawLastBitmap();
    }
}
