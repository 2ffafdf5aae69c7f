/*
 * Has no fields; only the type distinguishes this join.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTLineJoinRound extends DrawingMLObject {

}
