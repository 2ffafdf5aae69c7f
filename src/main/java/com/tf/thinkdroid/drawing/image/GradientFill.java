/*
 * Captures one shape's gradient fill at a given origin as an image cache key. The constructor
 * records the shape id, the fill type, the resolved stop colors and positions, and the gradient's
 * geometry settings, and hashCode and equals compare exactly those fields. hashCode caches its
 * result in the inherited hashCache field, so the fields must not change after construction; every
 * field is private and no method writes them.
 */
package com.tf.thinkdroid.drawing.image;

import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.gradientmodel.GradientProperty;

import java.awt.Color;

public final class GradientFill extends ImageCacheKey {
    private float originX, originY;
    private long shapeId;

    private int fillType;
    private Color[] colors;
    private float[] positions;

    private int flipMode;
    private RatioBounds tileRect;
    private RatioBounds fillToRect;
    private boolean rotWithShape;
    private double angle;
    private boolean scaled;
    private int pathType;

    /**
     * Fields keep their defaults (0, false, null) when the fill has no gradient, and colors and
     * positions stay null when the gradient has no color elements. Each stop's color is resolved
     * against the shape here, so the key holds concrete colors.
     */
    public GradientFill(IShape shape, float originX, float originY) {
        shapeId = shape.getShapeID();
        this.originX = originX;
        this.originY = originY;
        fillType = shape.getFillFormat().getIntProperty(FillFormat.FILL_TYPE);

        final GradientProperty gradientProperty = shape.getFillFormat().getGradient();
        if (gradientProperty != null) {
            final GradientColorElement[] elements = gradientProperty.getColorElements();
            flipMode = gradientProperty.flipMode;
            tileRect = gradientProperty.tileRect;
            fillToRect = gradientProperty.fillToRect;
            rotWithShape = gradientProperty.rotWithShape;
            angle = gradientProperty.angle;
            scaled = gradientProperty.scaled;
            pathType = gradientProperty.path;
            if (elements != null) {
                colors = new Color[elements.length];
                positions = new float[elements.length];
                for (int i = 0; i < elements.length; i++) {
                    colors[i] = elements[i].color.resolveColor(shape);
                    // colors[i] and positions[i] always describe the same stop, because both
                    // arrays are filled together with equal length.
                    positions[i] = (float) elements[i].pos;
                }
            }
        }
    }

    public int hashCode() {
        // A computed hash of 0 looks the same as "not yet computed", so such a key just recomputes
        // on each call.
        if (hashCache == 0) {
            hashCache = 23;
            hashCache = mixLong(hashCache, shapeId);

            hashCache = mixInt(hashCache, fillType);

            hashCache = mixFloat(hashCache, originX);
            hashCache = mixFloat(hashCache, originY);

            if (colors != null)
                for (int i = 0; i < colors.length; i++) {
                    hashCache = mixColor(hashCache, colors[i]);
                    hashCache = mixFloat(hashCache, positions[i]);
                }
            hashCache = mixInt(hashCache, flipMode);
            hashCache = mixBoolean(hashCache, rotWithShape);
            hashCache = mixDouble(hashCache, angle);
            hashCache = mixBoolean(hashCache, scaled);
            hashCache = mixInt(hashCache, pathType);
            // Null rectangles are skipped rather than mixed, which matches boundsEqual treating
            // two nulls as equal.
            if (fillToRect != null) hashCache = mixInt(hashCache, fillToRect.hashCode());
            if (tileRect != null) hashCache = mixInt(hashCache, tileRect.hashCode());
        }
        return hashCache;
    }

    public boolean equals(Object other) {
        if (!(other instanceof GradientFill)) {
            return false;
        }
        final GradientFill that = (GradientFill) other;
        if (that.shapeId != shapeId || that.fillType != fillType)
            return false;

        final Color[] otherColors = that.colors;
        final float[] otherPositions = that.positions;
        // Colors match when both arrays are null, or when both are non-null, equally long and
        // pairwise equal by Color.equals, which compares the packed ARGB value. One null and one
        // non-null array leaves same false.
        boolean same = colors == null && otherColors == null;
        if (!same && colors != null && otherColors != null) {

            // Non-null list of colors, need to compare element by element
            if (colors.length == otherColors.length) {
                same = true;
                for (int i = 0; i < colors.length; i++) {
                    if (!colors[i].equals(otherColors[i])) {
                        same = false;
                        break;
                    }
                }
            }
        }
        if (!same)
            return false;

        same = otherPositions != null && positions.length == otherPositions.length;
        if (!same) {
            same = positions == null && otherPositions == null;
        } else {
            for (int i = 0; i < positions.length; i++) {
                // Comparing raw float bits makes NaN equal to NaN and treats 0.0f and -0.0f as
                // different.
                if (Float.floatToIntBits(positions[i]) != Float.floatToIntBits(otherPositions[i])) {
                    same = false;
                    break;
                }
            }
        }
        if (!same)
            return false;

        final RatioBounds otherTile = that.tileRect;
        final RatioBounds otherFill = that.fillToRect;
        // These checks cover the same fields that hashCode mixes in, alongside the id, type,
        // colors and positions checked above.
        if (!boundsEqual(tileRect, otherTile)
                || !boundsEqual(fillToRect, otherFill)
                || Double.doubleToLongBits(angle) != Double.doubleToLongBits(that.angle)
                || flipMode != that.flipMode
                || rotWithShape != that.rotWithShape
                || scaled != that.scaled
                || pathType != that.pathType
                || Float.floatToIntBits(originX) != Float.floatToIntBits(that.originX)
                || Float.floatToIntBits(originY) != Float.floatToIntBits(that.originY))
            return false;

        return true;
    }

    /**
     * Null-safe equality: two nulls are equal, a single null is not, and otherwise
     * RatioBounds.equals decides.
     */
    private static boolean boundsEqual(RatioBounds bounds, RatioBounds otherBounds) {
        if (bounds == null && otherBounds == null)
            return true;
        else if (bounds != null && otherBounds != null) {
            return bounds.equals(otherBounds);
        } else return false;
    }
}
