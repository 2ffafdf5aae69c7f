/*
 * Base for image cache keys. hashCache holds a lazily computed hash, and the static helpers fold
 * each value into a running seed as seed*37 + value.
 */
package com.tf.thinkdroid.drawing.image;

import java.awt.Color;

public abstract class ImageCacheKey {
    protected int hashCache;
    protected final static int mixBoolean(int seed, boolean b){
        // true adds 1 and false adds 0.
        return seed * 37  + ((b)?1:0);
    }
    
    protected final static int mixInt(int seed, int i){
        return seed*37 + i;
    }
    
    protected final static int mixLong(int seed, long l){
        // Folds the high 32 bits into the low ones, so longs that differ only above bit 31 still
        // hash differently.
        return seed*37 + (int) (l ^ (l >>> 32));
    }
    
    protected static int mixFloat(int seed, float f){
        // Uses the raw bit pattern, so 0.0f and -0.0f mix differently.
        return mixInt(seed,  Float.floatToIntBits(f));
    }
    
    protected static int mixDouble(int seed, double d){
        return mixLong(seed, Double.doubleToLongBits(d));
    }

    protected final static int mixColor(int seed, Color color){
        // A null color mixes in the same way as a color whose hash is 0.
        return (color == null? mixInt(seed, 0): mixInt(seed, color.hashCode()));
    }
    
    protected final static boolean colorEquals(Color c, Color another){
        // Two nulls are equal, and a null is never equal to a color.
        return (c != null? c.equals(another): another == null);
    }
}
