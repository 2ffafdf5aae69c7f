package com.tf.thinkdroid.show.widget.adapter;

/**
 * 변화가 있는지 알려주는 리스너.
 * 
 */
public interface DrawableChangeListener {

	/**
	 * call when something change 
	 * @param event event
	 */
	void onDrawableChanged(DrawableChangeEvent event);
}
