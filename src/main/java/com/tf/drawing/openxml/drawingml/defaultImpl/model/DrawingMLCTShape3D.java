/*
 * Groups a shape's 3D settings: two bevels, extrusion and contour colors each paired with a
 * positive size, a z coordinate, a material string and extensions. Every field starts null, so an
 * unset value stays distinct from a set one.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

public class DrawingMLCTShape3D extends DrawingMLObject {
	public DrawingMLCTBevel bevelT = null;
	public DrawingMLCTBevel bevelB = null;
	public DrawingMLCTColor extrusionClr = null;
	public DrawingMLCTColor contourClr = null;
	public DrawingMLCTOfficeArtExtensionList extLst = null;
	public DrawingMLSTCoordinate z = null;
	public DrawingMLSTPositiveCoordinate extrusionH = null;
	public DrawingMLSTPositiveCoordinate contourW = null;
	public String prstMaterial = null;
}
