/*
 * Holds a sphere-coordinate rotation plus rig and dir strings.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTLightRig extends DrawingMLObject {

	public DrawingMLCTSphereCoords rot = null;
	public String rig = null;
	public String dir = null;

}
