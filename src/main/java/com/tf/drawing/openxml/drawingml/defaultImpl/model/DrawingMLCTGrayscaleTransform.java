/*
 * Declares no fields; only state inherited from DrawingMLObject applies.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTGrayscaleTransform extends DrawingMLObject {

}
