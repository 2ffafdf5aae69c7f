/*
 * Wraps one group of fill properties, null until assigned.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTFillEffect extends DrawingMLObject {
    public DrawingMLEGFillProperties _EG_FillProperties = null;
}
