/*
 * Stores the settings of a reflection effect as nullable fields with no defaults, so null marks a
 * value that was never set. The start and end groups each pair two positive fixed percentages.
 * dist is a positive coordinate, while dir and fadeDir are positive fixed angles. Two percentages
 * and two fixed angles follow, then a string algn and a Boolean rotWithShape.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

public class DrawingMLCTReflectionEffect extends DrawingMLObject {
	public DrawingMLSTPositiveCoordinate blurRad = null;
	public DrawingMLSTPositiveFixedPercentage stA = null;
	public DrawingMLSTPositiveFixedPercentage stPos = null;
	public DrawingMLSTPositiveFixedPercentage endA = null;
	public DrawingMLSTPositiveFixedPercentage endPos = null;
	public DrawingMLSTPositiveCoordinate dist = null;
	public DrawingMLSTPositiveFixedAngle dir = null;
	public DrawingMLSTPositiveFixedAngle fadeDir = null;
	public DrawingMLSTPercentage sx = null;
	public DrawingMLSTPercentage sy = null;
	public DrawingMLSTFixedAngle kx = null;
	public DrawingMLSTFixedAngle ky = null;
	public String algn = null;
	public Boolean rotWithShape = null;
}
