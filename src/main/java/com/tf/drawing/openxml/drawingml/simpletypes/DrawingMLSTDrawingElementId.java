/*
 * Wraps an integer element id. parse uses Integer.parseInt, so text that is not an int throws
 * NumberFormatException.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

public class DrawingMLSTDrawingElementId implements Serializable {
	private static final long serialVersionUID = 1412828339001538435L;
	public Integer value = null;

	public static DrawingMLSTDrawingElementId parse(String _value) {
		DrawingMLSTDrawingElementId wrapper = new DrawingMLSTDrawingElementId();
		wrapper.value = Integer.parseInt(_value);
		return wrapper;
	}
}
