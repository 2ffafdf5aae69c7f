/*
 * Tags a held value with a name; the color transform setters use it to record which choice, such
 * as tint or shade, is held.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.io.Serializable;

public class DrawingMLNamedObject implements Serializable {
	private static final long serialVersionUID = 4550131747531010579L;
	public String name = null;

	public Object object = null;

	public DrawingMLNamedObject(String name, Object obj) {
		this.name = name;
		this.object = obj;
	}
}
