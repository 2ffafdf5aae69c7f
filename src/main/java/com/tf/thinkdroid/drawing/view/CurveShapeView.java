/*
 * Renders a curve as one filled region from a single fixed VML path, using the fill darkened by
 * factor 0.8 for both solid and gradient fills.
 */
package com.tf.thinkdroid.drawing.view;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.VmlPath;

import java.awt.Color;

/**
 * The curve shape view.
 */
public final class CurveShapeView extends FillRenderer {
    
    /**
     * Parsed once per view instance. It is passed to getShapePath with the requested width and
     * height on each call.
     */
    private VmlPath curvePath = new VmlPath(
            "m@4@11qy@3@12l@1@12qx@0@13@1@10l@4@10xem@5@11qy@6@12l@8@12qx@9@13@8@10l@5@10xe");
    
    /**
     * A single color for the single path from createShapePaths.
     */
    @Override
    protected final Color[] getGradientColorList(AutoShape shape) {
        return new Color[] {
            getDarkenedFillColor(shape, 0.8f)
        };
    }

    @Override
    protected final Color[][] getGradientColorGrid(AutoShape shape) {
        return new Color[][] {
            getDarkenedGradientColors(shape, 0.8f)
        };
    }

    @Override
    protected final java.awt.geom.GeneralPath[] createShapePaths(IShape shape, float width, float height) {
        return new java.awt.geom.GeneralPath[]{
            getShapePath(curvePath, shape, width, height)
        };
    }
}//end of class
