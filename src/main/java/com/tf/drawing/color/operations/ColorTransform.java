package com.tf.drawing.color.operations;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

/**
 * 5 X 5 행렬을 이용한 색상 변환 연산.
 */
public class ColorTransform implements IColorOperation {
    @Override
    public Object clone() {
        return this.copy();
    }
    
	/** 5 X 5 행렬 */
	private ColorMatrix matrix = null;

	/** 마지막 설정 값 */
	private float lastInputValue = 0.0f;

	/**
	 * ColorTransform 객체들을 생성한다.
	 * 
	 */
	public ColorTransform() {
		super();
		// Starting from identity means an untouched transform leaves the color unchanged.
		this.matrix = new ColorMatrix();
		this.matrix.setIdentity();
	}

	/**
	 * 원본 색을 행렬에 의해 변환 시킨다.
	 * 
	 * @param color 원본 색
	 */
	@Override
	public final void apply(FloatColor color) {
		// The result is written back into the argument because callers expect apply to change the
		// color in place.
		FloatColor c = this.matrix.transform(color);
		color.copyFrom(c);
	}

	/**
	 * 행렬의 해당 위치의 값을 지정한다.
	 * 
	 * @param r 행
	 * @param c 열
	 * @param value 값
	 */
	public final void setElement(int r, int c, float value) {
		this.matrix.set(r, c, value);
		this.lastInputValue = value;
	}

	/**
	 * @see com.tf.drawing.color.operations.IColorOperation#copy()
	 */
	@Override
	public final IColorOperation copy() {
		try {
			// The copy gets its own matrix rows, so a later setElement on either one leaves the
			// other unchanged.
			ColorTransform dst = (ColorTransform) super.clone();
			dst.matrix = new ColorMatrix();
			for (int r = 0; r < matrix.mat.length; r++) {
				dst.matrix.mat[r] = matrix.mat[r].clone();
			}
			return dst;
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
		return o instanceof ColorTransform
				&& matrix.equals(((ColorTransform)o).matrix);
	}
	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Hashing by class alone stays consistent with equals, which compares matrices.
		return this.getClass().hashCode();
	}
}
