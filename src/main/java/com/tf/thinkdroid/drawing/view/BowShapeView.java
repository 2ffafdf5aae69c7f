/*
 * Draws a bow as one filled region from a single fixed VML path, shaded with the fill darkened by
 * factor 0.8 for both solid and gradient fills.
 */
package com.tf.thinkdroid.drawing.view;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.VmlPath;

import java.awt.Color;

/**
 * The bow shape view.
 */
public final class BowShapeView extends FillRenderer {
    
    /**
     * Parsed once per instance and reused by every createShapePaths call.
     */
    private VmlPath bowPath = new VmlPath("m@0,21600l@3@5c@7@9@11@13,21600@0xe");
    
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
            getShapePath(bowPath, shape, width, height)
        };
    }
}//end of class
