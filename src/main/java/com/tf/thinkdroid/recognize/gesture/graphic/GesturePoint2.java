package com.tf.thinkdroid.recognize.gesture.graphic;

/***
 * Point Class for touch data value
 */
public final class GesturePoint2 implements Cloneable {
	/** x coordinate */
	public final float posX;
	/** y coordinate */
	public final float posY;
	/** time value of point */
	public final double timestamp;

	/**
	 * Returns a copy with the same coordinates and time value.
	 */
	@Override
	public final Object clone() throws CloneNotSupportedException {
		// The result of super.clone() is discarded; all fields are final, so a new instance is
		// built instead.
		super.clone();
		return new GesturePoint2(this.posX, this.posY, this.timestamp);
	}

	/** 생성자
	 * 세번째 인자인 time 값을 주지 않을 경우 default로 0 값을 갖는다.
	 * @param posX x coordinate
	 * @param posY y coordinate
	 */
	public GesturePoint2(float posX, float posY) {
		// Timestamp is 0 here, so points built this way cannot be told apart by time.
		this.posX = posX;
		this.posY = posY;
		this.timestamp = 0;
	}

	/** 생성자
	 *
	 * @param posX x coordinate
	 * @param posY y coordinate
	 * @param time time value of point
	 */
	public GesturePoint2(float posX, float posY, double time) {
		this.posX = posX;
		this.posY = posY;
		this.timestamp = time;
	}

}
