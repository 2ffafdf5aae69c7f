package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;

/**
 * <p class='korean'>
 * [xfrm (2D Transform for Individual Objects)]
 * </p>
 * This element specifies the transform to be applied to the corresponding shape
 */
public class DrawingMLCTTransform2D extends DrawingMLObject {
    /**
     * Number of rot units per degree: rotation values are stored in 60000ths of a degree, so 90
     * degrees is 5,400,000 and 5,400,000 / 60000 gives back 90. This field is public and not
     * final, so any code can change the scale for every shape at once.
     */
    public static int ANGLE_UNIT = 60000;
    /**
     * <p class='korean'>
     * off(Offset) Specifies the location of the bounding box of a shape within the
     * drawing.
     * </p>
     * <p class='english'>
     * </p>
     */
    public DrawingMLCTPoint2D off = null;

    /**
     * <p class='korean'>
     * ext(Extents) Specifies the width and height of the bounding box for this
     * shape.
     * </p>
     * <p class='english'>
     * </p>
     */
    public DrawingMLCTPositiveSize2D ext = null;

    /**
     * <p class='korean'>
     * rot(Rotation) Specifies the rotation of the shape.
     * </p>
     * <p class='english'>
     * </p>
     */
    public DrawingMLSTAngle rot = null;

    /**
     * <p class='korean'>
     * flipH(Horizontal Flip) Specifies a horizontal flip.
     * </p>
     * <p class='english'>
     * (When this attribute is true, this specifies that the shape has been flipped horizontally
     * about the center of its bounding box)
     * </p>
     */
    public Boolean flipH = null;

    /**
     * <p class='korean'>
     * flipV(Vertical Flip) Specifies a vertical flip.
     * </p>
     * <p class='english'>
     * (When this attribute is true, this specifies that the shape has been flipped vertically
     * about the center of its bounding box)
     * </p>
     */
    public Boolean flipV = null;
    
    /**
     * The shape these transform values belong to. Nothing in this class assigns it, so it stays
     * null unless set elsewhere.
     */
    private AutoShape shape = null;
}
