/*
 * Draws a curved diamond as one filled region from a fixed VML path. The solid color is lightened
 * by 0.2, while the gradient colors are lightened by 0.4.
 */
package com.tf.thinkdroid.drawing.view;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.VmlPath;

import java.awt.Color;

/**
 * The curved diamond shape view.
 */
public final class CurvedDiamondShapeView extends FillRenderer {

    /**
     * Parsed once per instance and reused for every size passed to createShapePaths.
     */
    private VmlPath arcPath = new VmlPath("m10800,0qx0@1,10800@0,21600@1,10800,0xe");
    
    @Override
    protected final Color[] getGradientColorList(AutoShape shape) {
        return new Color[] {
            getLightenedFillColor(shape, 0.2f),
        };
    }

    /**
     * This uses factor 0.4, not the 0.2 that getGradientColorList uses.
     */
    @Override
    protected final Color[][] getGradientColorGrid(AutoShape shape) {
        return new Color[][]{
            getLightenedGradientColors(shape, 0.4f),
        };
    }

    @Override
    protected final java.awt.geom.GeneralPath[] createShapePaths(IShape shape, float width, float height) {
        return new java.awt.geom.GeneralPath[]{
            getShapePath(arcPath, shape, width, height),
        };
    }
}//end of class
