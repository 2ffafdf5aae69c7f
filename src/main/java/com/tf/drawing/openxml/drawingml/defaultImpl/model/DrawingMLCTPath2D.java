/*
 * One path: an ordered list of drawing choices, w and h sizes, a fill string, and stroke and
 * extrusionOk flags.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import java.util.ArrayList;

public class DrawingMLCTPath2D extends DrawingMLObject {

	public ArrayList _CT_Path2DChoices = new ArrayList();
	public DrawingMLSTPositiveCoordinate w = null;
	public DrawingMLSTPositiveCoordinate h = null;
	public String fill = null;
	public Boolean stroke = null;
	public Boolean extrusionOk = null;

	/**
	 * Appends in call order so segments keep their sequence; nulls are not rejected.
	 */
	public final void addChoice(DrawingMLCTPath2DChoice choice) {
		_CT_Path2DChoices.add(choice);
	}
}
