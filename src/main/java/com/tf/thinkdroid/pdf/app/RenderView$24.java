/*
 * Stores a picked colour in the preference that matches the view's drawMode and the picker mode,
 * then calls setDrawMode with the unchanged mode.
 */
package com.tf.thinkdroid.pdf.app;

final class RenderView$24 implements ColorSelectListener {
    final RenderView view;
    final int mode;

    RenderView$24(RenderView rv, int mode) {
        view = rv;
        this.mode = mode;
    }

    @Override
    public final void onColorSelected(int color) {
        // Update the color prefs.
        if (mode == 1) {
            if (view.drawMode == 7)
                PdfPrefs.setTextBoxTextColor(view.context, color);
            else if (view.drawMode == 2)
                PdfPrefs.setFreehandColor(view.context, color);
            else
                PdfPrefs.setDrawingColor(view.context, color);
        } else {
            // In this branch only text box mode 7 and sticky note mode 1 store anything; other
            // draw modes still reach setDrawMode with no preference written.
            if (view.drawMode == 7)
                PdfPrefs.setTextBoxFillColor(view.context, color);
            else if (view.drawMode == 1)
                PdfPrefs.setStickyNoteColor(view.context, color);
        }

        // Switch to the current drawing mode.
        view.setDrawMode(view.drawMode);
    }
}
