/*
 * Wraps a single color choice; the field is null until assigned.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTColor extends DrawingMLObject {
    public DrawingMLEGColorChoice _EG_ColorChoice = null;
}
