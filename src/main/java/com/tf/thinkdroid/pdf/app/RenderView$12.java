/*
 * Decides what a touch on the page starts: editing an annotation, dragging text under the finger,
 * or a new selection. The touch arrives as a MotionEvent in the message and is mapped to a page
 * point. That point is tested in turn against the clip region, the current tool, any annotation
 * there and the character boxes of the current page. The view's dirty field carries intermediate
 * results between these steps.
 */
package com.tf.thinkdroid.pdf.app;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.Toast;

import com.tf.thinkdroid.pdf.blocker.Block;
import com.tf.thinkdroid.pdf.blocker.CharBox;
import com.tf.thinkdroid.pdf.blocker.TextRegion;
import com.tf.thinkdroid.pdf.blocker.TextBlocker;
import com.tf.thinkdroid.pdf.blocker.TextRow;
import com.tf.thinkdroid.pdf.acroform.PdfAnnotation;
import com.tf.thinkdroid.pdf.pdf.PageRenderer;

import java.util.Enumeration;

final class RenderView$12 extends Handler {
    final RenderView view;

    RenderView$12(RenderView rv) {
        super();
        view = rv;
    }

    @Override
    public final void handleMessage(Message m) {
        // Show a message if necessary.
        if (!view.docState.loadComplete)
            Toast
                    .makeText(
                            view.context,
                            view.context.getResources().getString(
                                    R.string.msg_loading_asis),
                            Toast.LENGTH_SHORT).show();

        // The toast does not end handling; only touchEnabled being false does.
        if (!view.docState.touchEnabled)
            return;
        view.dirty = true;

        // m.obj must hold a MotionEvent or this cast throws.
        MotionEvent event = (MotionEvent) m.obj;
        Point p = view.getPagePoint(view.docState.currentPage, (int) event.getX(),
                (int) event.getY());

        // Inside the clip region the selected text starts dragging; outside it, or with no region,
        // the selection is cancelled, and handling goes on in both cases.
        if (view.clipRegion != null)
            if (view.clipRegion.contains(p.x, p.y))
                RenderView.startTextDrag(view);
            else {
                view.cancelSelection(true);
            }
        else
            view.cancelSelection(true);
        // From here dirty means the tool is interactive, and an active interactive tool is reset
        // first.
        view.dirty = view.currentTool.isInteractive();
        if (view.currentTool.isActive() && view.dirty)
            view.resetMode(true);

		// Check whether the user touched on an annotation. If so, handle
        // specially.
        PdfAnnotation annot = RenderView.findAnnotationAt(view, event);
        if (annot != null && annot.isSelectable()) {
            // A locked annotation swallows the touch without a tool change; an unlocked one gets a
            // PageTouchHandler, fed this same event, after the old tool is marked dirty.
            if (!annot.isLocked()) {
                view.currentTool.markDirty(true);
                view.currentTool = new PageTouchHandler(view, annot, false);
                view.currentTool.onTouch(event);
            }
            view.dirty = false;
            view.invalidate();
        }

		// Try to select a word under the starting point.
        else {
            // Text hit-testing runs only when dirty is true; without a pageStore or blocker,
            // draggable stays false.
            boolean draggable = false;
            if (view.dirty) {
                PageRenderer renderer = view.docState.pdfDocument;
                boolean pickedMode = view.docState.pickedMode;
                int pg = view.docState.currentPage;

                TextBlocker blocker = null;
                if (renderer.pageStore != null) {
                    blocker = renderer.pageStore.getBlocker(pg);
                }

                if (blocker != null) {
                    // The first box containing the point breaks out of all the nested loops,
                    // skipping the reset to false at the end.
                    outer: {
                        for (Enumeration e = blocker.areas.elements(); e
                                .hasMoreElements();)
                            for (Enumeration e2 = ((Block) e.nextElement())
                                    .items.elements(); e2.hasMoreElements();) {
                                Object o = e2.nextElement();
                                if (o instanceof TextRegion)
                                    for (TextRow line = ((TextRegion) o).firstRow; line != null;
                                            line = line.next)
                                        for (CharBox box = line.lastChar; box != null;
                                                box = box.previous) {
                                            boolean invalidRank = false;
                                            int left;
                                            int top;
                                            int right;
                                            int bottom;
                                            // In picked mode the layout rectangle is used and
                                            // boxes with flag bit 0x40 set are skipped.
                                            if (pickedMode) {
                                                left = box.layoutLeft;
                                                top = box.layoutTop;
                                                right = box.layoutRight;
                                                bottom = box.layoutBottom;
                                                invalidRank = (box.flags & 0x40) != 0;
                                            } else {
                                                // the box on the page, in the units of p
                                                left = box.x1;
                                                top = box.y1;
                                                right = box.x2;
                                                bottom = box.y2;
                                            }

                                            // Bounds are inclusive: for a box with x1=10, y1=20,
                                            // x2=18, y2=32, a touch at (18, 32) hits it and (19,
                                            // 32) does not.
                                            if (!invalidRank)
                                                if (p.x >= left && p.y >= top
                                                        && p.x <= right
                                                        && p.y <= bottom) {
                                                    draggable = true;
                                                    break outer;
                                                }
                                        }
                            }

                        draggable = false;
                    }
                }
            }

            // Without a hit, a PdfPointerTool anchored at p replaces an inactive tool only while
            // dirty is true, and beginSelection then runs either way.
            if (draggable) {
                // Initialize the drag selection.
                if (view.dragSelection == null) {
                    view.dragSelection = view.docState.pdfDocument.findSelection(p, p, false,
                            view.docState.pickedMode,
                            RenderView.isCurlBlocked(view), true,
                            view.docState.currentPage);
                    view.dragOffset.set(0, 0);
                }

                // Get into the drag mode.
                RenderView.setTouchModeFive(view, 5);
                view.dirty = false;
                view.invalidate();
            } else {
                // Create a pointer tool if necessary.
                if (view.dirty && !view.currentTool.isActive())
                    view.currentTool = new PdfPointerTool(view, p, null);

                // Start the selection mode.
                view.beginSelection();
            }
        }
    }
}
