/*
 * Pairs fill properties with a blend mode string for a fill overlay; both start null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:CT_FillOverlayEffect
 */

public class DrawingMLCTFillOverlayEffect extends DrawingMLObject {
    public DrawingMLEGFillProperties _EG_FillProperties = null;
    
    /**
     * blend
     */
    public String blend = null; // ST_BlendMode
}
