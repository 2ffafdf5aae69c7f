/*
 * Holds no state beyond what DrawingMLObject provides.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTInverseTransform extends DrawingMLObject {

}
