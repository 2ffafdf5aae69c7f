package com.tf.thinkdroid.drawing.view;

import android.graphics.Matrix;

import com.tf.drawing.IShape;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.TextFormat;
import com.tf.thinkdroid.common.app.DisplayConfig;

/**
 * The matrix to perform flip the shape.
 * 
 */
public final class ShapeMatrixUtil {
	/**
	 * Shared and returned by getFlipMatrix, so callers must never change it.
	 */
	public static final Matrix IDENTITY = new Matrix();

	public static Matrix getShapeMatrix(IShape s, float w, float h) {
		return getFlipMatrix(s, w, h, false);
	}

	public static Matrix getFlipMatrix(IShape s, float w, float h, boolean inverse) {
		final boolean f_h = s.isFlipH();
		final boolean f_v = s.isFlipV();
		final double r = s.getRotation();

		final Matrix flipMatrix;
		if (!f_h && !f_v && r == 0d) {
			flipMatrix = IDENTITY;
		} else {
			final float tx = w * .5f;
			final float ty = h * .5f;
			final float sx = f_h ? -1f : 1f;
			final float sy = f_v ? -1f : 1f;

			final float ar = (float) r;
			// A single flip mirrors the rotation direction, so the angle is negated.
			final float z = f_h ^ f_v ? -ar : ar;

			final float rz = inverse ? -z : z;

			flipMatrix = new Matrix();
			// Centers on the shape, flips, rotates (rotates, then flips for the inverse), then moves
			// back, so the flip and rotation act about the center.
			flipMatrix.setTranslate(-tx, -ty);
			if (!inverse) {
				flipMatrix.postScale(sx, sy);
			}

			flipMatrix.postRotate(rz);
			if (inverse) {
				flipMatrix.postScale(sx, sy);
			}
			flipMatrix.postTranslate(tx, ty);
		}
		return flipMatrix;
	}

	/**
	 * get the matrix for text in shape.
	 */
	static Matrix getTextMatrix(IShape s, TextFormat text, float w, float h) {
		final Matrix tf = new Matrix();
		final float sa = (float) s.getRotation();
		final boolean f_v = s.isFlipV();
		// Adds a quarter turn for each unit of the text property; a vertical flip adds 180
		// degrees.
		final float ra = (float) (((sa != 0f && s.isFlipH() ^ f_v) ? -sa : sa)
				+ text.getDoubleProperty(TextFormat.doubleKey) * 90d);
		final float rv = f_v ? ra + 180f : ra;
		tf.postRotate(rv, w * .5f, h * .5f);
		return tf;
	}
	
	/**
	 * Builds the outer shadow transform around the center of the shadow.
	 * 
	 * @param scaleInfo the shadow format.
	 * @param originX the x of the shape bounds.
	 * @param originY the y of the shape bounds.
	 * @param width the width of the shape bounds.
	 * @param height the height of the shape bounds.
	 * @param scale the scale applied to the shadow offsets.
	 * @param isFlipped whether the offset direction is adjusted by the shadow alignment.
	 * @return the shadow matrix.
	 */
	public static Matrix getShadowMatrix(OuterShadowFormat scaleInfo, float originX, float originY, float width, float height, float scale, boolean isFlipped) {
		Matrix matrix = new Matrix();
		float mCenterX = (float) (scaleInfo.getDoubleProperty(OuterShadowFormat.scaleX) * width + (width * 0.5f + originX));
		float mCenterY = (float) (height * 0.5f + originY + scaleInfo.getDoubleProperty(OuterShadowFormat.scaleY) * height);
		float xKX = (float) scaleInfo.getDoubleProperty(OuterShadowFormat.skewX);
		float xKY = (float) scaleInfo.getDoubleProperty(OuterShadowFormat.rotation);
		float yKX = (float) scaleInfo.getDoubleProperty(OuterShadowFormat.skewY);
		float yKY = (float) scaleInfo.getDoubleProperty(OuterShadowFormat.ratio);
		float persp3x = (float) scaleInfo.getDoubleProperty(OuterShadowFormat.horizontalRatio);
		float persp3y = (float) scaleInfo.getDoubleProperty(OuterShadowFormat.verticalRatio);
		// Negative vertical perspective is limited to two fixed values, depending on the -0.0002
		// threshold.
		if ( persp3y < -0.0002f ) {
			persp3y = -0.00450f;
		} else if ( persp3y < 0 ) {
			persp3y = -0.00200f;
		}
		int xOffset = (int) (scaleInfo.getIntProperty(OuterShadowFormat.offsetX) * scale);
		int yOffset = (int) (scaleInfo.getIntProperty(OuterShadowFormat.offsetY) * scale);

		if (isFlipped) {
			switch (scaleInfo.getIntProperty(OuterShadowFormat.horizontalScale)) {
			case 1:
				// With alignment 1, the offsets are replaced by raw unscaled properties.
				xOffset = scaleInfo.getIntProperty(OuterShadowFormat.blurRadius);
				yOffset = scaleInfo.getIntProperty(OuterShadowFormat.rotationAngle);
				break;
			case 5:
				xOffset *= -1;
				yOffset *= -1;
				break;
			default:
				break;
			}
		}
		
		// Offsets are in EMU and are converted to pixels, for example 914400 EMU at 160 dpi gives
		// 160 pixels.
		final float[] mSrc = { //
						  xKX
						, xKY
						, (float)xOffset * DisplayConfig.averageDpi / M_PER_INCH
						, yKX
						, yKY
						, (float)yOffset * DisplayConfig.averageDpi / M_PER_INCH
						, persp3x
						, persp3y
						, 1 };
		matrix.setValues(mSrc);
		// Moving to the center and back makes skew and perspective act about the scaled shadow
		// center.
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
		return matrix;
	}	
	
	private final static int M_PER_INCH = 914400;
}
