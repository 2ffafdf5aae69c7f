/*
 * Auto shape whose copy first uses the inherited copy, then strips OBJECT_PROP_37, INT_PROP_12 and
 * the user data in OBJECT_PROP_36, so a duplicate does not carry that data.
 */
package com.tf.cvcalc.doc;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;

public class CVAutoShape extends com.tf.drawing.AutoShape {
    
    /**
     * @see com.tf.drawing.IShape#copy()
     */
    @Override
    public IShape copy() {
        // The cast requires the inherited copy to return an instance of this class; otherwise it
        // throws ClassCastException.
        CVAutoShape copiedShape = (CVAutoShape)super.copy();
        
        copiedShape.removeObjectProperty(OBJECT_PROP_37);
        copiedShape.removeIntProperty(INT_PROP_12);
        copiedShape.removeObjectProperty(OBJECT_PROP_36);//removes user data.
        
        return copiedShape;
    }
    
    /**
     * Stores user data in OBJECT_PROP_36.
     * @param userData 
     */
    public final void setUserData(Object userData) {
        setObjectProperty(OBJECT_PROP_36, userData);
    }
}
