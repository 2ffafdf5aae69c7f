/*
 * Six nullable lock flags plus an extension list; a null flag stays distinct from false.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTGraphicalObjectFrameLocking extends DrawingMLObject {

	public DrawingMLCTOfficeArtExtensionList extLst = null;
	public Boolean noGrp = null;
	public Boolean noDrilldown = null;
	public Boolean noSelect = null;
	public Boolean noChangeAspect = null;
	public Boolean noMove = null;
	public Boolean noResize = null;

}
