/*
 * Holds major and minor font collections, an extension list and a name; each starts null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTFontScheme extends DrawingMLObject {

	public DrawingMLCTFontCollection majorFont = null;
	public DrawingMLCTFontCollection minorFont = null;
	public DrawingMLCTOfficeArtExtensionList extLst = null;
	public String name = null;

}
