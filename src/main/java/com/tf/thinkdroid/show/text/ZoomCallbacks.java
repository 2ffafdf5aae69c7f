/*
 * Connects the zoom widget to the owner's root view. The view serves as the anchor and supplies
 * the current zoom ratio, zoom is bounded between 0.25 and 1, and onZoom does nothing.
 */
package com.tf.thinkdroid.show.text;

import android.view.View;

import com.tf.thinkdroid.common.widget.zoom.ZoomListener;
import com.tf.thinkdroid.common.widget.zoom.ZoomSource;

final class ZoomCallbacks implements ZoomListener, ZoomSource {
	private final SelectionGestureListener owner;

	ZoomCallbacks(SelectionGestureListener owner) {
		this.owner = owner;
	}

	@Override
	public final View getAnchorView() {
		return owner.rootView;
	}

	@Override
	public final float getZoomRatio() {
		return owner.rootView.getZoomFactor();
	}

	@Override
	public final float getMaxZoom() {
		return 1f;
	}

	@Override
	public final float getMinZoom() {
		return 0.25f;
	}

	@Override
	public final void onZoom(float ratio) {
	}
}
