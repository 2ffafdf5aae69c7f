/*
 * Has no fields of its own; the type is the only data carried.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTGroupFillProperties extends DrawingMLObject {

}
