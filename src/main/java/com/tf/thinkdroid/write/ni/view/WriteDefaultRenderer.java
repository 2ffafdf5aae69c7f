/*
 * Uses the shared content renderer unchanged: draw re-renders the full screen and shows the active
 * bitmap.
 */
package com.tf.thinkdroid.write.ni.view;

import com.tf.thinkdroid.write.ni.WriteBitmapInfo;

/** Content renderer of draw mode default. */
public class WriteDefaultRenderer extends AbstractWriteContentRenderer {
    public WriteDefaultRenderer(WriteBitmapInfo bitmapInfo) {
        super(bitmapInfo);
    }
}
