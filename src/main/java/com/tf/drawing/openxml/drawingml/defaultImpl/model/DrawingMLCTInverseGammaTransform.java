/*
 * Declares no fields; the node's type alone carries its meaning.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTInverseGammaTransform extends DrawingMLObject {

}
