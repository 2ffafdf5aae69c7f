/*
 * Draws a corner bracket as two filled regions from two fixed VML paths. The colors are given in
 * path order: leftPath's slot is lightened by 0.2 and rightPath's slot is darkened by 0.8.
 */
package com.tf.thinkdroid.drawing.view;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.VmlPath;

import java.awt.Color;

/**
 * The corner bracket shape view.
 */
public final class CornerBracketShapeView extends FillRenderer {
    
    /**
     * Both paths are parsed once per instance and reused by every createShapePaths call.
     */
    private VmlPath leftPath = new VmlPath("m@0,l0@0@1@0,21600,0xe");
    private VmlPath rightPath = new VmlPath("m@1@0l@1,21600,21600@2,21600,0xe");
    
    @Override
    protected final Color[] getGradientColorList(AutoShape shape) {
        return new Color[] {
            getLightenedFillColor(shape, 0.2f),
            getDarkenedFillColor(shape, 0.8f)
        };
    }

    /**
     * The gradient sets use the same factors and the same order as the solid color list.
     */
    @Override
    protected final Color[][] getGradientColorGrid(AutoShape shape) {
        return new Color[][] {            
            getLightenedGradientColors(shape, 0.2f),
            getDarkenedGradientColors(shape, 0.8f)
        };
    }

    @Override
    protected final java.awt.geom.GeneralPath[] createShapePaths(IShape shape, float width, float height) {
        return new java.awt.geom.GeneralPath[]{
            getShapePath(leftPath, shape, width, height),
            getShapePath(rightPath, shape, width, height),
        };
    }
}//end of class
