/*
 * Holds a uri string and an untyped list of child objects that starts empty.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

public class DrawingMLCTGraphicalObjectData extends DrawingMLObject {

	public String uri = null;
	public ArrayList objects = new ArrayList();

}
