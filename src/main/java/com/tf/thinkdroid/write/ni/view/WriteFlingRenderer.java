/*
 * Uses the shared content renderer unchanged, so a fling frame is a full re-render.
 */
package com.tf.thinkdroid.write.ni.view;

import com.tf.thinkdroid.write.ni.WriteBitmapInfo;

/** Content renderer of draw mode fling. */
public class WriteFlingRenderer extends AbstractWriteContentRenderer {
    public WriteFlingRenderer(WriteBitmapInfo bitmapInfo) {
        super(bitmapInfo);
    }
}
