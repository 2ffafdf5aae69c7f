/*
 * Dispatches the text selection popup's commands by their term string; the hit argument is never
 * read. The popup bar is hidden first for every term, so an unknown term only closes it. Each
 * markup command passes the selected text to createAnnotation, and the sticky command passes it to
 * createStickyNote, once the isAllowed checks pass.
 */
package com.tf.thinkdroid.pdf.app;

import android.graphics.Color;

final class RenderView$14 implements PageTextListener {
    final RenderView view;

    RenderView$14(RenderView rv) {
        view = rv;
    }

    @Override
    public final void onSearchHit(int hit, String term) {
        view.hidePopupBar();
        if (term.equals("copy")) {
            // When isAllowed(16) is false the copy is refused with the tfp_security_copy alert and
            // the selection is left untouched.
            if (view.docState.pdfDocument.isAllowed(16)) {
                view.copySelectedText();
            } else {
                UiUtils.showAlertFromResource(view.context,
                        R.string.tfp_security_copy, false, false);
            }
        } else if (term.equals("highlight")) {
            // The highlight, underline and crossout branches share the same isAllowed(32) gate and
            // tfp_security_comments alert.
            if (view.docState.pdfDocument.isAllowed(32)) {
                // Markup types used here: 2 highlight, 3 underline, 4 crossout, each in the colour
                // its preference holds.
                view.createAnnotation(2, view
                        .getSelectedText(), null);
            } else {
                UiUtils.showAlertFromResource(view.context,
                        R.string.tfp_security_comments, false, false);
            }
        } else if (term.equals("underline")) {
            if (view.docState.pdfDocument.isAllowed(32)) {
                view.createAnnotation(3, view
                        .getSelectedText(), null);
            } else {
                UiUtils.showAlertFromResource(view.context,
                        R.string.tfp_security_comments, false, false);
            }
        } else if (term.equals("crossout")) {
            if (view.docState.pdfDocument.isAllowed(32)) {
                view.createAnnotation(4, view
                        .getSelectedText(), null);
            } else {
                UiUtils.showAlertFromResource(view.context,
                        R.string.tfp_security_comments, false, false);
            }
        } else if (term.equals("search")) {
            // The selected text is read before cancelSelection runs, so the query is the selection
            // as it stood; the view's context must be a RenderScreen or the cast throws.
            String query = view.getSelectedText();
            view.cancelSelection(true);
            ((RenderScreen) view.context).expandSearch(query);
        } else if (term.equals("more")) {
            RenderView.invokeRefreshSelection(view, true);
        } else if (term.equals("sticky")) {
            // Checks run in order: permission first, then picked mode, which refuses page
            // comments; only when both pass is a note created with the selection as its default
            // text.
            if (!view.docState.pdfDocument.isAllowed(32)) {
                UiUtils.showAlertFromResource(view.getContext(),
                        R.string.tfp_security_comments, false, false);
            } else if (view.docState.pickedMode) {
                UiUtils.showAlertFromResource(view.context,
                        R.string.tfp_err_create_page_comment, false, false);
            } else {
                String defaultText = view.getSelectedText();
                RenderView.createStickyNote(view, defaultText);
            }
        }
    }
}
