/*
 * Draws a bevel as four separate filled regions from four fixed VML paths, each with its own shade
 * of the fill: two lightened (0.4, 0.2) and two darkened (0.8, 0.6). The color list, the gradient
 * grid and the path array all give their four entries in the same order.
 */
package com.tf.thinkdroid.drawing.view;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.VmlPath;

import java.awt.Color;

/**
 * The bevel shape view.
 */
public final class BevelShapeView extends FillRenderer {
    /**
     * These four path strings are the same as the static paths in ExtendedBevelShapeView.
     */
    private VmlPath topLeftPath =
        new VmlPath("m,0l@0@0@0@2,0,21600xe");
    private VmlPath topRightPath =
        new VmlPath("m,0l21600,0l@1@0l@0@0xe");
    private VmlPath bottomRightPath =
        new VmlPath("m,21600l21600,21600@1@2@0@2xe");
    private VmlPath bottomLeftPath =
        new VmlPath("m21600,l@1@0@1@2,21600,21600xe");

    /**
     * Kept in path order: topLeftPath, topRightPath, bottomRightPath, bottomLeftPath. Reordering
     * only one of the arrays changes which shade sits at which index.
     */
    @Override
    protected final Color[] getGradientColorList(AutoShape shape) {
        return new Color[]{
            getLightenedFillColor(shape, 0.4f),
            getLightenedFillColor(shape, 0.2f),
            getDarkenedFillColor(shape, 0.8f),
            getDarkenedFillColor(shape, 0.6f),
        };
    }

    @Override
    protected final Color[][] getGradientColorGrid(AutoShape shape) {
        return new Color[][]{
            getLightenedGradientColors(shape, 0.4f),
            getLightenedGradientColors(shape, 0.2f),
            getDarkenedGradientColors(shape, 0.8f),
            getDarkenedGradientColors(shape, 0.6f),
        };
    }

    /**
     * Each call passes all four parsed paths through getShapePath with the same shape, width and
     * height.
     */
    @Override
    protected final java.awt.geom.GeneralPath[] createShapePaths(IShape shape, float width, float height) {
        return new java.awt.geom.GeneralPath[]{
            getShapePath(topLeftPath, shape, width, height),
            getShapePath(topRightPath, shape, width, height),
            getShapePath(bottomRightPath, shape, width, height),
            getShapePath(bottomLeftPath, shape, width, height),
        };
    }
}//end of class
