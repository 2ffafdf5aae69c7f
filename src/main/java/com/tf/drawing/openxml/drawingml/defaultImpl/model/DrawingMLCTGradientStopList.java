/*
 * Collects gradient stops in an untyped list; addStop appends in call order and keeps nulls and
 * duplicates.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

public class DrawingMLCTGradientStopList extends DrawingMLObject {
	public ArrayList gss = new ArrayList();

	public final void addStop(DrawingMLCTGradientStop stop) {
		gss.add(stop);
	}
}
