/*
 * Draws an arc sector as one filled region built from a fixed VML path. Both the solid and the
 * gradient fill use the shape's fill darkened with factor 0.8.
 */
package com.tf.thinkdroid.drawing.view;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.VmlPath;

import java.awt.Color;

/**
 * The arc sector shape view.
 */
public final class ArcSectorShapeView extends FillRenderer {
    
    /**
     * Parsed once per view instance. Every createShapePaths call passes it to getShapePath with
     * the current width and height.
     */
    private VmlPath sectorPath = new VmlPath(
            "ar0@22@3@21,0,0@4@21l@7@21wr@14@22@1@21@7@21@16@24wa@14@22@1@21@16@24@14,0l,e");
   
    /**
     * A single color, matching the single path returned by createShapePaths.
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
            getShapePath(sectorPath, shape, width, height)
        };
    }
}//end of class
