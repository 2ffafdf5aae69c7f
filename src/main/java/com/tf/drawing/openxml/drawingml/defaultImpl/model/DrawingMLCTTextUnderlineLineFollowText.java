package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p class='korean'>
 * [uLnTx (Underline Follows Text)]
 * </p>
 * This element specifies that the stroking line which is to be used when
 * underlining the contents of the current run is to be the same as the text
 * inside of that run.
 */
public class DrawingMLCTTextUnderlineLineFollowText extends DrawingMLObject {
}
