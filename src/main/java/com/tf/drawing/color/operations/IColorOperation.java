package com.tf.drawing.color.operations;

import java.io.Serializable;

/**
 * 색상에 대한 연산을 실행한다.
 */
public interface IColorOperation extends Serializable, Cloneable {
    

	/**
	 * 객체의 복사본을 생성한다.
	 * 
	 * @return 복사본
	 */
	public IColorOperation copy();

	/**
	 * 원본 색에 대해 연산을 실행한다.
	 * 
	 * @param color 원본 색
	 */
	public void apply(FloatColor color);
}
