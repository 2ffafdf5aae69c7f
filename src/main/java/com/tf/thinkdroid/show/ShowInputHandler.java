package com.tf.thinkdroid.show;

import android.view.KeyEvent;
import android.view.View;

import com.tf.thinkdroid.common.view.InputHandler;

/**
 * Base class for the input handlers of Show.
 */
public abstract class ShowInputHandler extends InputHandler implements View.OnGenericMotionListener {
	protected final ShowActivity activity;
	public boolean handled = false;
	/** While set, the slide scroller does not move. */
	public boolean scrollLocked = false;
	
	protected long lastEventTime;
	
	protected float downX = -1, downY = -1;
	
	protected final boolean landscape;
	
	/**
	 * @param keyCode  key code associated with the action
	 * @return whether the input has been handled
	 */
	public boolean handleKeyCode(int keyCode) {
		return false;
	}

	public boolean handleKeyEvent(KeyEvent e) {
		return false;
	}

	ShowInputHandler(ShowActivity activity, boolean landscape) {
		this.activity = activity;
		this.landscape = landscape;
	}

	/**
	 * Whether at least 150 ms have passed since the last event.
	 */
	public final boolean isDebounceElapsed() {
		long now = System.currentTimeMillis();
		long diff = now - lastEventTime;
		return diff >= 150;
	}
}
