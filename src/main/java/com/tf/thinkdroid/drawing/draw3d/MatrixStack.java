/*
 * Keeps a stack of at most 16 column-major 4x4 float matrices. push adds an identity matrix and
 * translate edits the top one in place. combineAll multiplies the whole stack into the single
 * model-view matrix that SceneRenderer uploads each frame. translate, top and toString peek the
 * stack, so they need at least one prior push.
 */
package com.tf.thinkdroid.drawing.draw3d;

import android.opengl.Matrix;

import java.util.Stack;

public final class MatrixStack {
	private Stack matrices;

	public MatrixStack() {
		this.matrices = new Stack();
	}

	public final void translate(float tx, float ty, float tz) {
		Matrix.translateM(top(), 0, tx, ty, tz);
	}

	public static float[] createIdentity() {
		float[] values = new float[16];
		float[] identity = values;
		Matrix.setIdentityM(identity, 0);
		return identity;
	}

	/**
	 * Each push starts from identity rather than copying the current top.
	 */
	public final void push() {
		if (16 <= matrices.size()) {
			throw new RuntimeException("cann't push a new matrix!!");
		}
		float[] matrix = createIdentity();
		matrices.push(matrix);
	}

	public float[] top() {
		float[] matrix;
		matrix = (float[]) matrices.peek();
		return matrix;
	}

	/**
	 * The product is built top-down, giving top × next × … × bottom, and an empty stack yields
	 * identity. Each product goes into mult and is copied back, because multiplyMM's output must
	 * not overlap its inputs.
	 */
	public final float[] combineAll() {
		float[] mult = createIdentity();
		float[] result = createIdentity();
		int size = matrices.size();
		for (int i = 0; i < size; i++) {
			float[] tmp = (float[]) matrices.get(size - (i + 1));
			Matrix.multiplyMM(mult, 0, result, 0, tmp, 0);
			System.arraycopy(mult, 0, result, 0, 16);
		}
		return mult;
	}

	public final String toString() {
		float[] matrix;
		matrix = top();
		StringBuilder builder = new StringBuilder();

		// The matrix is stored column-major, so elements i, i+4, i+8 and i+12 make up printed row
		// i.
		if (matrix.length == 16) {
			for (int i = 0; i < 4; i++) {
				builder.append("|");
				builder.append(matrix[i]) 
						.append(" ").append(matrix[(i + 4)])
						.append(" ").append(matrix[(i + 8)])
						.append(" ").append(matrix[(i + 12)]);
				builder.append("|\n");
			}
			return builder.toString();
		} else {
			return builder.toString();
		}
	}
}
