/*
 * Routes the touch events and drawing for one selected annotation to a RectSelectionTool that the
 * constructor picks from the annotation's subtype. onTouch records an anchor on a single-finger
 * down and hands page-relative points to the tool. Moves are forwarded only when the down set bit
 * 2 of flags, which happens when the tool reported a drag, and only once the finger has moved past
 * the isMoved threshold. Up and cancel end the gesture and set touchSlop back to 5. Both draw
 * passes go to the tool unless the render state is dirty or flags equals 4.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.tf.thinkdroid.pdf.acroform.PdfAnnotation;

/**
 * 터치 이벤트 처리기를 담당
 * 해당 터치 이벤트를 각 각 PdfAnnotation 별로 구현되어 있다.
 *
 */
public final class PageTouchHandler extends RenderTool {
  /**
   * Point the last forwarded move started from; a new one is made on each single-finger down and
   * moved on each forwarded move, so isMoved measures from the latest step, not from the first
   * touch.
   */
  private PointF anchorPoint;
  PdfAnnotation target;
  /**
   * Makes the popup bar hide only once per drag: set by the first forwarded move, cleared on touch
   * up.
   */
  private boolean dragStarted;
  /**
   * Never null after construction, because the final else supplies NoOpTool; the constructor calls
   * target.getSubtype(), so target must be non-null there.
   */
  private RectSelectionTool handler;

  PageTouchHandler(RenderView view, PdfAnnotation target, boolean isActiveMode) {
    super(view);
    this.target = target;
    // the tool depends on the annotation subtype
    if (target.getSubtype() == 1)
      handler = new PathTool(this, view, target);
    else if (target.getSubtype() == 18)
      handler = new ClampedSelectionTool(this, view, target);
    else if (target.getSubtype() == 10 || target.getSubtype() == 11)
      handler = new ResizeTool(this, view, target);
    else if (target.isRectAnnotation())
      handler = new RectSelectionTool(this, view, target);
    else if (target.getSubtype() == 7
            || target.getSubtype() == 8)
      handler = new TextEditTool(this, view, target, isActiveMode);
    else
      handler = new NoOpTool(this, view, target);
  }

  @Override
  public final int getMode() {
    return 4;
  }

  @Override
  public final int getPriority() {
    // Priority is the tool's extra padding value, so it differs per tool type.
    return handler.getExtraPadding();
  }

  @Override
  public final boolean isScrollable() {
    // Scrolling is allowed only when no annotation is held.
    return target == null;
  }

  @Override
  public final boolean isZoomable() {
    return handler.canZoom();
  }

  @Override
  public final boolean isInteractive() {
    // Always the opposite of isZoomable, since both read the same canZoom.
    return !handler.canZoom();
  }

  @Override
  public final void onAttached() {
    handler.refreshRect();
  }

  @Override
  public final void markDirty(boolean inRenderThread) {
    // The tool is restarted before the inherited dirty marking runs.
    handler.onStart();
    super.markDirty(inRenderThread);
  }

  @Override
  protected final void onConfigChanged(Configuration newConfig) {
    handler.onConfigurationChanged(newConfig);
  }

  @Override
  public final boolean onTouch(MotionEvent event) {
    boolean handled = false;
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      if (isMultiTouch(event)) {
        // A second finger on down only refreshes the tool; no anchor is recorded and the event is
        // not handled.
        handler.onRefresh();
      } else {
        anchorPoint = new PointF(event.getX(), event.getY());
        Point relativePoint = view.getEventPagePoint(view.getRenderState().currentPage, event);
        handled = handler.onTouchDown(relativePoint, event);
        // Bit 2 (value 3) is set only when the tool is dragging after the down, and it gates the
        // ACTION_MOVE branch.
        flags = !handler.isDragging() ? 1 : 3;
      }
    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
      if (isMultiTouch(event)) {
        // A multi-touch move clears bit 2, so the tool gets no further moves for the rest of this
        // gesture.
        flags = 1;
        handler.onRefresh();
        return false;
      }
      if ((flags & 2) != 0) {
        handled = true;
        // The null check covers a move that arrives without any earlier single-finger down.
        if (anchorPoint != null && isMoved(anchorPoint.x, anchorPoint.y, event.getX(), event.getY())) {
          handler.resetOwnerState();
          anchorPoint.set(event.getX(), event.getY());
          Point relativePoint = view.getEventPagePoint(view.getRenderState().currentPage, event);
          handled = handler.onTouchMove(relativePoint, event);
          if (!dragStarted) {
            dragStarted = true;
            view.hidePopupBar();
          }
          view.invalidate();
        }
      }
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      Point relativePoint = view.getEventPagePoint(view.getRenderState().currentPage, event);
      handled = handler.onTouchUp(relativePoint);
      if (handled)
        view.scheduleInvalidate();
      dragStarted = false;
      // Resets the inherited slop to 5 for the next gesture; cancel does the same.
      touchSlop = 5;
    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
      handled = handler.cancelDrag();
      touchSlop = 5;
    }
    return handled;
  }

  @Override
  public final void onDraw(Canvas canvas) {
    // Selection drawing is skipped while the render state is dirty; the overlay pass below uses
    // the same test.
    if (flags != 4 && !view.getRenderState().dirty)
      handler.drawSelection(canvas);
  }

  @Override
  public final void onDrawOverlay(Canvas canvas) {
    if (flags != 4 && !view.getRenderState().dirty)
      handler.drawRectBorder(canvas);
  }
}
