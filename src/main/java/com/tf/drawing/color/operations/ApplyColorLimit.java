/*
 * Clamps the red, green, blue and alpha channels of a FloatColor in place to the 0 to 1 range. It
 * holds no state, so every copy is a plain clone and every instance equals every other.
 */
package com.tf.drawing.color.operations;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

/**
 * 색상의 0 ~ 1 범위를 유지 시키기 위한 오퍼레이션
 */
public class ApplyColorLimit implements IColorOperation {

	@Override
	public Object clone() {
		return this.copy();
	}
	
	/**
	 * @see com.tf.drawing.color.operations.IColorOperation#apply(com.tf.drawing.color.operations.FloatColor)
	 */
	@Override
	public final void apply(FloatColor color) {
		// Each channel is checked against both bounds on its own, so red 1.3 becomes 1.0 and alpha
		// -0.2 becomes 0.0, while values already in range are left alone.
		if (color.red < 0.0) {
			color.red = 0.0f;
		}
		if (color.red > 1.0) {
			color.red = 1.0f;
		}
		if (color.green < 0.0) {
			color.green = 0.0f;
		}
		if (color.green > 1.0) {
			color.green = 1.0f;
		}
		if (color.blue < 0.0) {
			color.blue = 0.0f;
		}
		if (color.blue > 1.0) {
			color.blue = 1.0f;
		}
		if (color.alpha < 0.0) {
			color.alpha = 0.0f;
		}
		if (color.alpha > 1.0) {
			color.alpha = 1.0f;
		}
	}

	@Override
	public final IColorOperation copy() {
		try {
			// Object.clone is enough because there are no fields. On failure the exception is only
			// logged, and null is returned.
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
		// Any two instances are equal because the operation has no settings. hashCode matches this
		// by hashing the class.
		return (o instanceof ApplyColorLimit);
	}
	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return this.getClass().hashCode();
	}
}
