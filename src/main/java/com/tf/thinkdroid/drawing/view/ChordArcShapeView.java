/*
 * Renders a chord arc as one filled region from a fixed VML path. The solid and gradient colors
 * are both darkened from the shape's fill with factor 0.8.
 */
package com.tf.thinkdroid.drawing.view;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.VmlPath;

import java.awt.Color;

/**
 * The chord arc shape view.
 */
public final class ChordArcShapeView extends FillRenderer {
    
    /**
     * Parsed when the view is constructed. It is handed to getShapePath on every createShapePaths
     * call with the current size.
     */
    private VmlPath chordPath = new VmlPath(
            "ar@9@1@8@33@17@28@0@29l@17@30xewr@9@1@8@33@18@28@19@29l@18@30xe");
    
    /**
     * One color entry for the one path that createShapePaths returns.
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
            getShapePath(chordPath, shape, width, height)
        };
    }
}//end of class
