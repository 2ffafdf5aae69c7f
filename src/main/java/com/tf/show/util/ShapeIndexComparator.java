package com.tf.show.util;

import com.tf.drawing.IShape;

import java.util.Comparator;

/**
 * This class is used for comparing ShowAutoShape's placeholder index.
 * It should be a package private class so that anyone can't use this from outside this package. 
 */
final class ShapeIndexComparator implements Comparator
{

    ShapeIndexComparator(){
    }
    
    public final int compare(Object o1, Object o2) {
        IShape s1 = (IShape)o1;
        IShape s2 = (IShape)o2;
        
        // Subtraction works because indexes are shorts or -2, so the difference cannot overflow.
        return ShapePlaceholders.getPlaceholderIdx(s1) - ShapePlaceholders.getPlaceholderIdx(s2);
    }

}
