package com.tf.thinkdroid.drawing.view;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.VmlPath;

import java.awt.Color;

/**
 * The pie slice shape view.
 */
public final class PieSliceShapeView extends FillRenderer {
    
    /**
     * This is a single path, so it pairs with the one-element color arrays below.
     */
    private VmlPath piePath = new VmlPath(
            "wr@22,0@21@3,0,0@21@4l@21@7ar@22@14@21@1@21@7@24@16at@22@14@21@1@24@16,0@14l,e");
    
    @Override
    protected final Color[] getGradientColorList(AutoShape shape) {
        // The path is darkened by 0.8 in both fill modes.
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
        // Exactly one path is returned to match the color arrays.
        return new java.awt.geom.GeneralPath[]{
            getShapePath(piePath, shape, width, height)
        };
    }
}//end of class
