/*
 * Declares no fields; the type itself marks this join.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTLineJoinBevel extends DrawingMLObject {

}
