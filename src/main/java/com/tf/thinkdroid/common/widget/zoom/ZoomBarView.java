/*
 * Plain view between the zoom buttons; its only content is the named bar drawable, set as
 * background, so its measured size follows it.
 */
package com.tf.thinkdroid.common.widget.zoom;

import android.content.Context;
import android.view.View;

final class ZoomBarView extends View {
	private final OneFingerZoomControls controls;
	
	public ZoomBarView(OneFingerZoomControls controls, Context context) {
		super(context);
		this.controls = controls;
		
		// load images or shape
		setBackgroundDrawable(this.controls.loadDrawable("ic_onefinger_zoom_bar"));
	}
}
