/*
 * Ordered list of paths; addPath appends without checking for nulls or duplicates.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

public class DrawingMLCTPath2DList extends DrawingMLObject {

	public ArrayList paths = new ArrayList();

	public final void addPath(DrawingMLCTPath2D path) {
		paths.add(path);
	}
}
