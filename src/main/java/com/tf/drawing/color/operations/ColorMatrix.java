package com.tf.drawing.color.operations;

/**
 * 색상 변화용 5 X 5 행렬.
 */
public class ColorMatrix extends TransformMatrix {

	/**
	 * ColorMatrix 객체들을 생성한다.
	 * 
	 */
	public ColorMatrix() {
		super(5);
	}

	/**
	 * 원본 색을 행렬에 의해 변환 시킨다.
	 * 
	 * @param original 원본 색
	 * @return 변환된 색
	 */
	public final FloatColor transform(FloatColor original) {
		// The trailing 1 makes the fifth matrix column act as a constant offset added to each
		// channel.
		float[] v = super.transformVector(new float[] { original.red, original.green, original.blue, original.alpha, 1.0f });
		// The fifth row of the result is dropped.
		return new FloatColor(v[0], v[1], v[2], v[3]);
	}

}
