package com.lordedor.office;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;

/**
 * Lifecycle and key callbacks that a host activity passes on to a listener.
 */
public interface IHncActivityListener {
	public void setActivity(Activity activity);
	public void setContentView(ViewGroup layout);
	public void onCreate();
	public void onResume();
	public void onPause();
	public void onDestroy();
	public void onLayoutChange();
	public void onWindowFocusChanged(boolean hasFocus);
	public boolean dispatchKeyEvent(KeyEvent event);
}
