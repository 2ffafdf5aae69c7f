/*
 * Drives the zoom controls from touches on the view it is registered on. A press stores the raw
 * point and schedules the long-press show task. Moves either feed handleTouchAt while the popup
 * shows or cancel the press once past the touch slop. Release commits the final position and
 * starts the fade.
 */
package com.tf.thinkdroid.common.widget.zoom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

final class ZoomTouchListener implements View.OnTouchListener {
	private final OneFingerZoomControls controls;
	/** The square of the touch slop; moving farther cancels the long press */
	private final int slopSquared;
	
	ZoomTouchListener(OneFingerZoomControls controls, Context context) {
		this.controls = controls;
		// Without a context the unscaled system slop is used, otherwise the density-scaled one;
		// squared distances avoid a square root. Example: slop 8 gives 64, so a move of (6, 6),
		// squared sum 72, cancels.
		final int sloppy = (context == null) ? ViewConfiguration.getTouchSlop() :
			ViewConfiguration.get(context).getScaledTouchSlop();
		slopSquared = sloppy * sloppy;
	}
	
	public final boolean onTouch(View view, final MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			// Save for sliding
			controls.touchDownX = (int) event.getRawX();
			controls.touchDownY = (int) event.getRawY();

			controls.handler.postDelayed(controls.longPressRunnable, ViewConfiguration.getLongPressTimeout());

		} else if (event.getAction() == MotionEvent.ACTION_UP) {

			// Releasing before the timeout cancels the pending show, so a short tap never opens
			// the controls.
			controls.handler.removeCallbacks(controls.longPressRunnable);

			if (controls.popup.isShowing()) {
				controls.handleTouchAt((int) event.getRawX(),
						(int) event.getRawY(), true);
			}

			controls.hideWithFade();

			if (controls.showIcon) {

				boolean hit = false;
				// The icon test uses view-local coordinates, unlike the raw screen ones used
				// elsewhere.
				int x = (int) event.getX();
				int y = (int) event.getY();
				if (controls.popup.isShowing()) {
					int l = controls.iconView.getLeft();
					int r = controls.iconView.getRight();
					int t = controls.iconView.getTop();
					int b = controls.iconView.getBottom();

					if (x >= l && x <= r && y >= t && y <= b) {
						hit = true;
					}
				}

				if (hit) {

					controls.dismissZoomControls();
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

			// is popup showing ?
			if (controls.popup.isShowing()) {
				// While shown, handleTouchAt's result decides whether the move is consumed.
				return controls.handleTouchAt((int) event.getRawX(), (int) event
						.getRawY(), false);
			}

			// is moved point
			int diffX = (int) (controls.touchDownX - event.getRawX());
			int diffY = (int) (controls.touchDownY - event.getRawY());

			if (diffX * diffX + diffY * diffY > slopSquared) {

				controls.handler.removeCallbacks(controls.longPressRunnable);
				// Returning false leaves the drag to the view's own handling.
				controls.dismissZoomControls();
				return false;
			}
		}

		return true;
	}
}
