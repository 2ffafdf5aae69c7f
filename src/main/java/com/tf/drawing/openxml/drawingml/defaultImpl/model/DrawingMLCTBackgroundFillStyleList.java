/*
 * Collects background fill properties, in order, in an untyped list.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/** a:CT_BackgroundFillStyleList */

public class DrawingMLCTBackgroundFillStyleList extends DrawingMLObject {
	
	public ArrayList _EG_FillPropertiess = new ArrayList();
	
	/**
	 * Appends with no null or duplicate check, so the list keeps insertion order.
	 */
	public final void addFillProperties(DrawingMLEGFillProperties fillProperties) {
		_EG_FillPropertiess.add(fillProperties);
	}

}
