package com.tf.thinkdroid.calc.view;

import android.widget.Scroller;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;

import java.awt.Point;

/**
 * A helper class which manages flinging.
 * 
 * 
 */
final class ScrollHelper implements Runnable {
	final SheetLayout owner;
	
	/** the target of movedBy events */
	Object target;
	
	/** whether scrolling is finished */
	boolean finished = false;
	
	/** the time when ScrollHelper becomes stationary, in millis*/
	long endTime = 0;
	
	Scroller scroller;
	
	/** 
	 * Recent scroller parameters.
	 * 
	 */
	int lastX, lastY;

	/**
	 * @param owner
	 * 			the layout which uses this scroller
	 */
	ScrollHelper(SheetLayout owner) {
		this.owner = owner;
		
		// With no view the scroller stays null, and the methods that use it would then fail.
		if (this.owner.view != null) {
			this.scroller = new Scroller(this.owner.view.getContext());
		}
	}

	/**
	 * Returns whether the flinging can be done in the desired velocity.
	 * If it contains scrolling beyond the upper/left end, it cannot be done. 
	 * 
	 * @param vx
	 * 			X velocity
	 * @param vy
	 * 			Y velocity
	 * @return
	 * 			whether it can be performed
	 */
	public final boolean canFling(float vx, float vy) {
		CVSheet sheet = this.owner.view.sheet;
		SheetRenderState state = this.owner.view.getActiveSheetView().drawState;
		
		// Only purely vertical or purely horizontal flings are checked; diagonal flings are always
		// allowed.
		if (vx == 0 && vy != 0) {
			if (vy < 0) {
				// The top limit is the frozen row when the sheet is frozen, otherwise row 0.
				final int baseRow = !sheet.isFrozen() ? 0 : sheet.frozenRow;
				if (state.topRow == baseRow && state.rowCount == 0) {
					return false;
				}
			}
		} else if (vx != 0 && vy == 0) {
			if (vx < 0) {
				final int baseCol = !sheet.isFrozen() ? 0 : sheet.frozenCol;
				if (state.leftCol == baseCol && state.colCount == 0) {
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * @return
	 * 			whether the flinging is running
	 */
	public final boolean isRunning() {
		return !this.scroller.isFinished();
	}

	/**
	 * Starts moving the view: the steps run on the activity's UI thread (the book view is never
	 * attached to a window, so its own post queue never runs) until the scroller finishes.
	 */
	public final void start() {
		this.finished = false;
		((CalcViewerActivity) this.owner.view.getContext()).getHandler().post(this);
	}
	
	/**
	 * Forces to stop scrolling immediately.
	 * Calling this method will move the target view to its final destination,
	 * and the target view may fire an event like scrollFinished.
	 */
	public final void stop() {
		this.scroller.forceFinished(true);
		
		notifyFlingFinished();
	}
	
	@Override
	public final void run() {
		advance();
		
		if (!this.scroller.isFinished()) {
			this.owner.view.getContext();
			CalcViewerActivity.isAvailable();
			((CalcViewerActivity) this.owner.view.getContext()).getHandler().postDelayed(this, 16);
		}
	}
	
	/**
	 * Calculates and moves the next position. The UI thread and the render thread both step it,
	 * so one step runs at a time.
	 */
	public final synchronized void advance() {
		final Scroller s = this.scroller;
		s.computeScrollOffset();
		
        final int x = s.getCurrX();
        final int y = s.getCurrY();

		int dx = x - this.lastX;
		int dy = y - this.lastY;

		// When nothing moved, only a finished scroller raises flingFinished.
		if (dx == 0 && dy == 0) {
			if (this.scroller.isFinished()) {
				notifyFlingFinished();
			}
			
		} else {
			try {
				// The horizontal end counts only for left-to-right sheets: moving left with no row
				// offset left, or at the scroller's final X.
				boolean endHBoundary = !this.owner.view.sheet.isRightToLeft() 
										&& ((dx < 0 && this.owner.viewRowPx[1] == 0)
												|| s.getFinalX() == x);
	
				boolean endVBoundary = (dy < 0 && this.owner.viewColPx[1] == 0)
										|| (s.getFinalY() == y);
				
				// The fling stops early only when both axes have reached their end.
				if (endHBoundary && endVBoundary) {
					this.stop();
					return;
				}
				
				// moving
				CVMutableEvent ev = CVMutableEvent.obtain(this.target, "movedBy", null, new Point(dx, dy));
				this.owner.view.notifyEvent(ev);
				ev.recycle();
				
				// The last position advances only after a dispatch succeeds, so the next step's
				// delta includes any step that failed.
				this.lastX = x;
				this.lastY = y;
				
			} catch (Exception e) {
				// failures while moving are ignored
				
			} finally {
				// Raised even after a failed move, so listeners still learn the fling has ended.
				if (this.scroller.isFinished()) {
					notifyFlingFinished();
				}
			}
		}
	}
	
	private void notifyFlingFinished() {
		final CVMutableEvent ev = CVMutableEvent.obtain(this, "flingFinished", null, null);
		this.owner.view.notifyEvent(ev);
		ev.recycle();
		
		// endTime is refreshed on each notification until finished is set.
		if (!finished) {
			endTime = System.currentTimeMillis();
		}
	}
}
