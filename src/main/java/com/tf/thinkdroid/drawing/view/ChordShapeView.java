/*
 * Renders a chord as a single filled region from one fixed VML path, with solid and gradient
 * colors darkened from the fill by factor 0.8.
 */
package com.tf.thinkdroid.drawing.view;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.VmlPath;

import java.awt.Color;

/**
 * The chord shape view.
 */
public final class ChordShapeView extends FillRenderer {
    
    /**
     * Parsed once per instance. createShapePaths passes it to getShapePath with each requested
     * width and height.
     */
    private VmlPath doubleArcPath = new VmlPath(
            "wr@9@36@8@1@20@31@0@32l@20@33xear@9@36@8@1@21@31@22@32l@21@33xe");
    
    /**
     * One entry, matching the single path returned below.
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
            getShapePath(doubleArcPath, shape, width, height)
        };
    }
}//end of class
