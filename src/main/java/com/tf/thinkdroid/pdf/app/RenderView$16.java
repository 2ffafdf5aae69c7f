/*
 * Handles the commands of the popup menu shown for one annotation, which is held in the annotation
 * field together with the view. Each editing command first checks isAllowed(32) and shows the
 * tfp_security_comments alert when it fails, while delete goes straight to showAnnotDeleteDialog.
 * Dialogs opened here hand control back through the RenderView$16$ listeners, which write note
 * text into the annotation or reopen the popup menu on dismiss and cancel. Colour commands reach
 * showColorDialog with mode 1 for the line or border item and mode 2 for the fill item.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.AlertDialog;

import com.tf.thinkdroid.pdf.acroform.PdfAnnotation;

final class RenderView$16 implements PageTextListener {
    final RenderView view;
    final PdfAnnotation annotation;

    RenderView$16(RenderView rv, PdfAnnotation aa) {
        view = rv;
        annotation = aa;
    }

    @Override
    public final void onSearchHit(int hit, String term) {
        // The popup bar is hidden for every term before dispatch, so an unrecognised term only
        // closes it.
        view.hidePopupBar();
        if (term.equals("note")) {
            if (!view.docState.pdfDocument.isAllowed(32)) {
                UiUtils.showAlertFromResource(view.context,
                        R.string.tfp_security_comments, false, false);
            } else {
                // The dialog starts from the annotation's current contents; RenderView$16$1 stores
                // the edited text, and RenderView$16$2 reopens the popup menu whenever the dialog
                // goes away.
                NoteDialog dialog = new NoteDialog(
                        view.getContext(),
                        annotation.getContents(),
                        false,
                        new RenderView$16$1(this));
                dialog
                        .setOnDismissListener(new RenderView$16$2(this));
                dialog.show();
            }
        } else if (term.equals("color")) {
            if (!view.docState.pdfDocument.isAllowed(32)) {
                UiUtils.showAlertFromResource(view.context,
                        R.string.tfp_security_comments, false, false);
            } else if (annotation.getType() == 7) {
                // The item order matters: RenderView$16$3 maps index 0 to mode 1 and index 1 to
                // mode 2, so the line colour string must stay first.
                String[] strings = new String[] {
                        view.resources
                                .getString(R.string.tfp_misc_line_color),
                        view.resources
                                .getString(R.string.tfp_misc_fill_color) };
                AlertDialog.Builder ab = new AlertDialog.Builder(view
                        .getContext());
                ab.setTitle(R.string.tfp_misc_color);
                ab.setItems(strings, new RenderView$16$3(this));
                ab.setOnCancelListener(new RenderView$16$4(this));
                ab.show();
            } else {
                // Any other type goes straight to mode 1 without a chooser.
                RenderView.showColorDialog(view, annotation,
                        1);
            }
        } else if (term.equals("fontsize")) {
            if (!view.docState.pdfDocument.isAllowed(32)) {
                UiUtils.showAlertFromResource(view.context,
                        R.string.tfp_security_comments, false, false);
            } else {
                RenderView.showFontSizeDialog(view, annotation);
            }
        } else if (term.equals("bordercolor")) {
            if (!view.docState.pdfDocument.isAllowed(32)) {
                UiUtils.showAlertFromResource(view.context,
                        R.string.tfp_security_comments, false, false);
            } else {
                RenderView.showColorDialog(view, annotation,
                        1);
            }
        } else if (term.equals("fillcolor")) {
            if (!view.docState.pdfDocument.isAllowed(32)) {
                UiUtils.showAlertFromResource(view.context,
                        R.string.tfp_security_comments, false, false);
            } else {
                RenderView.showColorDialog(view, annotation,
                        2);
            }
        } else if (term.equals("thickness")) {
            if (!view.docState.pdfDocument.isAllowed(32)) {
                UiUtils.showAlertFromResource(view.context,
                        R.string.tfp_security_comments, false, false);
            } else {
                RenderView.showThicknessDialog(view, annotation);
            }
        } else if (term.equals("delete")) {
            view.showAnnotDeleteDialog(annotation);
        }
    }
}
