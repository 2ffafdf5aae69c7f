package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:CT_AlphaModulateEffect.
 * 
 * <p>
 * This element represents the container that exists for alpha modulating the
 * opacity of an object.
 * </p>
 */
public class DrawingMLCTAlphaModulateEffect extends DrawingMLObject {

    /**
     * The effect container being modulated. It stays null if no cont child was read.
     */
    public DrawingMLCTEffectContainer cont = null;
}
