package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:CT_AlphaCeilingEffect
 */

public class DrawingMLCTAlphaCeilingEffect extends DrawingMLObject {
}
