/*
 * VideoView whose size is fixed by its owning screen rather than by the layout pass.
 * applyScaledBounds scales the stored slide rectangle by the screen's zoomFactor into the measured
 * fields. onMeasure then reports those values regardless of the parent's constraints.
 */
package com.tf.thinkdroid.show.view.animation;

import android.content.Context;
import android.widget.VideoView;

import java.awt.Rectangle;

public class SlideShowExternalObjectScreen$SlideShowVideoView extends VideoView {
	int measuredX;

	int measuredY;

	int measuredWidth;

	int measuredHeight;

	/**
	 * Must be set before applyScaledBounds, which dereferences it.
	 */
	private Rectangle originalBounds;
	final SlideShowExternalObjectScreen screen;

	public SlideShowExternalObjectScreen$SlideShowVideoView(SlideShowExternalObjectScreen screen, Context context) {
		super(context);
		this.screen = screen;
	}

	/**
	 * 비디오 위치와 크기 정보를 지정한다.
	 *
	 * @param bounds 위치와 크기 정보
	 */
	public void setOriginalBounds(Rectangle bounds) {
		this.originalBounds = bounds;
	}

	/**
	 * zoomScale이 적용된 크기를 계산.
	 */
	public final void applyScaledBounds() {
		// Each value is rounded separately, e.g. x 50 at zoom 1.5 gives 75.
		setMeasuredX(Math.round(originalBounds.x * screen.zoomFactor));
		setMeasuredY(Math.round(originalBounds.y * screen.zoomFactor));
		setMeasuredWidth(Math.round(originalBounds.width * screen.zoomFactor));
		setMeasuredHeight(Math.round(originalBounds.height * screen.zoomFactor));
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	public void setMeasuredX(int measuredX) {
		this.measuredX = measuredX;
	}

	public void setMeasuredY(int measuredY) {
		this.measuredY = measuredY;
	}

	public void setMeasuredWidth(int measuredWidth) {
		this.measuredWidth = measuredWidth;
	}

	public void setMeasuredHeight(int measuredHeight) {
		this.measuredHeight = measuredHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Before applyScaledBounds has run, both sizes are 0.
		setMeasuredDimension(measuredWidth, measuredHeight);
	}
}
