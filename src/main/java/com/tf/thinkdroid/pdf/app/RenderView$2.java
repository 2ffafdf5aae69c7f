/*
 * Handles items picked from the edit bar shown at anchor, keyed by the string resource id passed
 * as hit; term is unused. The bar is closed first. The two selection items then run without
 * checks, while every other id must pass the isAllowed(32) and picked mode checks before it
 * selects a drawing mode.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.View;

final class RenderView$2 implements PageTextListener {
    final RenderView view;
    final View anchor;

    RenderView$2(RenderView rv, View anchor) {
        view = rv;
        this.anchor = anchor;
    }

    @Override
    public final void onSearchHit(int hit, String term) {
        view.showEditBar(anchor, false);
        if (hit == R.string.tfp_menu_select_text) {
            view.startSelection(6);
        } else if (hit == R.string.tfp_misc_select_all) {
            view.selectAll();
        }

		// Check the security options for markups.
        else if (!view.docState.pdfDocument.isAllowed(32)) {
            UiUtils.showAlertFromResource(view.getContext(),
                    R.string.tfp_security_comments, false, false);
        } else if (view.docState.pickedMode) {
            UiUtils.showAlertFromResource(view.getContext(),
                    R.string.tfp_err_create_page_comment, false, false);
        }

		// Perform the drawing actions.
        else if (hit == R.string.tfp_misc_add_sticky_note) {
            // The draw mode numbers set here are 1 sticky note, 2 freehand, 3 rectangle, 4 oval, 5
            // line, 6 arrow and 7 text box.
            view.setDrawMode(1);
        } else if (hit == R.string.tfp_misc_draw_rectangle) {
            view.setDrawMode(3);
        } else if (hit == R.string.tfp_misc_draw_oval) {
            view.setDrawMode(4);
        } else if (hit == R.string.tfp_misc_draw_line) {
            view.setDrawMode(5);
        } else if (hit == R.string.tfp_misc_draw_arrow) {
            view.setDrawMode(6);
        } else if (hit == R.string.tfp_misc_draw_freehand) {
            view.setDrawMode(2);
        } else if (hit == R.string.tfp_misc_draw_text_box) {
            view.setDrawMode(7);
        }
    }
}
