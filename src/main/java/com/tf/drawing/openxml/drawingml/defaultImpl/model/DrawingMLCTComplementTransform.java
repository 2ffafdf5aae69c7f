package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:CT_ComplementTransform
 */
public class DrawingMLCTComplementTransform extends DrawingMLObject {
}
