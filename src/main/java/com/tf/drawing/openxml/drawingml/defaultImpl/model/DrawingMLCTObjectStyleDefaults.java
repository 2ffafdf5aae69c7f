/*
 * Three default shape definitions, spDef, lnDef and txDef, share one type and sit beside an
 * extension list; all start null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTObjectStyleDefaults extends DrawingMLObject {

	public DrawingMLCTDefaultShapeDefinition spDef = null;
	public DrawingMLCTDefaultShapeDefinition lnDef = null;
	public DrawingMLCTDefaultShapeDefinition txDef = null;
	public DrawingMLCTOfficeArtExtensionList extLst = null;

}
