/*
 * Applies a colour chosen for one annotation. Mode 1 sets its colour and saves it per annotation
 * type, while mode 2 sets its fill and, for free text annotations, the text box fill preference.
 */
package com.tf.thinkdroid.pdf.app;

import com.tf.thinkdroid.pdf.acroform.FreeTextAnnotation;
import com.tf.thinkdroid.pdf.acroform.PdfAnnotation;

final class RenderView$25 implements ColorSelectListener {
    final RenderView view;
    final int mode;
    final PdfAnnotation annotation;

    RenderView$25(RenderView rv, int mode, PdfAnnotation aa) {
        view = rv;
        this.mode = mode;
        annotation = aa;
    }

    @Override
    public final void onColorSelected(int color) {
        if (mode == 1) {
            annotation.setColor(color);
            RenderView.saveAnnotColor(view, annotation.getType(), color);
        } else if (mode == 2) {
            annotation.setFillColor(color);
            if (annotation instanceof FreeTextAnnotation)
                PdfPrefs.setTextBoxFillColor(view.getContext(), color);
        }
        // These steps run for any mode, including values other than 1 and 2, which change nothing.
        view.currentTool.onAttached();
        view.redrawAnnotations();
    }
}
