/*
 * Filters raw key events for a TFActivity. Only ACTION_DOWN events are passed to the subclass's
 * onKeyEvent, and its result becomes the return value. Key-up, multiple and any other actions are
 * never forwarded and always yield false, so they are reported as unhandled.
 */
package com.tf.thinkdroid.common.app;

import android.view.KeyEvent;

public abstract class KeyEventHandler {

	protected TFActivity activity  = null;

	public KeyEventHandler(TFActivity activity) {
		this.activity = activity;
	}


	public abstract boolean onKeyEvent(int keyCode, KeyEvent event);

	
	/**
	 * Final so that every subclass keeps the rule of forwarding only key-down events.
	 */
	public final boolean dispatchKeyEvent(KeyEvent event) {

        boolean handled = false;
        
        switch (event.getAction()) {
        
        case KeyEvent.ACTION_DOWN:
            switch (event.getKeyCode()) {
            default:
                handled = onKeyEvent(event.getKeyCode(), event);
                break;
            }
            break;
            
        case KeyEvent.ACTION_UP:
            switch (event.getKeyCode()) {
            default:
            	event.getKeyCode();
                break;
            }
            break;
            
        case KeyEvent.ACTION_MULTIPLE:
        {
        	event.getKeyCode();
        	event.getRepeatCount();
        	break;
        }
        
        default:
            break;
        }
        
        return handled;
	}

}
