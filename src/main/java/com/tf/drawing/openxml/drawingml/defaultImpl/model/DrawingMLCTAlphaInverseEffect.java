/*
 * Holds the single color choice of an alpha inverse effect, null until assigned.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:CT_AlphaInverseEffect.
 */

public class DrawingMLCTAlphaInverseEffect extends DrawingMLObject {
    public DrawingMLEGColorChoice _EG_ColorChoice = null;
}
