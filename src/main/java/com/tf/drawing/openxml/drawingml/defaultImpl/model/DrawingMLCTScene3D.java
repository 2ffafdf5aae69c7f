/*
 * Groups camera, light rig, backdrop and extension list objects; each is null until a caller sets
 * it.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTScene3D extends DrawingMLObject {
	public DrawingMLCTCamera camera = null;
	public DrawingMLCTLightRig lightRig = null;
	public DrawingMLCTBackdrop backdrop = null;
	public DrawingMLCTOfficeArtExtensionList extLst = null;
}
