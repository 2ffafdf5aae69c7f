package com.tf.drawing.color.operations;

/**
 * 2차원 배열 행렬.
 */
public class TransformMatrix extends Matrix {

	/**
	 * TransForm 객체들을 생성한다.
	 * 
	 * @param dim
	 *            행렬의 차수 (사용되지 않으며 항상 5 X 5 행렬을 만든다)
	 */
	public TransformMatrix(int dim) {
		// dim is ignored, so every instance is 5 by 5.
		super(5, 5);
	}

	/**
	 * 항등 행렬이 되도록 초기화한다.
	 */
	public final void setIdentity() {
		for (int r = 0; r < mat.length; r++) {
			for (int c = 0; c < mat[0].length; c++) {
				if (r != c) {
					mat[r][c] = 0;
				} else {
					mat[r][c] = 1;
				}
			}
		}
	}

	/**
	 * 2차원 배열 매트릭스와 주어진 벡터의 차원이 동일하다는 가정 하에, 벡터를 트랜스폼한다.
	 * 
	 * @param v 벡터
	 * @return 결과 벡터
	 */
	public final float[] transformVector(float[] v) {
		float[] result = new float[mat.length];
		for (int r = 0; r < mat.length; r++) {
			float s = 0;
			for (int c = 0; c < mat[0].length; c++) {
				// v must be at least as long as a row; a shorter vector throws
				// ArrayIndexOutOfBoundsException.
				s += mat[r][c] * v[c];
			}
			result[r] = s;
		}
		return result;
	}

}
