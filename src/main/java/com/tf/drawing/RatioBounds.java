package com.tf.drawing;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * A rectangle defined by 4 values: left, top, right and bottom.
 * 
 * These values are fractions of the width and height of a reference
 * rectangle: left and right scale its width, top and bottom scale its height,
 * each offset from the reference rectangle's origin.
 */
public class RatioBounds implements java.io.Serializable, Cloneable {
    private static final long serialVersionUID = 8077002867685380142L;

    /** A ratio bounds holding the UNIT values. */
    public static final RatioBounds UNIT  = new RatioBounds(0,0,1,1);
    
    /** The fraction that maps to the left x coord of the object's bounds. */
    public double left;
    
    /** The fraction that maps to the top y coord of the object's bounds. */
    public double top;
    
    /** The fraction that maps to the right x coord of the object's bounds. */
    public double right;
    
    /** The fraction that maps to the bottom y coord of the object's bounds. */
    public double bottom; 
    
    /** Default Ctor. */
    public RatioBounds() {
        this(0.0, 0.0, 0.0, 0.0);
    }

    /**
     * Ctor that instantiates an instance with the supplied values. 
     */
    public RatioBounds(double left, double top, double right, double bottom) {
        this.left   = left;
        this.top    = top;
        this.right  = right;
        this.bottom = bottom;
    }
    
    /**
     * Calcs the pixel Rectangle that maps to the supplied object's bounds. This
     * does not take into account any object rotation. A negative width or
     * height is normalized.
     */
    public final Rectangle toPixelRectangle(Rectangle2D bounds) {
        // Each edge is the origin plus the ratio times the extent, and the edges are rounded
        // separately. For example, with x = 10, width = 200, left = 0.25 and right = 0.75, the
        // result is x = 60 and width = 100.
        double x1, y1, x2, y2;
        Rectangle rect;
        
        ///////////////////////////////////////////////////////////////////////
        // Calc local horizontal and vertical points.
        ///////////////////////////////////////////////////////////////////////
        x1 = bounds.getX() + bounds.getWidth() * this.left;
        y1 = bounds.getY() + bounds.getHeight() * this.top;
        x2 = bounds.getX() + bounds.getWidth() * this.right;
        y2 = bounds.getY() + bounds.getHeight() * this.bottom;         

        int ix = (int)Math.round(x1);
        int iy = (int)Math.round(y1);
        int iw = (int)Math.round(x2-x1);
        int ih = (int)Math.round(y2-y1);
        rect = new Rectangle(ix, iy, iw, ih);
        // Right below left, or bottom above top, gives a negative size; the rectangle is flipped
        // so its width and height are never negative.
        if(rect.width < 0){
	    	rect.x += rect.width;
	    	rect.width = -rect.width;
	    }
	    
	    if(rect.height < 0){
	    	rect.y += rect.height;
	    	rect.height = -rect.height;
	    }
        return rect;
    }    
    
    /**
     * returns the debug string.
     */
    @Override
    public String toString() {
        return "[ Left: " + this.left + " Top : " + this.top 
            + " Right : " + this.right + " Bottom : " + this.bottom + " ]";
    }
    
    /**
     * Returns a copy of the current instance.
     */
    @Override
    public Object clone() {
        // Because the fields are primitives, the new instance shares no state with this one.
        return new RatioBounds(this.left, this.top, this.right, this.bottom);
    }
    
    /**
     * Overriding the equals operator. 
     * 
     * @param obj the Object the needs to compared. 
     * 
     * @return true if both the objects are of type RatioBounds and have the 
     * same values for the 4 fields. If not returns false. 
     */
    @Override
    public boolean equals(Object obj) {
        boolean rht = false;

        if (obj instanceof RatioBounds) {
            RatioBounds bnd = (RatioBounds) obj;
            
            // Uses primitive ==, so NaN fields never compare equal, and 0.0 equals -0.0 even
            // though hashCode treats them differently.
            if (this.left == bnd.left && this.right == bnd.right &&
                this.top == bnd.top && this.bottom == bnd.bottom) {
                rht = true;
            }
        }
        
        return (rht);
    }
    
    /**
     * @return a hash code for this object.
     */
    @Override
    public int hashCode() {
        long temp;
        int result = 1;

        // Mixes each field's bits in the same way as Double.hashCode.
        temp = Double.doubleToLongBits(this.bottom);
        result = 31 * result + (int) (temp ^ (temp >>> 32));

        temp = Double.doubleToLongBits(this.left);
        result = 31 * result + (int) (temp ^ (temp >>> 32));

        temp = Double.doubleToLongBits(this.right);
        result = 31 * result + (int) (temp ^ (temp >>> 32));

        temp = Double.doubleToLongBits(this.top);
        result = 31 * result + (int) (temp ^ (temp >>> 32));

        return result;
    }    
}
