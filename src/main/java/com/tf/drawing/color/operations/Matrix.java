/*
 * A rows-by-columns grid of floats with element-wise equality and a matching deep hash. Subclasses
 * work on the grid directly.
 */
package com.tf.drawing.color.operations;

import java.io.Serializable;
import java.util.Arrays;

public class Matrix implements Serializable {
	
	private static final long serialVersionUID = -3798728989185759883L;

	/**
	 * The field is protected so subclasses can read and write cells without accessors. The indices
	 * are row first, then column.
	 */
	protected float[][] mat = null;

	public Matrix(int rows, int cols) {
		super();
		mat = new float[rows][cols];
	}

	public final void set(int r, int c, float value) {
		mat[r][c] = value;
	}
	
	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof Matrix) {
			Matrix other = (Matrix)o;
			// Shapes must match before any cell is compared. Only the first row's width is
			// checked, because the constructor gives every row the same width.
			if (mat.length == other.mat.length && mat[0].length == other.mat[0].length) {
				for (int r = 0; r < mat.length; ++r) {
					for (int c = 0; c < mat[0].length; ++c) {
						if (mat[r][c] != other.mat[r][c]) {
							return false;
						}
					}
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// deepHashCode covers every cell, so matrices whose cells are all equal hash the same.
		result = prime * result + Arrays.deepHashCode(mat);
		return result;
	}
}
