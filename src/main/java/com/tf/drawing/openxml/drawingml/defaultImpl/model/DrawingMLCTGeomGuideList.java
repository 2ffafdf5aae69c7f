/*
 * Holds an untyped list that starts empty and is filled directly by callers.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

public class DrawingMLCTGeomGuideList extends DrawingMLObject {

	public ArrayList gds = new ArrayList();

}
