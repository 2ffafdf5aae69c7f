/*
 * Group shape properties: a group transform, fill and effect groups, a 3D scene, an extension list
 * and a bwMode string, all starting null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTGroupShapeProperties extends DrawingMLObject {

	public DrawingMLCTGroupTransform2D xfrm = null;
	public DrawingMLEGFillProperties _EG_FillProperties = null;
	public DrawingMLEGEffectProperties _EG_EffectProperties = null;
	public DrawingMLCTScene3D scene3d = null;
	public DrawingMLCTOfficeArtExtensionList extLst = null;
	public String bwMode = null;

}
