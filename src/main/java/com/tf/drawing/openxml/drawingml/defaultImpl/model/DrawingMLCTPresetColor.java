/*
 * Pairs a val string with a raw, untyped list of color transforms that starts empty.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

public class DrawingMLCTPresetColor extends DrawingMLObject {
	public ArrayList _EG_ColorTransforms = new ArrayList();
	public String val = null;
}
