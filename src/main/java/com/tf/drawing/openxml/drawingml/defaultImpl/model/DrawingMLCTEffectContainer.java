package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * a:CT_EffectContainer.
 * 
 * <p>
 * This element specifies an list of effects which shall be applied to an object in rendering. The effect lists may
 * either define a sequential component list, or define a series of effect elements that are applied simultaneously to
 * the source effect layer, with the result merged into a single output.
 * </p>
 */
public class DrawingMLCTEffectContainer extends DrawingMLObject {

    /**
     * {@link DrawingMLEGEffect}
     *  
     * <p>
     * This group specifies a single available optional effect which shall be applied as part of an object's effect list. The attributes within these effect elements are defined to be of only the proper bounds in which to be applied. Several may not exceed their bounds, and therefore are not defined to such.
     * 
     * Choice:
     * <ul>
     * <li><code>a:alphaBiLevel</code>
     * <li><code>a:alphaCeiling</code>
     * <li><code>a:alphaFloor</code>
     * <li><code>a:alphaInv</code>
     * <li><code>a:alphaMod</code>
     * <li><code>a:alphaModFix</code>
     * <li><code>a:alphaRepl</code>
     * <li><code>a:biLevel</code>
     * <li><code>a:blur</code>
     * <li><code>a:clrChange</code>
     * <li><code>a:clrRepl</code>
     * <li><code>a:duotone</code>
     * <li><code>a:effect</code>
     * <li><code>a:fillOverlay</code>
     * <li><code>a:glow</code>
     * <li><code>a:grayscl</code>
     * <li><code>a:hsl</code>
     * <li><code>a:innerShdw</code>
     * <li><code>a:lum</code>
     * <li><code>a:outerShdw</code>
     * <li><code>a:prstShdw</code>
     * <li><code>a:reflection</code>
     * <li><code>a:relOff</code>
     * <li><code>a:softEdge</code>
     * <li><code>a:tint</code>
     * <li><code>a:xfrm</code></ul></p>
     */
    public ArrayList /*DrawingMLEGEffect*/ _EG_Effects=new ArrayList();
    /**
     * Effect Container Type
     * <p>
     * This attribute specifies how the effects' container is to be treated. The application is able to either apply the effects' elements in sequential order, or all at once to the object.
     * </p>
     */
    public String type=null; // DrawingMLSTEffectContainerType
    /**
     * Effect Container Name
     * <p>
     * This attribute defines a valid string name for the effect container.
     * </p>
     */
    public String name=null; // dr:ST_Xstring
}
