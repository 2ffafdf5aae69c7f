/*
 * Identity and metadata for a drawing element: id, name, descr, a hidden flag, click and hover
 * hyperlinks and an extension list.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTDrawingElementId;

public class DrawingMLCTNonVisualDrawingProps extends DrawingMLObject {

	public DrawingMLCTHyperlink hlinkClick = null;
	public DrawingMLCTHyperlink hlinkHover = null;
	public DrawingMLCTOfficeArtExtensionList extLst = null;
	public DrawingMLSTDrawingElementId id = null;
	public String name = null;
	public String descr = null;
	public Boolean hidden = null;

}
