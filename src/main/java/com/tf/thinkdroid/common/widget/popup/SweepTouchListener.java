/*
 * Touch listener that records where a gesture starts and moves, and forwards only the down event
 * to the SweepableView's own onTouchEvent.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public final class SweepTouchListener implements View.OnTouchListener {
	
	private boolean touching;
	protected float downX, downY, moveX, moveY;
	
	final SweepableView view;
	
	public SweepTouchListener(SweepableView view) {
		this.view = view;
		downX = downY = moveX = moveY = 0f;
		touching = false;
	}
	
	@Override
	public final boolean onTouch(View viwe, MotionEvent event) {
		boolean consume = true;
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			
			Log.w("touch", downX + " " + downY);
			touching = true;
			
			// The view's result decides whether this listener keeps receiving the rest of the
			// gesture.
			consume = view.onTouchEvent(event);
		} else if (touching == true) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				touching = false;
			} else  if (event.getAction() == MotionEvent.ACTION_MOVE) {
				moveX = event.getX();
				moveY = event.getY();
			}
			// Later events of a tracked gesture are not consumed; events that arrive with no
			// tracked gesture fall through and return true.
			consume = false;
		}
		
		return consume;
	}
}
