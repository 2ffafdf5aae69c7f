package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:CT_EffectList
 * 
 * <p>
 * This element specifies a list of effects to be applied to an object.
 * </p>
 */
public class DrawingMLCTEffectList extends DrawingMLObject {

    /**
     * <p>
     * This element specifies a blur effect that shall be applied to an object as part of an effect list.
     * </p>
     */
    public DrawingMLCTBlurEffect blur = null;
    /**
     * <p>
     * This element specifies a fill overlay effect that shall be applied to an object as part of an effect list.
     * </p>
     */
    public DrawingMLCTFillOverlayEffect fillOverlay = null;
    /**
     * <p>
     * This element specifies a glow effect that shall be applied to an object as part of an effect list and then rendered.
     * </p>
     */
    public DrawingMLCTGlowEffect glow = null;

    /**
     * <p>
     * This element specifies an inner shadow effect that shall be applied to an object as part of an effect list.
     * </p>
     */
    public DrawingMLCTInnerShadowEffect innerShdw = null;
    /**
     * <p>
     * This element specifies an outer shadow effect that shall be applied to an object as part of an effect list.
     * </p>
     */
    public DrawingMLCTOuterShadowEffect outerShdw = null;
    /**
     * <p>
     * This element specifies a preset shadow effect that shall be applied to an object as part of an effect list.
     * </p>
     */
    public DrawingMLCTPresetShadowEffect prstShdw = null;
    /**
     * <p>
     * This element specifies a reflection effect that shall be applied to an object as part of an effect list.
     * </p>
     */
    public DrawingMLCTReflectionEffect reflection = null;
    /**
     * <p>
     * This element specifies a soft edge effect that shall be applied to an object as part of an effect list.
     * </p>
     */
    public DrawingMLCTSoftEdgesEffect softEdge = null;
}
