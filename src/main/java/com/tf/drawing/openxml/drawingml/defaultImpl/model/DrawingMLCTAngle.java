package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;

/**
 * a:CT_Angle
 */
public class DrawingMLCTAngle extends DrawingMLObject {
    /**
     * This attribute specifies an angle in 60,000ths of a degree.
     */
    public DrawingMLSTAngle val = null;
}
