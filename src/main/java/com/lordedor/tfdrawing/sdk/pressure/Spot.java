/*
 * Holds one mutable touch sample with position, size, pressure, timestamp and tool. Arithmetic
 * methods return new instances, while update, offset and set change this one in place.
 */
package com.lordedor.tfdrawing.sdk.pressure;

import android.os.SystemClock;

public class Spot {
 
	public float x;
	public float y;
	public float size;
	public float pressure;
	public long time;
	public int tool;
	
	/**
	 * Overwrites all six fields. The main constructor and set both route through here.
	 */
	public void update(float x, float y, float size, float pressure, long time, int tool) {
		this.x = x;
		this.y = y;
		this.size = size;
		this.pressure = pressure;
		this.time= time;
		this.tool = tool;
	}
	
	public Spot(float x, float y, float size, float pressure, long time, int tool) {
		update(x, y, size, pressure, time, tool);
	}
	
	public Spot(Spot slide) {
		this(slide.x, slide.y, slide.size, slide.pressure, slide.time, slide.tool);
	}
	 
	/**
	 * Stamps time with SystemClock.currentThreadTimeMillis, which counts milliseconds this thread
	 * has run, not wall-clock time.
	 */
	public Spot() {
		this(0, 0, 0, 0, SystemClock.currentThreadTimeMillis(), 0);
	}
 
	/**
	 * The third argument becomes size, and pressure and tool start at zero.
	 */
	public Spot(float x, float y, float t) {
		this(x, y, t, 0, SystemClock.currentThreadTimeMillis(), 0);
	}
	
	public Spot(float x, float y) {
		this(x, y, 0, 0, SystemClock.currentThreadTimeMillis(), 0);
	}
 
	/**
	 * Subtracts every numeric field, time included, but keeps this tool. For example, (5,7) minus
	 * (2,3) gives position (3,4).
	 */
	public Spot sub(Spot slide) {
		return new Spot(this.x - slide.x, this.y - slide.y, this.size - slide.size, this.pressure
				- slide.pressure, this.time - slide.time, this.tool);
	}

	/**
	 * Shifts only the position and copies size, pressure and time unchanged.
	 */
	public Spot sub(float valX, float valY) {
		return new Spot(this.x - valX, this.y - valY, this.size, this.pressure, this.time, this.tool);
	}
	
	/**
	 * Also sums the two timestamps.
	 */
	public Spot add(Spot slide) {
		return new Spot(this.x + slide.x, this.y + slide.y, this.size + slide.size, this.pressure
				+ slide.pressure, this.time + slide.time, this.tool);
	}
	
	public Spot add(float valX, float valY) {
		return new Spot(this.x + valX, this.y + valY, this.size, this.pressure, this.time, this.tool);
	}
 
	/**
	 * Mutates this instance, unlike add, which allocates a new Spot.
	 */
	public void offset(float offsetX, float offsetY) {
		this.x += offsetX;
		this.y += offsetY;
	}
	
	public void set(Spot slide) {
		update(slide.x, slide.y, slide.size, slide.pressure, slide.time, slide.tool);
	}
}
