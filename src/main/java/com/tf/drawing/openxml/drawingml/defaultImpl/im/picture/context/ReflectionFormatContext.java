/*
 * Holds reflection settings as nullable fields, with radius starting at 0, and copies them through
 * copy, which clone also uses.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.ReflectionFormat;

import java.io.Serializable;

public class ReflectionFormatContext implements Serializable, Cloneable {

    private static final long serialVersionUID = -7386316867998701523L;
    public Long radius = 0L;
    public String alignment;
    public Integer direction;
    public Long distance;
    public Integer endAlpha;
    public Integer endPosition;
    public Integer fadeDirection;
    public Integer horizontalRatio;
    public Integer horizontalSkew;

    public Boolean rotateWithShpe;
    public Integer startAlpha;
    public Integer startPosition;
    public Integer verticalRatio;
    public Integer verticalSkew;
    /**
     * This field is package-private and copy does not carry it over, so a copy always starts with
     * it null.
     */
    ReflectionFormat reflectionFormat;

    /**
     * Copies each non-null field by reference. A null field keeps the fresh instance's default, so
     * a null radius comes out as 0 in the copy while every other null field stays null.
     */
    public final ReflectionFormatContext copy() {
        ReflectionFormatContext c = new ReflectionFormatContext();
        if (radius != null) {
            c.radius = radius;
        }
        if (alignment != null) {
            c.alignment = alignment;
        }
        if (direction != null) {
            c.direction = direction;
        }
        if (distance != null) {
            c.distance = distance;
        }
        if (endAlpha != null) {
            c.endAlpha = endAlpha;
        }
        if (endPosition != null) {
            c.endPosition = endPosition;
        }
        if (fadeDirection != null) {
            c.fadeDirection = fadeDirection;
        }
        if (horizontalSkew != null) {
            c.horizontalSkew = horizontalSkew;
        }
        if (verticalSkew != null) {
            c.verticalSkew = verticalSkew;
        }

        if (rotateWithShpe != null) {
            c.rotateWithShpe = rotateWithShpe;
        }
        if (startAlpha != null) {
            c.startAlpha = startAlpha;
        }
        if (startPosition != null) {
            c.startPosition = startPosition;
        }
        if (horizontalRatio != null) {
            c.horizontalRatio = horizontalRatio;
        }
        if (verticalRatio != null) {
            c.verticalRatio = verticalRatio;
        }
        return c;
    }

    @Override
    public Object clone() {
        return copy();
    }
}
