/*
 * Maps each shadow alignment code to x and y offset factors of -0.5, 0 or 0.5; for example, Left
 * is -0.5 on x. fromValue looks up a constant by its code and fromOffsets by its factor pair, and
 * both return null when nothing matches.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

public enum ShadowAlignType
{
	Left("l", -0.5, 0),
	Right("r", 0.5, 0),
	Top("t", 0, -0.5),
	Bottom("b", 0, 0.5),
	Center("ctr", 0, 0),
	TopLeft("tl", -0.5, -0.5),
	TopRight("tr", 0.5, -0.5),
	BottomLeft("bl", -0.5, 0.5),
	BottomRight("br", 0.5, 0.5);
	
	private String value;
	public double offsetFactorX;
	public double offsetFactorY;
	
	private ShadowAlignType(String value, double x, double y)
	{
		this.value = value;
		offsetFactorX = x;
		offsetFactorY = y;
	}
	
	public static ShadowAlignType fromValue(String v) {
		for(ShadowAlignType t : values()) {
			if(t.value.equals(v)) {
				return t;
			}
		}
		
		return null;
    }
	
	public static ShadowAlignType fromOffsets(double x, double y)
	{
		for(ShadowAlignType t : values()) {
			// The factors are compared with exact double equality, so (-0.5, 0.5) returns
			// BottomLeft while 0.49 on either axis matches nothing.
			if(t.offsetFactorX == x && t.offsetFactorY == y)
			{
				return t;
			}
		}
		
		return null;
	}
}
