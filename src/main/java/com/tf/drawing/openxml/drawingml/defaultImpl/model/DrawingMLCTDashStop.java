package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

/**
 * a:CT_DashStop
 * 
 * <p>
 * This element defines a custom dash unit of measurement for use in a custom dash pattern along the length of a line
 * end.
 * </p>
 */
public class DrawingMLCTDashStop extends DrawingMLObject {

    /**
     * Dash
     * <p>
     * This attribute specifies the length of the custom dash.
     * </p>
     */
    public DrawingMLSTPositivePercentage d = null;
    /**
     * Space
     * <p>
     * This attribute specifies the length of the custom space between dashes.
     * </p>
     */
    public DrawingMLSTPositivePercentage sp = null;
}
