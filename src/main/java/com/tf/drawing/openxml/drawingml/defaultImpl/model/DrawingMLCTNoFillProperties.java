/*
 * Declares no fields; the type itself is the only data it carries.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTNoFillProperties extends DrawingMLObject {

}
