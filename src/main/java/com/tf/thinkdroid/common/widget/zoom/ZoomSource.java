/*
 * Gives the anchor view and the current, minimum and maximum zoom ratios.
 */
package com.tf.thinkdroid.common.widget.zoom;

import android.view.View;

public interface ZoomSource {
	public View getAnchorView();
	public float getZoomRatio();
	public float getMinZoom();
	public float getMaxZoom();
}
