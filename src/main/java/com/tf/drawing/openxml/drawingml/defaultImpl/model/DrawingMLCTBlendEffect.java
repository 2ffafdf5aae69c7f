package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:CT_BlendEffect
 *
 * <p>
 * This element represents a blending of a shape together with objects below it.
 * </p>
 */
public class DrawingMLCTBlendEffect extends DrawingMLObject {

    /**
     * <p>
     * This element specifies the destination object for the blend operation.
     * </p>
     */
    public DrawingMLCTEffectContainer cont = null;
    /**
     * Blend Mode
     * <p>
     * This attribute specifies how this effect should be blended together with objects behind the effect's container.
     * </p>
     */
    public String blend = null; // ST_BlendMode
}
