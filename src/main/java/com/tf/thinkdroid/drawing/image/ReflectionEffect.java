/*
 * Serves as an image cache key for a reflection effect. The constructors turn a ReflectionFormat's
 * integer properties into scaled floats and add a shift and two flags, and hashCode and equals
 * compare the resulting values. The public constructor runs the private one first, then stores the
 * three extra values. hashCode caches its result in the inherited hashCache, so none of the fields
 * may change once the key is in use, even though alignment, blurRadius and several others are not
 * private.
 */
package com.tf.thinkdroid.drawing.image;

import com.tf.drawing.ReflectionFormat;
import com.tf.drawing.util.ShapeUtil2;

public final class ReflectionEffect extends ImageCacheKey {

    /**
     * Part of both the hash and equality, so effects built with different kinds never compare
     * equal.
     */
    private int kind;

    int alignment;
    float direction;
    public float blurRadius;
    float startAlpha;
    float endAlpha;
    float startPosition;
    float endPosition;
    float fadeDirection;
    float distance;
    float skewX, skewY;
    /**
     * Divided by 100000 in the constructor, like the alpha and position values.
     */
    private float scaleX, scaleY;

    /**
     * Properties divided by 60000 turn a stored 5400000 into 90.0, and those divided by 100000
     * turn 50000 into 0.5. blurRadius and distance are read as longs and stored unscaled as
     * floats.
     */
    private ReflectionEffect(final int kind, final ReflectionFormat reflectionFormat) {
        this.kind = kind;
        alignment = ShapeUtil2.parseAlignment(reflectionFormat.getLabel());
        direction = (float) reflectionFormat.getIntProperty(ReflectionFormat.DIRECTION) / 60000.0F;
        blurRadius = reflectionFormat.getLongProperty(ReflectionFormat.BLUR_RADIUS);
        startAlpha = (float) reflectionFormat.getIntProperty(ReflectionFormat.START_ALPHA) / 100000.0F;
        // endAlpha is offset by 20000 before scaling, so a stored 0 gives 0.2 and 80000 gives 1.0.
        endAlpha = (float) (20000 + reflectionFormat.getIntProperty(ReflectionFormat.END_ALPHA)) / 100000.0F;
        startPosition = (float) reflectionFormat.getIntProperty(ReflectionFormat.START_POSITION) / 100000.0F;
        endPosition = (float) reflectionFormat.getIntProperty(ReflectionFormat.END_POSITION) / 100000.0F;
        fadeDirection = (float) reflectionFormat.getIntProperty(ReflectionFormat.FADE_DIRECTION) / 60000.0F;
        distance = reflectionFormat.getLongProperty(ReflectionFormat.DISTANCE);
        scaleX = (float) reflectionFormat.getIntProperty(ReflectionFormat.SCALE_X) / 100000.0F;
        skewX =  (float) reflectionFormat.getIntProperty(ReflectionFormat.SKEW_X) / 60000.0F;
        scaleY = (float) reflectionFormat.getIntProperty(ReflectionFormat.SCALE_Y) / 100000.0F;
        skewY = (float) reflectionFormat.getIntProperty(ReflectionFormat.SKEW_Y) / 60000.0F;
    }

    private double shift_;
    private boolean rotateWithShape;
    private boolean scaled;

    /**
     * this(...) must run first to fill the format-derived fields; shift, rotateWithShape and
     * scaled are then stored as given.
     */
    public ReflectionEffect(final int kind, final ReflectionFormat reflectionFormat, final double shift,
            final boolean rotateWithShape, final boolean scaled) {
        this(kind, reflectionFormat);
        this.shift_ = shift;
        this.rotateWithShape = rotateWithShape;
        this.scaled = scaled;
    }

    // equality

    public int hashCode() {
        // Computed once, while hashCache is still 0, and reused afterwards. It mixes every field
        // that equals compares, including the private int and double fields declared at the end of
        // the class.
        if (hashCache == 0) {
            hashCache = 23;
            hashCache = mixInt(hashCache, kind);
            hashCache = mixInt(hashCache, alignment);
            hashCache = mixFloat(hashCache, direction);
            hashCache = mixFloat(hashCache, blurRadius);
            hashCache = mixFloat(hashCache, startAlpha);
            hashCache = mixFloat(hashCache, endAlpha);
            hashCache = mixFloat(hashCache, startPosition);
            hashCache = mixFloat(hashCache, endPosition);
            hashCache = mixFloat(hashCache, fadeDirection);
            hashCache = mixFloat(hashCache, distance);
            hashCache = mixFloat(hashCache, scaleX);
            hashCache = mixFloat(hashCache, skewX);
            hashCache = mixFloat(hashCache, scaleY);
            hashCache = mixFloat(hashCache, skewY);
            hashCache = mixInt(hashCache, offsetX);
            hashCache = mixInt(hashCache, offsetY);
            hashCache = mixInt(hashCache, alignX);
            hashCache = mixDouble(hashCache, blurAngle);
            hashCache = mixInt(hashCache, shadowX);
            hashCache = mixInt(hashCache, shadowY);
            hashCache = mixInt(hashCache, cornerX);
            hashCache = mixInt(hashCache, cornerY);
            hashCache = mixInt(hashCache, padding);
            hashCache = mixInt(hashCache, spacing);
            hashCache = mixDouble(hashCache, shift_);
            hashCache = mixBoolean(hashCache, rotateWithShape);
            hashCache = mixBoolean(hashCache, scaled);
        }
        return hashCache;
    }

    public boolean equals(Object obj) {
        final ReflectionEffect that;
        // A non-ReflectionEffect argument, including null, leaves that null, so the method returns
        // false.
        if (obj instanceof ReflectionEffect) {
            that = (ReflectionEffect) obj;
        } else {
            that = null;
        }
        if (that == null) {
            return false;
        }
        // Floats and doubles are compared by bit pattern, so NaN equals NaN and 0.0 differs from
        // -0.0. alignment is an int and is widened to float before its bits are compared.
        if (that.kind != kind
                || Float.floatToIntBits(that.direction) != Float.floatToIntBits(direction)
                || Float.floatToIntBits(that.blurRadius) != Float.floatToIntBits(blurRadius)
                || Float.floatToIntBits(that.endAlpha) != Float.floatToIntBits(endAlpha)
                || Float.floatToIntBits(that.distance) != Float.floatToIntBits(distance)
                || Float.floatToIntBits(that.startPosition) != Float.floatToIntBits(startPosition)
                || Float.floatToIntBits(that.alignment) != Float.floatToIntBits(alignment)
                || Float.floatToIntBits(that.startAlpha) != Float.floatToIntBits(startAlpha)
                || Float.floatToIntBits(that.endPosition) != Float.floatToIntBits(endPosition)
                || Float.floatToIntBits(that.scaleX) != Float.floatToIntBits(scaleX)
                || Float.floatToIntBits(that.skewX) != Float.floatToIntBits(skewX)
                || Float.floatToIntBits(that.fadeDirection) != Float.floatToIntBits(fadeDirection)
                || Float.floatToIntBits(that.scaleY) != Float.floatToIntBits(scaleY)
                || Float.floatToIntBits(that.skewY) != Float.floatToIntBits(skewY)
                || Double.doubleToLongBits(that.shift_) != Double.doubleToLongBits(shift_)
                || rotateWithShape != that.rotateWithShape || scaled != that.scaled
                || !(
                   offsetX == that.offsetX
                && offsetY == that.offsetY
                && alignX == that.alignX
                && Double.doubleToLongBits(blurAngle) == Double.doubleToLongBits(that.blurAngle)
                && shadowX == that.shadowX
                && shadowY == that.shadowY
                && cornerX == that.cornerX
                && cornerY == that.cornerY
                && padding == that.padding
                && spacing == that.spacing
           )
        )
            return false;

        return true;
    }

    /**
     * Private state that both hashCode and equals include next to the format-derived values.
     */
    private int offsetX, offsetY;
    private int alignX;
    private double blurAngle;
    private int shadowX, shadowY;
    private int cornerX, cornerY;
    private int padding;
    private int spacing;
}
