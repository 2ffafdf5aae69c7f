/*
 * Holds outer-shadow settings read from DrawingML and writes them onto an OuterShadowFormat in
 * applyTo. getShadowFormat builds one format on its first call and caches it, so field changes
 * made after that call do not reach it; a context made by copy starts without the cache. Distance
 * and direction in degrees become x/y offsets. Either a preset name or the alignment, scale and
 * skew fields then set the remaining geometry.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ShadowAlignType;
import com.tf.drawing.openxml.drawingml.defaultImpl.ShadowPresetColors;
import com.tf.drawing.openxml.drawingml.defaultImpl.ShadowPresetParser;
import com.tf.drawing.ui.ShapeGeometry;

import java.io.Serializable;

public class ShadowFormatContext implements Serializable, Cloneable {

    private static final long serialVersionUID = 3681432787019323941L;
    private static final int HORIZONTAL_SCALE_EXT = 2;
    /**
     * These default fields must stay declared above scaleX through skewY, because those fields
     * read them in their initializers.
     */
    private Float scaleDefaultValue = 1.0f;
    private Double skewDefaultValue = 0.0d;
    private Long distanceDefaultValue = 0L;
    private Double directionDefaultValue = 0.0d;
    private OuterShadowFormat shadowFormat = null;
    public DrawingMLMSOColor shadowColor = null;
    public Boolean noShadow;
    public Double alpha = null;
    /**
     * "b" is the default alignment; copy compares against it, and the else branch of applyTo maps
     * it through ShadowAlignType.
     */
    public java.lang.String align = "b";

    public java.lang.Float scaleX = scaleDefaultValue;

    public java.lang.Float scaleY = scaleDefaultValue;

    public java.lang.Long dist = distanceDefaultValue;

    public java.lang.Double dir = directionDefaultValue;

    public java.lang.Double skewX = skewDefaultValue;
    public java.lang.Double skewY = skewDefaultValue;

    public Long blurRadius;

    public Boolean rotateWithShpe;
    public java.lang.String prst = null;

    /**
     * Creates a copy of this context.
     */
    public final ShadowFormatContext copy() {
        // Fields equal to their defaults are skipped, so the copy keeps its own fresh defaults for
        // them and ends up matching this context except for the cached format. align, scaleX,
        // scaleY, dist, dir, skewX and skewY are dereferenced or unboxed here, so none of them may
        // be null.
        final ShadowFormatContext c = new ShadowFormatContext();
        if (shadowColor != null) {
            c.shadowColor = shadowColor;
        }
        if (alpha != null) {
            c.alpha = alpha;
        }

        if (align.compareTo("b") != 0) {
            c.align = align;
        }

        if (floatDiffers(scaleX, c.scaleDefaultValue)) {
            c.scaleX = scaleX;
        }
        if (floatDiffers(scaleY, c.scaleDefaultValue)) {
            c.scaleY = scaleY;
        }

        if (doubleDiffers(dist, c.distanceDefaultValue)) {
            c.dist = dist;
        }
        if (doubleDiffers(dir, c.directionDefaultValue)) {
            c.dir = dir;
        }

        if (doubleDiffers(skewX, c.skewDefaultValue)) {
            c.skewX = skewX;
        }
        if (doubleDiffers(skewY, c.skewDefaultValue)) {
            c.skewY = skewY;
        }

        if (prst != null) {
            c.prst = prst;
        }

        if (noShadow != null) {
            c.noShadow = noShadow;
        }
        if (blurRadius != null) {
            c.blurRadius = blurRadius;
        }
        if (rotateWithShpe != null) {
            c.rotateWithShpe = rotateWithShpe;
        }
        // Replaces the shared reference assigned above with a duplicate, so the copy's color can
        // change independently.
        if (shadowColor != null) {
            c.shadowColor = shadowColor.duplicate();
        }

        return c;
    }

    /**
     * Creates ShadowFormat(OuterShadowFormat).
     * 
     * @return the created shadow format
     */
    public final OuterShadowFormat getShadowFormat() {
        // Only the first call runs applyTo; later calls return the same object even if fields have
        // changed since.
        if (shadowFormat == null) {
            shadowFormat = new OuterShadowFormat();
            applyTo(shadowFormat);
        }
        return shadowFormat;
    }

    public final void applyTo(OuterShadowFormat sf) {

        if (shadowColor != null) {
            sf.setStartColor(shadowColor);
        }
        if (alpha != null) {
            sf.setSizeScale(alpha);
        }
        if (blurRadius != null) {
            sf.setTime(blurRadius);
        }
        if (rotateWithShpe != null) {
            sf.setVisible(rotateWithShpe);
        }

        if (dist != null) {
            sf.setDistance(dist);
        }
        if (dir != null) {
            sf.setAngle(dir);
        }
        // The offsets stay 0 unless both dist and dir are set. Example: dist 100 and dir 45 give
        // dx and dy of about 70.71, stored as 70 each after truncation; dir 90 gives dx 0 and dy
        // 100.
        double dx = 0;
        double dy = 0;
        if (dist != null && dir != null) {
            dx = dist * Math.cos(dir * Math.PI / 180.0);
            dy = dist * Math.sin(dir * Math.PI / 180.0);
            sf.setOffsetX((int) dx);
            sf.setOffsetY((int) dy);
        }

        // A preset takes all geometry from ShapeGeometry for the parsed type, so align, scaleX,
        // scaleY, skewX and skewY are ignored in this branch.
        if (prst != null) {
            int type = ShadowPresetParser.parse(prst);
            double[] o = ShapeGeometry.getAnchorOffset(type);
            sf.setHorizontalScale(ShapeGeometry.getHandleCount(type));
            DrawingMLMSOColor endColor = ShadowPresetColors.getColor(type, shadowColor);
            if (endColor != null) {
                sf.setEndColor(endColor);
            }
            // For this type the doubled offsets are stored instead, and the angle and distance set
            // above are removed again. The offsets are 0 if dist or dir is unset.
            if (type == 13) {
                sf.setBlurRadius((int) (dx * 2));
                sf.setRotationAngle((int) (dy * 2));
                sf.removeDoubleProperty(OuterShadowFormat.angle);
                sf.removeDoubleProperty(OuterShadowFormat.distance);
            }
            sf.setSkewX(ShapeGeometry.getScaleFactor(type));
            sf.setRotation(ShapeGeometry.getSlopeFactor(type));
            sf.setRatio(ShapeGeometry.getOffsetScale(type));
            sf.setVerticalRatio(ShapeGeometry.getTinyOffset(type));
            sf.setScaleX(o[0]);
            sf.setScaleY(o[1]);
        } else {
            ShadowAlignType atype = ShadowAlignType.fromValue(align);
            sf.setScaleX(atype.offsetFactorX);
            sf.setScaleY(atype.offsetFactorY);
            sf.setSkewX(scaleX.doubleValue());
            sf.setRatio(scaleY.doubleValue());
            // skew angles are given in degrees
            sf.setRotation(Math.tan(skewX * 0.017453292519943295));
            // Example: a skew of 45 degrees gives a tangent of about 1.0, and a skew of 0 gives 0.
            sf.setSkewY(Math.tan(skewY * 0.017453292519943295));
            // The extended horizontal scale is set only when either scale differs from the default
            // 1.0.
            if (floatDiffers(scaleX, scaleDefaultValue) || floatDiffers(scaleY, scaleDefaultValue)) {
                sf.setHorizontalScale(HORIZONTAL_SCALE_EXT);
            }
        }
        // Any set noShadow value, even false, turns align-with-shape off; only an unset one turns
        // it on.
        if (noShadow != null) {
            sf.setAlignWithShape(false);
        } else {
            sf.setAlignWithShape(true);
        }
    }

    /**
     * Clone method. Creates a copy from this object
     * 
     * @return a clone.
     */
    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Compares bit patterns rather than using ==, so NaN counts as equal to NaN and 0.0 counts as
     * different from -0.0.
     */
    private static boolean floatDiffers(float a, float b) {
        return Float.floatToIntBits(a) != Float.floatToIntBits(b);
    }

    private static boolean doubleDiffers(double a, double b) {
        return Double.doubleToLongBits(a) != Double.doubleToLongBits(b);
    }

}
