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
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		view.pinchCenter.set((int) detector.getFocusX(), (int) detector.getFocusY());
		RenderView.applyPinchZoom(view, detector.getScaleFactor());
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		view.pinchActive = false;
	}
}
