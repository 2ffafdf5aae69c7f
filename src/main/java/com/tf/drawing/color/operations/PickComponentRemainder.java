package com.tf.drawing.color.operations;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

/**
 * 색상의 성분값을 0 ~ 1 범위에서 나머지 값으로 환산.
 */
public class PickComponentRemainder implements IColorOperation, Cloneable {
    
    @Override
    public Object clone() {
        return this.copy();
    }

	/** 대상 */
	private Target target = null;

	/**
	 * PickComponentRemainder 객체들을 생성한다.
	 * 
	 * @param t 대상 식별자
	 */
	public PickComponentRemainder(Target t) {
		super();
		target = t;
	}

	/**
	 * 원본 색의 성분값이 0 ~ 1 범위를 벋어난 경우 나머지값으로 환산한다.
	 * 
	 * @param color 원본 색
	 */
	@Override
	public final void apply(FloatColor color) {
		// red case
		if (target == Target.RED || target == Target.HUE) {
			// Hue and saturation reuse the red and green slots because HSL values are stored in
			// the RGB fields.
			float value = color.red;
			// Only values above 1 wrap; negatives and exactly 1 are left unchanged. Example: 2.3
			// becomes 2.3 - 2 = 0.3.
			if (value > 1.0f) {
				int p = (int) (value / 1.0f);
				value = value - p;
			}
			color.red = value;

			// green case
		} else if (target == Target.GREEN || target == Target.SATURATION) {
			float value = color.green;
			if (value > 1.0f) {
				int p = (int) (value / 1.0f);
				value = value - p;
			}
			color.green = value;

			// blue case
		} else if (target == Target.BLUE || target == Target.LUMINANCE) {
			float value = color.blue;
			if (value > 1.0f) {
				int p = (int) (value / 1.0f);
				value = value - p;
			}
			color.blue = value;

			// alpha case
		} else if (target == Target.ALPHA) {
			float value = color.alpha;
			if (value > 1.0f) {
				int p = (int) (value / 1.0f);
				value = value - p;
			}
			color.alpha = value;
		}
	}

	@Override
	public final IColorOperation copy() {
		try {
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
		// No hashCode override exists here, so equal instances may hash differently.
		return o instanceof PickComponentRemainder
				&& target == ((PickComponentRemainder)o).target;
	}

	/**
	 * 대상을 식별하는 열거형.
	 */
	public enum Target {
		RED, GREEN, BLUE, ALPHA, HUE, SATURATION, LUMINANCE
	}
}
