package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p class='korean'>
 * [spAutoFit (Autofit Shape)]
 * </p>
 * This element specifies that a shape should be autofit to fit the text. The
 * shape is resized to fit the text when text overflows.<br>
 * <br>
 */
public class DrawingMLCTTextShapeAutofit extends DrawingMLObject {
}
