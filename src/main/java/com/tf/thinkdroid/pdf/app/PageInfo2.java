/*
 * Holds one history entry's values and keeps the origin object it was given. All fields are final,
 * so going back to an entry restores exactly these values.
 */
package com.tf.thinkdroid.pdf.app;

import com.tf.thinkdroid.pdf.render.MutablePoint;

/**
 * A position in RenderView's history (link jumps push one, back pops it): the page, the mode
 * flag, the zoom of that mode (kept in rotation), the offset on the page and the selected item.
 */
final class PageInfo2 {
	final RenderView view;
	final int page;
	final boolean isVisible;
	final int rotation;
	final MutablePoint origin;
	final int zoomLevel;

	PageInfo2(RenderView view, int page, boolean isVisible, int rotation, MutablePoint origin, int zoomLevel) {
		this.view = view;
		this.page = page;
		this.isVisible = isVisible;
		this.rotation = rotation;
		this.origin = origin;
		this.zoomLevel = zoomLevel;
	}
}
