/*
 * Integer codes for shape kinds, which ShapeAttributes.getShapeType matches by exact equality.
 */
package com.tf.thinkdroid.recognize.shape;

public class ShapeType {
	
	/**
	 * 0x0100 is 256, the same value as SHAPE_ARC.
	 */
	public static final int SHAPE_UNKNOWN_MEM = 0x0100;
	public static final int SHAPE_UNKNOWN = 0;
	public static final int SHAPE_TRIANGLE = 1;
	public static final int SHAPE_CIRCLE = 2;
	public static final int SHAPE_ELLIPSE = 4;
	public static final int SHAPE_RECTANGLE = 8;
	public static final int SHAPE_LINE = 16;
	public static final int SHAPE_ARROW = 32;
	public static final int SHAPE_POLYGON = 128;
	public static final int SHAPE_ARC = 256;
	public static final int SHAPE_POLYLINE = 512;
	/**
	 * Shares 512 with SHAPE_POLYLINE, so a stored 512 always maps to S_POLYLINE.
	 */
	public static final int SHAPE_UNKNOWN_RECT = 512;
	public static final int SHAPE_UNKNOWN_GRID = 1024;
	public static final int SHAPE_UNKNOWN_NOTC = 2048; 
	public static final int SHAPE_UNKNOWN_NOTR = 4096;
}
