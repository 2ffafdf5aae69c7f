/*
 * Renders a wedge arc as one filled region from a fixed VML path, with solid and gradient colors
 * darkened from the fill by factor 0.8.
 */
package com.tf.thinkdroid.drawing.view;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.VmlPath;

import java.awt.Color;

/**
 * The wedge arc shape view.
 */
public final class WedgeArcShapeView extends FillRenderer {
    
    /**
     * Parsed once per instance. Each createShapePaths call passes it to getShapePath with the
     * current width and height.
     */
    private VmlPath wedgePath = new VmlPath(
            "wr0,0@3@23,0@22@4,0wr0,0@3@23@4,0@17@26at@15,0@1@23@17@26@15@22l,21600e");
    
    /**
     * A single color, matching the single path from createShapePaths.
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
            getShapePath(wedgePath, shape, width, height)
        };
    }
}//end of class
