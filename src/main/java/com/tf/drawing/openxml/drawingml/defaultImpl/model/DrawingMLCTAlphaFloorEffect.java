package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:CT_AlphaFloorEffect
 */

public class DrawingMLCTAlphaFloorEffect extends DrawingMLObject {
}
