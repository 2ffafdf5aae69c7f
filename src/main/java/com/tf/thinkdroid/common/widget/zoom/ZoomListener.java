package com.tf.thinkdroid.common.widget.zoom;

/**
 * Receives each zoom ratio change from the controls.
 */
public interface ZoomListener {

	/** Called with the new zoom ratio. */
	public abstract void onZoom(float zoomRatio);
}
