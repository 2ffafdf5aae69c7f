/*
 * Holds a paint preset to red with text size 20, plus start time, frame count and progress fields.
 */
package com.lordedor.show.animation;

import android.graphics.Color;
import android.graphics.Paint;

final class OverlayPaintState {
	private long startTime = 0;
	
	private int frameCount = 0;

	private double progress = 0;

	private Paint paint = new Paint();
	
	/**
	 * 생성자입니다. Paint의 색과 글자 크기를 초기화합니다.
	 */
	public OverlayPaintState() {
		paint.setColor(Color.RED);
		paint.setTextSize(20);
	}
}
