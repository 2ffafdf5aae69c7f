package com.tf.thinkdroid.pdf.app;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import com.tf.thinkdroid.pdf.pdf.PageRenderer;
import com.tf.thinkdroid.pdf.render.XYRect;

/**
 * Base class for tools that operate on the render view.
 * 
 */
public class RenderTool {

	/**
	 * The view that this tool operates on
	 */
	protected RenderView view;
	/**
	 * The tool's state flags.
	 */
	protected int flags;

	/**
	 * Movement threshold in pixels used by isMoved.
	 */
	protected int touchSlop;

	/**
	 * Constructor
	 * 
	 * @param view
	 *            the PDF View that this tool operates on
	 */
	RenderTool(RenderView view) {
		this.view = view;
		this.flags = 0;
		// Touch slop starts at 5 pixels: a move of 5 is still a tap, 6 counts as movement.
		this.touchSlop = 5;
	}

	/**
	 * @return the bitmask of the render modes supported by this tool
	 */
	public int getMode() {
		return 0;
	}

	/**
	 * @return whether the tool lets the image scroll
	 */
	public boolean isScrollable() {
		return true;
	}

	/**
	 * @return whether the active flag (1) is set
	 */
	public final boolean isActive() {
		// Bit 1 of flags marks the tool as active.
		return (flags & 1) != 0;
	}

	/**
	 * @return whether the view can be zoomed while this tool is active
	 */
	public boolean isZoomable() {
		return false;
	}

	/**
	 * @return whether the view can show interactive elements while this tool is
	 *         active
	 */
	public boolean isInteractive() {
		return true;
	}

	/**
	 * @return whether the locked flag (4) is set
	 */
	public final boolean isLocked() {
		// Bit 4 of flags marks the tool as locked.
		return (flags & 4) != 0;
	}

	/**
	 * Sets the tool's flags to the locked state.
	 * 
	 * @param isTemporary
	 *            whether to request a redraw of the view
	 */
	public void markDirty(boolean isTemporary) {
		// Assigns the flags outright, so the active bit and any other bits are cleared and only
		// the locked bit remains.
		flags = 4;
		if (isTemporary) {
			// postInvalidate queues the redraw, so this can be called from a thread other than the
			// UI thread.
			view.postInvalidate();
		}
	}

	/**
	 * Notifies the tool that it has been attached to the View
	 */
	public void onAttached() {};

	/**
	 * @return the priority of this tool. Higher priority tools should return
	 *         higher values.
	 */
	public int getPriority() {
		return 0;
	}

	/**
	 * Called when the device configuration changes.
	 * 
	 * @param newConfig
	 *            the new device configuration
	 */
	protected void onConfigChanged(Configuration newConfig) {}

	/**
	 * Notifies the tool of a touch event
	 * 
	 * @param event
	 *            the event
	 * @return whether the event was consumed
	 */
	public boolean onTouch(MotionEvent event) {
		return false;
	}

	/**
	 * Draws whatever the tool needs to draw.
	 * 
	 * @param canvas
	 *            the canvas to draw on
	 */
	public void onDraw(Canvas canvas) {}

	/**
	 * Draws whatever the tool needs to draw as an overlay.
	 * 
	 * @param canvas
	 *            the canvas to draw on
	 */
	public void onDrawOverlay(Canvas canvas) {}

	/**
	 * Determines whether the user has intended to move a cursor. Returns true
	 * if the first (downX,downY) and second (x,y) point are more than
	 * touchSlop pixels apart on either axis.
	 * 
	 * @param downX
	 *            x-coord of first point
	 * @param downY
	 *            y-coord of first point
	 * @param x
	 *            x-coord of second point
	 * @param y
	 *            y-coord of second point
	 * @return whether the points are further apart than touchSlop
	 */
	protected final boolean isMoved(float downX, float downY, float x, float y) {
		// Each axis is checked on its own against touchSlop, so a diagonal step of 4 pixels on
		// both axes is not a move.
		return Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop;
	}

	/**
	 * @return the current page's point from the document layout, moved one
	 *         pixel up and to the left of its size: the largest point on the page
	 */
	protected final Point getCursorPoint() {
		PageRenderer layout = view.getRenderState().pdfDocument;
		RenderState rs = view.getRenderState();
		XYRect p = layout.getPageRect(rs.currentPage, rs.pageLayout.baseScaleX, rs.pageLayout.baseScaleY);
		// The returned point is the page's last pixel in page units: its size less one.
		return new Point(p.width - 1, p.height - 1);
	}

	/**
	 * Determines if the event represents a multi-touch gesture.
	 * 
	 * @param event
	 * @return true if the event is from multiple pointers, false otherwise.
	 */
	protected static boolean isMultiTouch(MotionEvent event) {
		return event.getPointerCount() > 1;
	}
}
