/*
 * Ordered list of line styles; addLineStyle appends each entry and keeps duplicates and nulls.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

public class DrawingMLCTLineStyleList extends DrawingMLObject {

	public ArrayList lns = new ArrayList();

	public final void addLineStyle(DrawingMLCTLineProperties lnStyle) {
		lns.add(lnStyle);
	}
}
