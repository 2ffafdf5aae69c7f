package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p class='korean'>
 * [noAutofit (No Autofit)]
 * </p>
 * This element specifies that the corresponding shape should not be resized to
 * fit the text within it
 * (The text overflows if the text is too big to fit within the text container).
 */
public class DrawingMLCTTextNoAutofit extends DrawingMLObject {
}
