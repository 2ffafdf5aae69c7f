/*
 * Line properties: fill, dash and join groups, head and tail end properties, an extension list, a
 * line-width value w, and cap, cmpd and algn strings.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTLineWidth;

public class DrawingMLCTLineProperties extends DrawingMLObject {

	public DrawingMLEGLineFillProperties _EG_LineFillProperties = null;
	public DrawingMLEGLineDashProperties _EG_LineDashProperties = null;
	public DrawingMLEGLineJoinProperties _EG_LineJoinProperties = null;
	public DrawingMLCTLineEndProperties headEnd = null;
	public DrawingMLCTLineEndProperties tailEnd = null;
	public DrawingMLCTOfficeArtExtensionList extLst = null;
	public DrawingMLSTLineWidth w = null;
	/**
	 * These three stay raw strings; nothing here validates them.
	 */
	public String cap = null;
	public String cmpd = null;
	public String algn = null;

}
