/*
 * Holds no fields; the node's type alone records this effect.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTGrayscaleEffect extends DrawingMLObject {

}
