package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:CT_EffectReference
 */
public class DrawingMLCTEffectReference extends DrawingMLObject {
    /**
     * Style Effect Reference Value
     * 
     * This attribute specifies a reference to the style label to apply to a shape.
     */
    public String ref=null; // DrawingMLSTStyleMatrixReferenceIndex
}
