/*
 * Holds body properties, a list style and a raw list ps, which starts empty rather than null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

public class DrawingMLCTTextBody extends DrawingMLObject {
	public DrawingMLCTTextBodyProperties bodyPr = null;
	public DrawingMLCTTextListStyle lstStyle = null;
	public ArrayList ps = new ArrayList();
}
