package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:CT_EffectStyleItem
 * Element Effect Style Item
 * <p>Choice:
 * <ul>
 * <li><code>a:effectLst</code>
 * <li><code>a:effectDag</code>
 * <li><code>a:scene3d</code>
 * <li><code>a:sp3d</code>
 * </ul>
 * <p>
 * This element specifies the effect properties which may be applied to a single object. These effect properties can be used to describe a desired set of effects that can be applied to a shape.
 * </p>
 */

public class DrawingMLCTEffectStyleItem extends DrawingMLObject {

    /**
     * _effectLst, _effectDag
     */
    public DrawingMLEGEffectProperties _EG_EffectProperties = null;
    /**
     * This element specifies the three-dimensional scene properties for a shape.
     */
    public DrawingMLCTScene3D scene3d = null;
    /**
     * This element specifies the presence of three-dimensional shape properties that shall be applied to a shape.
     */
    public DrawingMLCTShape3D sp3d = null;
}
