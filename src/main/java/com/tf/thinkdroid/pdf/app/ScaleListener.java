/*
 * Passes Android's ScaleGestureDetector callbacks on to RenderView's pinch fields. onScaleBegin
 * sets the start zoom and its bounds, each onScale moves the focus and applies one step, and
 * onScaleEnd clears pinchActive. The listener keeps no state of its own.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.ScaleGestureDetector;

/**
 * Pinch zoom of RenderView: marks the pinch active at its focus and hands each scale step to
 * RenderView.applyPinchZoom.
 */
final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
	private final RenderView view;

	ScaleListener(RenderView view) {
		this.view = view;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		view.pinchActive = true;
		view.pinchCenter.set((int) detector.getFocusX(), (int) detector.getFocusY());
		// the pinch starts from the zoom shown, and stays between fit page and the largest level
		view.zoom = view.getZoomForMode();
		view.minZoom = view.getOrientationZoomLevel();
		view.maxZoom = view.docState.zoomLevelsAll[view.docState.zoomLevelsAll.length - 1];
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// The focus is refreshed on every step because the fingers move. getScaleFactor is the
		// change since the previous step, not since onScaleBegin.
		view.pinchCenter.set((int) detector.getFocusX(), (int) detector.getFocusY());
		RenderView.applyPinchZoom(view, detector.getScaleFactor());
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		view.pinchActive = false;
	}
}
