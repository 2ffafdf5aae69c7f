package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p class='korean'>
 * [uFillTx (Follow Text Underline Fill Specification)]
 * </p>
 * This element specifies that for the current run, the fill which is to be
 * applied to the contents of this run underline is to be the same fill which is
 * applied to the text contained by this run.
 */
public class DrawingMLCTTextUnderlineFillFollowText extends DrawingMLObject {
}
