/*
 * Lets the user move and resize a PdfAnnotation's rectangle on a page by touch. It keeps a working
 * copy in cropRect, finds the touched ControlHandle in onTouchDown, then onTouchMove clamps the
 * point to the page and moveOrResize either drags the whole rect or moves the edges tied to the
 * handle's position, writing the result back to the annotation after every move. onTouchUp or
 * cancelDrag ends the drag. Drawing reads cropRect and the handles, so both stay in step through
 * layoutHandles.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.view.MotionEvent;

import com.tf.thinkdroid.pdf.acroform.PdfAnnotation;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.util.ArrayList;

/** Simple rect selection with resize and dragging. */
class RectSelectionTool {
    final PageTouchHandler owner;
    protected PdfAnnotation document;
    /**
     * Page-space rectangle being edited; its last covered pixel is x + width - 1, and that
     * inclusive convention is used by every edge calculation below.
     */
    protected XYRect cropRect;
    protected RenderView view;
    /**
     * Taken from owner.getCursorPoint(); it is the upper bound for touch points and for the rect's
     * edges.
     */
    protected Point pageSize;
    protected boolean simpleMode;
    /**
     * Holds ControlHandle objects; their order matters to findHandleAt, where a later handle wins
     * a tie in distance.
     */
    protected ArrayList handles;
    protected ControlHandle activeHandle;
    /**
     * Point of the previous touch event; drag deltas are measured from it, and moveOrResize moves
     * it forward after each step.
     */
    protected Point dragStart;

    RectSelectionTool(final PageTouchHandler owner, final RenderView p, final PdfAnnotation doc) {
        this.owner = owner;
        document = doc;
        view = p;
        simpleMode = true;
        // simpleMode is already true here, so createHandles takes its simple branch when called
        // from the constructor.
        cropRect = new XYRect(doc.getRect());
        pageSize = owner.getCursorPoint();
        handles = createHandles();
        activeHandle = null;
    }

    protected ArrayList createHandles() {
        ArrayList handles = new ArrayList();
        if (simpleMode) {
            // Position 0 gets 2 as its second number and positions 1 to 8 get 1; moveOrResize
            // drags the whole rect for getPage() 2 and resizes by position for getPage() 1.
            handles.add(new ControlHandle(owner, view, 0, 2, cropRect, null));
            for (int i = 1; i < 9; ++i) {
                handles.add(new ControlHandle(owner, view, i, 1, cropRect, null));
            }
        } else {
            XYRect opticalRect = PdfAnnotation.getOpticalRect(this.cropRect);
            handles.add(new ControlHandle(owner, view, 0, 0, opticalRect, null));
            Bitmap topBottom = BitmapFactory.decodeResource(view.getResources(), -1);
            handles.add(new ControlHandle(owner, view, 1, 1, opticalRect, topBottom));
            Bitmap leftRight = BitmapFactory.decodeResource(view.getResources(), -1);
            handles.add(new ControlHandle(owner, view, 3, 3, opticalRect, leftRight));
            handles.add(new ControlHandle(owner, view, 2, 1, opticalRect, topBottom));
            Bitmap circle = BitmapFactory.decodeResource(view.getResources(), -1);
            handles.add(new ControlHandle(owner, view, 6, 2, opticalRect, circle));
        }
        return handles;
    }

    protected void layoutHandles() {
        XYRect optical = PdfAnnotation.getOpticalRect(cropRect);
        for (ControlHandle h : (ArrayList<ControlHandle>) handles) {
            h.updateAnchor(optical);
        }
    }

    /**
     * Reloads the rect from the annotation and grows any side below the minimum size around its
     * centre; for example width 12 with minimum 20 gives delta 8, x moves left by 4 and width
     * becomes 20.
     */
    protected void refreshRect() {
        cropRect = new XYRect(document.getRect());
        if (cropRect.width < getMinRectSize()) {
            int delta = getMinRectSize() - cropRect.width;
            cropRect.x -= delta / 2;
            cropRect.width += delta;
        }
        if (cropRect.height < getMinRectSize()) {
            int delta = getMinRectSize() - cropRect.height;
            cropRect.y -= delta / 2;
            cropRect.height += delta;
        }
    }

    protected void onStart() {
        // intentionally blank
    }

    protected boolean onTouchDown(final Point event, final MotionEvent raw) {
        activeHandle = findHandleAt(event.x, event.y);
        return activeHandle != null;
    }

    protected boolean onTouchMove(final Point event, final MotionEvent raw) {
        // The touch point is clamped to 0..pageSize before use, so no edge calculation sees a
        // coordinate off the page.
        boolean processed = false;

        if (event.x < 0) {
            event.x = 0;
        }
        if (event.y < 0) {
            event.y = 0;
        }
        if (event.x > pageSize.x) {
            event.x = pageSize.x;
        }
        if (event.y > pageSize.y) {
            event.y = pageSize.y;
        }
        moveOrResize(event);
        if (activeHandle != null) {
            processed = true;
        }
        // True only while a handle is held, though moveOrResize still runs and updates dragStart
        // and the annotation either way.
        return processed;
    }

    protected boolean onTouchUp(final Point event) {
        // Both touch up and cancel release the handle and report whether a drag was in progress.
        boolean processed = activeHandle != null;
        activeHandle = null;
        return processed;
    }

    protected boolean cancelDrag() {
        boolean processed = activeHandle != null;
        activeHandle = null;
        return processed;
    }

    protected void onRefresh() {
        // intentionally blank
    }

    public boolean canZoom() {
        return false;
    }

    protected final boolean isDragging() {
        return activeHandle != null;
    }

    void resetOwnerState() {
        owner.flags = 0;
    }

    protected int getExtraPadding() {
        return 0;
    }

    protected void onConfigurationChanged(final Configuration newConfig) {
        // intentionally blank
    }

    /**
     * Returns null when the touch lies outside the rect grown by twice the largest handle width;
     * otherwise dragStart is set and a handle is chosen.
     */
    protected ControlHandle findHandleAt(final int x, final int y) {
        ControlHandle found = null;
        int closest = 0;
        for (ControlHandle h : (ArrayList<ControlHandle>) handles) {
            int pw = h.measurePageWidth(cropRect, false);
            closest = (pw > closest) ? pw : closest;
        }
        // For example, handle widths of 10 and 12 give a touch padding of 24 around the rect.
        closest *= 2;  // double size for touching
        if (isInsideRect(x, y, closest)) {
            // the center handle is taken first; a handle at least as close replaces it
            dragStart = new Point(x, y);
            for (ControlHandle h : (ArrayList<ControlHandle>) handles) {
                // The first position-0 handle is taken without a distance check; any later handle
                // whose distance is at most the current best replaces it and tightens the limit,
                // so with distances 20 and 20 the second one wins.
                if (found == null && h.getPosition() == 0) {
                    found = h;
                    continue;
                }
                int distance = h.distanceTo(x, y);
                if (distance <= closest) {
                    closest = distance;
                    found = h;
                }
            }
        }
        return found;
    }

    /**
     * Inclusive bounds widened by padding, with negative width or height meaning the rect extends
     * left or up from x or y; x 10, width 5, padding 2 accepts 8..16, and width -5 accepts 4..12.
     */
    protected boolean isInsideRect(final int x, final int y, final int padding) {
        boolean inX, inY;
        if (cropRect.width >= 0) {
            inX = x >= cropRect.x - padding && x <= cropRect.x + cropRect.width - 1 + padding;
        } else  {
            inX = x >= cropRect.x + cropRect.width + 1 - padding && x <= cropRect.x + padding;
        }
        if (cropRect.height >= 0) {
            inY = y >= cropRect.y - padding && y <= cropRect.y + cropRect.height - 1 + padding;
        } else {
            inY = y >= cropRect.y + cropRect.height + 1 - padding && y <= cropRect.y + padding;
        }
        return inX && inY;
    }

    protected void moveOrResize(final Point event) {
        if (activeHandle != null) {
            // Resize cases fix the opposite edge and keep the moved edge at least getMinRectSize()
            // away from it and within 0..pageSize.
            if (activeHandle.getPage() == 1) {
                switch (activeHandle.getPosition()) {
                    case 0: {
                        int dx = event.x - dragStart.x;
                        int dy = event.y - dragStart.y;
                        cropRect.x += dx;
                        cropRect.y += dy;
                        clampRect(cropRect);
                        break;
                    }
                    case 1: {
                        // keep right, bottom edge
                        int right = cropRect.x + cropRect.width - 1;
                        int bottom = cropRect.y + cropRect.height - 1;
                        // For example right 99, minimum 20 and touch x 90 give x = min(79, 90) =
                        // 79 and width 99 - 79 + 1 = 21.
                        cropRect.x = Math.max(0, Math.min(right - getMinRectSize(), event.x));
                        cropRect.y = Math.max(0, Math.min(bottom - getMinRectSize(), event.y));
                        cropRect.width = right - cropRect.x + 1;
                        cropRect.height = bottom - cropRect.y + 1;
                        break;
                    }
                    case 2:
                        // keep top, left edge
                        cropRect.width = Math.min(pageSize.x, Math.max(cropRect.x + getMinRectSize(), event.x)) - cropRect.x + 1;
                        cropRect.height = Math.min(pageSize.y, Math.max(cropRect.y + getMinRectSize(), event.y)) - cropRect.y + 1;
                        break;
                    case 3: {
                        // keep bottom, left edge
                        int bottom = cropRect.y + cropRect.height - 1;
                        cropRect.width = Math.min(pageSize.x, Math.max(cropRect.x + getMinRectSize(), event.x)) - cropRect.x + 1;
                        cropRect.y = Math.max(0, Math.min(bottom - getMinRectSize(), event.y));
                        cropRect.height = bottom - cropRect.y + 1;
                        break;
                    }
                    case 4: {
                        // keep top, right edge
                        int right = cropRect.x + cropRect.width - 1;
                        cropRect.x = Math.max(0, Math.min(right - getMinRectSize(), event.x));
                        cropRect.height = Math.min(pageSize.y, Math.max(cropRect.y + getMinRectSize(), event.y)) - cropRect.y + 1;
                        cropRect.width = right - cropRect.x + 1;
                        break;
                    }
                    case 5: {
                        // keep bottom edge
                        int bottom = cropRect.y + cropRect.height - 1;
                        cropRect.y = Math.max(0, Math.min(bottom - getMinRectSize(), event.y));
                        cropRect.height = bottom - cropRect.y + 1;
                        break;
                    }
                    case 6:
                        // keep top edge
                        cropRect.height = Math.min(pageSize.y, Math.max(cropRect.y + getMinRectSize(), event.y)) - cropRect.y + 1;
                        break;
                    case 7: {
                        // keep right edge
                        int right = cropRect.x + cropRect.width - 1;
                        cropRect.x = Math.max(0, Math.min(right - getMinRectSize(), event.x));
                        cropRect.width = right - cropRect.x + 1;
                        break;
                    }
                    case 8:
                        // keep left edge
                        cropRect.width = Math.min(pageSize.x, Math.max(cropRect.x + getMinRectSize(), event.x)) - cropRect.x + 1;
                        break;
                    default:
                        break;
                }
            } else if (activeHandle.getPage() == 2) {
                // the whole rect is dragged
                int dx = event.x - dragStart.x;
                int dy = event.y - dragStart.y;
                cropRect.x += dx;
                cropRect.y += dy;
                clampRect(cropRect);
            }
        }
        // Runs for every move, even with no active handle, so handles, dragStart and the
        // annotation rect are refreshed each time.
        layoutHandles();
        // Moving dragStart to the current point makes the next delta relative to this step;
        // without it each move would add the whole distance from the first touch again.
        dragStart.x = event.x;
        dragStart.y = event.y;
        document.setRect(cropRect);
    }

    private int getMinRectSize() {
        // The rect can shrink no smaller than 20, or twice the annotation's border width when that
        // is larger; border 15 gives 30.
        return Math.max(20, (int) (document.getBorderWidth() * 2));
    }

    /**
     * Keep the rect inside the page.
     * @param rect
     */
    protected void clampRect(XYRect rect) {
        // Left and top are fixed first and right and bottom last, so when both apply to a rect
        // wider or taller than the page, the right or bottom correction is the one that stays.
        if (rect.x < 0) {
            rect.x = 0;
        }
        if (rect.y < 0) {
            rect.y = 0;
        }
        if (rect.x + rect.width > pageSize.x) {
            // The +1 puts the last covered pixel exactly on pageSize; width 50 on a page of 200
            // gives x 151, covering 151..200.
            rect.x = pageSize.x - rect.width + 1;
        }
        if (rect.y + rect.height > pageSize.y) {
            rect.y = pageSize.y - rect.height + 1;
        }
    }

    protected void drawSelection(final Canvas c) {
        if (simpleMode) {
            Paint pt = new Paint();
            // Width and height are reduced by one before conversion, matching the inclusive
            // last-pixel convention of cropRect.
            XYRect rf = new XYRect(cropRect);
            rf.width--;
            rf.height--;
            Rect r = view.getScreenRect(document.getPageIndex(), rf);
            if (document.getBorderWidth() > 0) {
                r.inset(1, 1);
            }
            pt.setColor(Color.BLACK);
            pt.setStyle(Paint.Style.FILL);
            // Fill is black at alpha 0x60 out of 0xFF, a translucent shade over the selected area.
            pt.setAlpha(0x60);
            c.drawRect(r, pt);
        } else {
            // nine-patch frame around the rect
            NinePatchDrawable drawable = (NinePatchDrawable) view.getResources().getDrawable(-1);
            Rect r = view.getScreenRect(document.getPageIndex(), cropRect);
            // The nine-patch frame is drawn 4 pixels outside the rect on every side.
            r.inset(-4, -4);
            drawable.setBounds(r);
            drawable.draw(c);
        }
    }

    protected void drawRectBorder(final Canvas canvas) {
        // Same one-pixel reduction as drawSelection, so the handles line up with the shaded area.
        XYRect rf = new XYRect(cropRect);
        rf.width--;
        rf.height--;
        Rect r = view.getScreenRect(document.getPageIndex(), rf);
        drawHandles(canvas, r, true);
    }

    protected final void drawHandles(final Canvas canvas, final Rect r, final boolean drawAnchor) {
        for (ControlHandle h : (ArrayList<ControlHandle>) handles) {
            h.draw(canvas, r, drawAnchor);
        }
    }
}
