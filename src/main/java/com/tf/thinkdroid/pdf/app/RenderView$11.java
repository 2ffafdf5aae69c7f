package com.tf.thinkdroid.pdf.app;

import com.tf.thinkdroid.pdf.blocker.TextBlocker;
import com.tf.thinkdroid.pdf.pdf.PageRenderer;

import java.util.Vector;

/**
 * Background thread that loads the text blocks of the current page and hands them to the layout
 * helper.
 */
final class RenderView$11 extends Thread {
    final RenderView view;

    RenderView$11(RenderView rv) {
        super();
        view = rv;
    }

    @Override
    public final void run() {
        try {
            // Collect the text blocks of the current page.
            PageRenderer pageRenderer = view.docState.pdfDocument;

            boolean pickedMode = view.docState.pickedMode;
            int curPage = view.docState.currentPage;
            // Stays null when the page has no blocker, so the helper is updated with null.
            Vector blocks = null;
            TextBlocker blocker = pageRenderer.pageStore.getBlocker(curPage);
            if (blocker != null)
                blocks = blocker.collectResults(curPage, pickedMode);

            // Apply the results to the layout helper.
            view.layoutHelper.setBlocks(blocks);

            // Notify the listener when the helper is active and an item is selected.
            if (view.layoutHelper.hasBlocks() && view.selectedIndex != -1)
                view.docState.pageLayout.listener.setSize(18, view.docState.currentPage);
            // Set only when loading finished without an exception or error.
            view.docState.textLoaded = true;
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        } finally {
            // Always clears the load thread reference, even after a failure, so a later load can
            // start.
            view.loadThread = null;
        }
    }
}
