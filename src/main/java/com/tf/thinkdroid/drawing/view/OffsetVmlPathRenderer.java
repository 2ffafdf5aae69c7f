/*
 * Fill renderer for an autoshape outlined by a fixed VML path, with gradient colours from the
 * shape's fill passed through the darkening helpers with 0.8.
 */
package com.tf.thinkdroid.drawing.view;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.VmlPath;

import java.awt.Color;

public final class OffsetVmlPathRenderer extends FillRenderer {

	/**
	 * Parsed once per instance; createShapePaths scales it for each shape by sx and sy.
	 */
	private VmlPath path = new VmlPath(
			"m@4@19qy@3@20l@1@20qx@0@21@1@10l@4@10xem@5@19qy@6@20l@8@20qx@9@21@8@10l@5@10xe");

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
		return new java.awt.geom.GeneralPath[] { getShapePath(path, origin, sx, sy) };
	}
}
