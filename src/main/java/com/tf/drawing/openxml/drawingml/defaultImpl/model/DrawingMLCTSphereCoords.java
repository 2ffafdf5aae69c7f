/*
 * Holds three positive fixed angles, lat, lon and rev, each null until assigned; no range checks
 * happen here.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

public class DrawingMLCTSphereCoords extends DrawingMLObject {
	public DrawingMLSTPositiveFixedAngle lat = null;
	public DrawingMLSTPositiveFixedAngle lon = null;
	public DrawingMLSTPositiveFixedAngle rev = null;
}
