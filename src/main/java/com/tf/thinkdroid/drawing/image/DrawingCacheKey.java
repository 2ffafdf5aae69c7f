/*
 * Cache key made of an integer id plus a set of image properties. The hash is computed once from
 * the id and a few property fields and then kept in hashCache. Two keys are equal when they have
 * the same id and their image properties are equal under the properties' own equals.
 */
package com.tf.thinkdroid.drawing.image;

import com.tf.common.imageutil.ImageProperties;

public final class DrawingCacheKey extends ImageCacheKey{
    private int cacheId;
    private ImageProperties image;
    
    public DrawingCacheKey(int id, ImageProperties image){
        cacheId = id;
        this.image = image;
    }
    
    @Override
    public final int hashCode() {
        // A hashCache of 0 means the hash has not been computed yet, so a computed hash that is
        // itself 0 is recomputed on each call.
        int result = hashCache;
        if (result == 0) {
            result = mixInt(23, cacheId);
            // When image is null, only the id is mixed into the hash.
            if (null != image) {
                result = mixInt(result, image.spacingX);
                result = mixInt(result, image.spacingY);
                result = mixBoolean(result, image.mirrorX);
                result = mixBoolean(result, image.transparent);
                result = mixBoolean(result, image.mirrorY);
                result = mixColor(result, image.lineColor);
                result = mixColor(result, image.fillColor);
            }
            hashCache = result;
        }
        return result;
    }
    
    @Override
    public final boolean equals(Object other) {
        boolean result = false;
        if (other instanceof DrawingCacheKey && ((DrawingCacheKey)other).cacheId == cacheId) {
            ImageProperties image2 = ((DrawingCacheKey)other).image;
            result = this.image.equals(image2);
        }
        return result;
    }
}
