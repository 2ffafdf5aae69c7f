/*
 * Replaces a FloatColor in place with the result of GammaColorConverter.toLinear. It has no
 * fields, so copies are shallow clones and any two instances compare equal.
 */
package com.tf.drawing.color.operations;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.drawing.openxml.drawingml.defaultImpl.GammaColorConverter;

/**
 * linear gRGB to sRGB conversion
 */
public class InvGammaCorrectOperation implements IColorOperation {

	@Override
	public Object clone() {
		return this.copy();
	}
	
	/**
	 * @see com.tf.drawing.color.operations.IColorOperation#apply(com.tf.drawing.color.operations.FloatColor)
	 */
	@Override
	public final void apply(FloatColor color) {
		// apply has no return value, so the converted color is written back into the object the
		// caller passed in.
		FloatColor output = GammaColorConverter.toLinear(color);
		color.copyFrom(output);
	}

	@Override
	public final IColorOperation copy() {
		try {
			// If cloning fails, the exception is only logged and null is returned.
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
		return (o instanceof InvGammaCorrectOperation);
	}
	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return this.getClass().hashCode();
	}
}
