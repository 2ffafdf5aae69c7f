/*
 * Plain view for the lower end of the zoom column; its only content is the named zoom-out
 * drawable, used as background.
 */
package com.tf.thinkdroid.common.widget.zoom;

import android.content.Context;
import android.view.View;

final class ZoomOutButton extends View {
	private final OneFingerZoomControls controls;
	
	public ZoomOutButton(OneFingerZoomControls controls, Context context) {
		super(context);
		this.controls = controls;
		
		// load images or shape
		setBackgroundDrawable(this.controls.loadDrawable("ic_onefinger_zoom_out"));
	}
}
