package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

/**
 * a:CT_BlurEffect
 */
public class DrawingMLCTBlurEffect extends DrawingMLObject {
    /**
     * This attribute specifies a radius for extrusion of the specified object. 
     * This value specifies the shape of the corners that are drawn outside the text-bounding box. 
     * A larger radius value will make the bound box size larger.
     */
    public DrawingMLSTPositiveCoordinate rad = null; // default=0
    
    /**
     * Specifies if glow extends the shape of the object drawn or changes brightness of the object.
     * <p>
     * <ul>
     *  <li> 1 = Blur is applied uniformly across the object, including outside its boundaries,
     *  thereby softening the edges of the object.
     *  <li> 0 = Blur is applied every additional pixel radius beyond the existing object's boundary.
     *  Therefore the shape of the object does not change and it is only softened inward, from the outside edge.
     * </p>
     */
    public Boolean grow = null; // default = 1 
}
