package com.tf.thinkdroid.recognize.gesture.graphic;

import android.graphics.Paint;

import java.util.ArrayList;

public final class StrokeData implements Cloneable {

	/** Paint object of this stroke */
	private Paint paint;
	/** Original stroke data */
	public final ArrayList points;
	/** Point count of this stroke */
	private final int pointCount;
	
	private int width;
	
	private int height;

	/**
	 * Returns a copy built from the same points, width and height.
	 */
	@Override
	public final Object clone() throws CloneNotSupportedException {
		// The result of super.clone() is discarded; the copy comes from the constructor, so the
		// points list is copied again and a fresh default Paint is made.
		super.clone();
		return new StrokeData(this.points, this.width, this.height);
	}

	/***
	 * Constructor for StrokeData
	 * @param points Original stroke data, copied into this object
	 * @param width
	 * @param height
	 */
	public StrokeData(ArrayList points, int width, int height) {
		this.paint = new Paint();
		// Shallow copy: later changes to the caller's list do not reach this stroke, but the point
		// objects are shared.
		this.points = (ArrayList)points.clone();
		this.pointCount = this.points.size();
		this.width = width;
		this.height = height;
	}
}
