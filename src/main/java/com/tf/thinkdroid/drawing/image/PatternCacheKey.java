/*
 * Cache key for a pattern fill, made of an integer id plus foreground and background colors,
 * either of which may be null. The hash folds the three values in that order and is kept in
 * hashCache after first use. Two keys are equal when they have the same id and both colors match
 * under colorEquals.
 */
package com.tf.thinkdroid.drawing.image;

import java.awt.Color;

public final class PatternCacheKey extends ImageCacheKey{
    private int cacheId;
    private Color foreground;
    private Color background;
    
    public PatternCacheKey(int id , Color foreground, Color background){
        cacheId = id;
        this.foreground = foreground;
        this.background = background;
    }
    
    @Override
    public final int hashCode() {
        int result = hashCache;
        if (result == 0) {
            // With id 1 and both colors null, the hash is ((23*37+1)*37+0)*37+0, which is 1166388.
            result = mixInt(23, cacheId);
            result = mixColor(result, foreground);
            result = mixColor(result, background);
            hashCache = result;
        }
        return result;
    }
    
    @Override
    public final boolean equals(Object other) {
        boolean result = false;
        // The id is compared first, so keys with different ids never reach the color checks.
        if (other instanceof PatternCacheKey && ((PatternCacheKey)other).cacheId == cacheId) {
            boolean check = true;
            check &= colorEquals(foreground, ((PatternCacheKey)other).foreground);
            check &= colorEquals(background, ((PatternCacheKey)other).background);
            
            result = check;
        }
        return result;
    }
}
