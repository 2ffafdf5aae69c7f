/*
 * Draws a double circle as one filled region from a fixed VML path, with solid and gradient colors
 * darkened from the fill by factor 0.8.
 */
package com.tf.thinkdroid.drawing.view;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.VmlPath;

import java.awt.Color;

/**
 * The double circle shape view.
 */
public final class DoubleCircleShapeView extends FillRenderer {
    
    /**
     * Public and static, so every instance shares one parsed path. The two literals are joined
     * into one string before parsing.
     */
    public static final VmlPath circlesPath = new VmlPath(
            "m7340,6445qx6215,7570,7340,8695,8465,7570,7340,6445"
            + "m14260,6445qx13135,7570,14260,8695,15385,7570,14260,6445e");
    
    /**
     * One entry, matching the single path that createShapePaths returns.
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
                getShapePath(circlesPath, shape, width, height)
        };
    }
}//end of class
