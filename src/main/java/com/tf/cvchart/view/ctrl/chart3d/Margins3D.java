/*
 * A mutable holder of pixel margins around a 3D plot. It is filled and read through its public int
 * fields, which all start at 0.
 */
package com.tf.cvchart.view.ctrl.chart3d;

/**
 * The room, in pixels, that a 3D plot keeps around its projected cube: the label and title
 * space on each side and the depth labels.
 */
public final class Margins3D {
	public int left, top, right, bottom;
	public int axisLeft, axisRight, axisBottom;
	public int depth;
}
