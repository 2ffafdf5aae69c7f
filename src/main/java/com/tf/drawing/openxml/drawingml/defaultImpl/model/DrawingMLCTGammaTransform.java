/*
 * Declares no fields of its own; the type alone marks this node.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTGammaTransform extends DrawingMLObject {

}
