/*
 * Renders an arc as a single filled region from one fixed VML path, colored with the shape's fill
 * darkened by factor 0.8.
 */
package com.tf.thinkdroid.drawing.view;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.VmlPath;

import java.awt.Color;

/**
 * The arc shape view.
 */
public final class ArcShapeView extends FillRenderer {
    
    /**
     * Built once per instance and reused by createShapePaths for every requested size.
     */
    private VmlPath quarterArcPath = new VmlPath(
            "ar0,0@23@3@22,0,0@4ar0,0@23@3,0@4@26@17wa0@15@23@1@26@17@22@15l21600,0e");
    
    @Override
    protected final Color[] getGradientColorList(AutoShape shape) {
        return new Color[] {
            getDarkenedFillColor(shape, 0.8f)
        };
    }

    /**
     * The gradient color set for the one path uses the same 0.8 factor as the solid color list.
     */
    @Override
    protected final Color[][] getGradientColorGrid(AutoShape shape) {
        return new Color[][] {
            getDarkenedGradientColors(shape, 0.8f)
        };
    }

    @Override
    protected final java.awt.geom.GeneralPath[] createShapePaths(IShape shape, float width, float height) {
        return new java.awt.geom.GeneralPath[]{
            getShapePath(quarterArcPath, shape, width, height)
        };
    }
}//end of class
