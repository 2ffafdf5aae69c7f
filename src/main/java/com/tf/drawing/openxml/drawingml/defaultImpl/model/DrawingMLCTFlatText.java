package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

/**
 * a:CT_FlatText
 */
public class DrawingMLCTFlatText extends DrawingMLObject {
	
	/**
	 * Z Coordinate
	 * 
	 * This attribute specifies the relative z position of where text should be rendered on the shape.
	 */

    public DrawingMLSTCoordinate z = null; // ST_Coordinate
}
