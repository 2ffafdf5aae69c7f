/*
 * Fill renderer for an autoshape outlined by a fixed VML path, with gradient colours from the
 * shape's fill passed through the darkening helpers with 0.8.
 */
package com.tf.thinkdroid.drawing.view;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.VmlPath;

import java.awt.Color;

public final class StaticVmlPathRenderer extends FillRenderer {

	/**
	 * Static, so it is parsed once and shared by every instance.
	 */
	public final static VmlPath PATH = new VmlPath("m@2@0qx@3@8@2@7l@1@7qy@2,21600,0@7@2@0em@6@2qy@5@1@4@3@5@2xe");

	@Override
	protected final Color[] getGradientColorList(AutoShape shape) {
		final Color[] gradientColorList = { getDarkenedFillColor(shape, 0.8f) };
		return gradientColorList;
	}

	@Override
	protected final Color[][] getGradientColorGrid(AutoShape shape) {
		final Color[][] gradientColorGrid = { getDarkenedGradientColors(shape, 0.8f) };
		return gradientColorGrid;
	}

	@Override
	protected final java.awt.geom.GeneralPath[] createShapePaths(IShape origin, float sx, float sy) {
		return new java.awt.geom.GeneralPath[] { getShapePath(PATH, origin, sx, sy) };
	}
}
