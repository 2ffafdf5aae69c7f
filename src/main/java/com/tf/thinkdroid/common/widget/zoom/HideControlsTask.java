/*
 * Delayed task from hideWithFade; running it dismisses the zoom popup and clears both drag
 * offsets.
 */
package com.tf.thinkdroid.common.widget.zoom;

final class HideControlsTask implements Runnable {
	final OneFingerZoomControls controls;
	
	HideControlsTask(OneFingerZoomControls controls) {
		this.controls = controls;
	}
	
	public final void run() {

		controls.dismissZoomControls();
	}
}
