/*
 * Style sheet root holding theme elements, object defaults, extra and custom color lists, an
 * extension list and a name.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTOfficeStyleSheet extends DrawingMLObject {

	public DrawingMLCTBaseStyles themeElements = null;
	public DrawingMLCTObjectStyleDefaults objectDefaults = null;
	public DrawingMLCTColorSchemeList extraClrSchemeLst = null;
	public DrawingMLCTCustomColorList custClrLst = null;
	public DrawingMLCTOfficeArtExtensionList extLst = null;
	public String name = null;

}
