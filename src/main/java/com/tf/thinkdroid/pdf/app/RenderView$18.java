/*
 * Handles the done, undo and cancel commands of the freehand drawing popup, working on the strokes
 * list of the current tool.
 */
package com.tf.thinkdroid.pdf.app;

import java.util.Vector;

final class RenderView$18 implements PageTextListener {
    final RenderView view;

    RenderView$18(RenderView rv) {
        view = rv;
    }

    @Override
    public final void onSearchHit(int hit, String term) {
        view.hidePopupBar();
        // currentTool must be a FreehandTool here, or the cast throws ClassCastException.
        Vector strokes = ((FreehandTool) view.currentTool).strokes;
        if (term.equals("done")) {
            // With no strokes, done creates nothing and leaves the menu closed.
            if (!strokes.isEmpty()) {
                view.createAnnotation(18, view.resources
                        .getString(R.string.tfp_misc_pencil), null);
                view.showPopupMenu();
            }
            view.invalidate();
        } else if (term.equals("undo")) {
            if (!strokes.isEmpty()) {
                // Undo drops only the last stroke: with three strokes, index 2 is removed and the
                // menu returns; with one stroke the list empties and the menu stays closed.
                strokes.removeElementAt(strokes.size() - 1);
                view.invalidate();
                if (!strokes.isEmpty()) {
                    view.showPopupMenu();
                }
            }
        } else if (term.equals("cancel")) {
            view.resetMode(false);
            view.invalidate();
        }
    }
}
