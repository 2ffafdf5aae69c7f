package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p class='korean'>
 * [(EG_Geometry)]
 * </p>
 * This group provides a list of potential DrawingML geometry for a given shape.
 */
public class DrawingMLEGGeometry extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * custGeom(Custom Geometry) This element specifies the use of custom geometry
	 * (DrawingML defined list of connections, moves, and paths) within the parent
	 * element, instead of any preset geometry.<br>
	 * <br>
	 * prstGeom(Preset geometry) This element specifies the use of a preset geometry
	 * (DrawingML defined geometry) within the parent element.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public Object object = null;
}
