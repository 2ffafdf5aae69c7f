/*
 * No fields; the type alone marks this path element.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTPath2DClose extends DrawingMLObject {

}
