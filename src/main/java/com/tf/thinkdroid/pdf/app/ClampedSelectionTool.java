package com.tf.thinkdroid.pdf.app;

import com.tf.thinkdroid.pdf.acroform.PdfAnnotation;
import com.tf.thinkdroid.pdf.render.XYRect;

/** Rect selection that clamps against the right and bottom page edges before the left and top ones. */
final class ClampedSelectionTool extends RectSelectionTool {
    /**
     * This is the same object as owner, kept in a separate field.
     */
    final PageTouchHandler host;
    ClampedSelectionTool(final PageTouchHandler owner, final RenderView p, final PdfAnnotation doc) {
        super(owner, p, doc);
        host = owner;
    }

    @Override
    protected final void clampRect(XYRect rect) {
        if (rect.x + rect.width > pageSize.x) {
            rect.x = pageSize.x - rect.width + 1;
        }
        if (rect.y + rect.height > pageSize.y) {
            rect.y = pageSize.y - rect.height + 1;
        }
        if (rect.x < 0) {
            rect.x = 0;
        }
        if (rect.y < 0) {
            rect.y = 0;
        }
    }
}
