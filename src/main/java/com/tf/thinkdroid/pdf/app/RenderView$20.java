/*
 * Handles the commands of a popup offering search, select all and sticky note, keyed by the string
 * resource id in hit. Every handled branch except a successful sticky note calls resetMode(false).
 */
package com.tf.thinkdroid.pdf.app;

final class RenderView$20 implements PageTextListener {
    final RenderView view;

    RenderView$20(RenderView rv) {
        view = rv;
    }

    @Override
    public final void onSearchHit(int hit, String term) {
        view.hidePopupBar();
        if (hit == R.string.search) {
            // The query is read before resetMode runs, and the context must be a RenderScreen for
            // the cast to succeed.
            String query = view.getSelectedText();
            ((RenderScreen) view.context).expandSearch(query);
            view.resetMode(false);
        } else if (hit == R.string.tfp_misc_select_all) {
            view.resetMode(false);
            view.selectAll();
        } else if (hit == R.string.tfp_misc_sticky_note) {
            if (!view.docState.pdfDocument.isAllowed(32)) {
                UiUtils.showAlertFromResource(view.context,
                        R.string.tfp_security_comments, false, false);
                view.resetMode(false);
            } else if (view.docState.pickedMode) {
                UiUtils.showAlertFromResource(view.context,
                        R.string.tfp_err_create_page_comment, false, false);
                view.resetMode(false);
            } else
                RenderView.createStickyNote(view, null);
        }
    }
}
