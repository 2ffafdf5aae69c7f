/*
 * Converts a FloatColor in place, reading its red, green and blue fields as hue, saturation and
 * lightness. This is the layout RGBtoHSL writes. The operation has no state, so all instances are
 * equal.
 */
package com.tf.drawing.color.operations;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.awt.ColorConverter;

/**
 * HSL 에서 RGB 로 변환
 */
public class HSLtoRGB implements IColorOperation {

	@Override
	public Object clone() {
		return this.copy();
	}
	
	/**
	 * @see com.tf.drawing.color.operations.IColorOperation#apply(com.tf.drawing.color.operations.FloatColor)
	 */
	@Override
	public final void apply(FloatColor color) {
		// The arguments are passed in H, S, L order, taken from the red, green and blue slots.
		// Alpha is not passed and keeps its value.
		float[] v = ColorConverter.hslToRgb(color.red, color.green, color.blue);
		color.red = v[0];
		color.green = v[1];
		color.blue = v[2];
	}

	@Override
	public final IColorOperation copy() {
		try {
			// There are no fields to duplicate, so a shallow clone is a full copy. Failure is
			// logged and yields null.
			return (IColorOperation) super.clone();
		} catch (CloneNotSupportedException e) {
			TFLog.debug(Category.DRAWING, e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		return (o instanceof HSLtoRGB);
	}
	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return this.getClass().hashCode();
	}
}
