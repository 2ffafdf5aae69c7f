/*
 * Long-press task that opens the zoom popup. It rereads screen metrics and takes the source's
 * ratio as the base for drag steps. It enables each button only while room to zoom that way
 * remains; zoomSource must be set.
 */
package com.tf.thinkdroid.common.widget.zoom;

import android.view.Gravity;
import android.view.View;

final class ShowControlsTask implements Runnable {
	final OneFingerZoomControls controls;
	
	ShowControlsTask(OneFingerZoomControls controls) {
		this.controls = controls;
	}

	public final void run() {

		controls.readScreenMetrics();
		controls.currentRatio = controls.zoomSource.getZoomRatio();

		controls.setIsZoomOutEnabled(!(controls.currentRatio <= controls.zoomSource.getMinZoom()));
		controls.setIsZoomInEnabled(!(controls.currentRatio >= controls.zoomSource.getMaxZoom()));

		// Views left GONE by hideWithFade have to be made visible again before showing.
		controls.zoomInButton.setVisibility(View.VISIBLE);
		controls.zoomOutButton.setVisibility(View.VISIBLE);
		controls.zoomBar.setVisibility(View.VISIBLE);

		controls.popup.showAtLocation(controls.zoomSource.getAnchorView(), Gravity.LEFT | Gravity.TOP,
				0, 0);
	}
}
