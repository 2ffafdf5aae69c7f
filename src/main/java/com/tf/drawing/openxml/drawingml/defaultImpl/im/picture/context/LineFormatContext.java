/*
 * Collects line properties read from DrawingML into nullable fields, where null means unset (or -1
 * for gradientPath and flipMode), and writes the set ones onto a LineFormat. mergeFrom lays one
 * context over another so that later sources win field by field. copy builds a copy through
 * mergeFrom and then gives it its own colors. applyTo and createLineFormat turn the result into a
 * LineFormat, and unset fields never clear a value the target LineFormat already holds.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.LineFormat;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import java.io.Serializable;
import java.util.List;

public class LineFormatContext implements Serializable, Cloneable {

    private static final long serialVersionUID = 288812829910874331L;
    public Double width = null;
    public DrawingMLMSOColor color = null;
    public DrawingMLMSOColor secondColor = null;
    public Integer patternIndex = null;
    public Double alpha = null;
    public Double secondAlpha = null;
    public Integer endCapStyle = null;
    public Integer compoundStyle = null;
    public Integer dashStyle = null;
    public Integer joinStyle = null;
    public Integer headEndType = null;
    public Integer headEndWidth = null;
    public Integer headEndLength = null;
    public Integer tailEndType = null;
    public Integer tailEndWidth = null;
    public Integer tailEndLength = null;
    public Boolean noStroke = null;
    public List gradClrs = null;
    /**
     * gradientPath is a primitive and cannot be null, so -1 marks it as unset; applyTo and
     * mergeFrom both skip -1.
     */
    public int gradientPath = -1;
    public Double gradientAngle = null;
    public Boolean gradientScaled = null;
    public RatioBounds gradientFillToRect = null;
    public RatioBounds tileRect = null;
    /**
     * flipMode uses -1 as its unset marker in the same way as gradientPath.
     */
    public int flipMode = -1;
    /**
     * rotWithShape defaults to true rather than null, so applyTo normally always passes it to a
     * gradient. mergeFrom copies it only when the source holds false.
     */
    public Boolean rotWithShape = true;

    /**
     * Starts from a fresh LineFormat, so only the fields set on this context end up on it.
     */
    public final LineFormat createLineFormat() {
        final LineFormat lf = new LineFormat();
        applyTo(lf);
        return lf;
    }

    /**
     * Each set field is written onto lf and each unset one leaves lf as it was, so calling this on
     * an existing LineFormat layers these values on top.
     */
    public final void applyTo(final LineFormat lf) {
        if (color != null) {
            lf.setLineColor(color);
        }
        if (secondColor != null) {
            lf.setBackColor(secondColor);
        }
        if (patternIndex != null) {
            // If gradClrs is also set, the later setDashStyle(11) in the gradient block replaces
            // this value, because it runs after.
            lf.setDashStyle(1);
            lf.setLineCap(patternIndex);
        }
        if (width != null) {
            lf.setOpacity(width);
        }
        if (endCapStyle != null) {
            lf.setStartArrowWidth(endCapStyle);
        }
        if (compoundStyle != null) {
            lf.setLineJoin(compoundStyle);
        }
        if (dashStyle != null) {
            lf.setStartArrowType(dashStyle);
        }
        if (joinStyle != null) {
            lf.setStartArrowLength(joinStyle);
        }
        if (headEndType != null) {
            lf.setCompoundStyle(headEndType);
        }
        if (headEndWidth != null) {
            lf.setEndArrowWidth(headEndWidth);
        }
        if (headEndLength != null) {
            lf.setEndArrowType(headEndLength);
        }
        if (tailEndType != null) {
            lf.setEndArrowLength(tailEndType);
        }
        if (tailEndWidth != null) {
            lf.setStrokeAlignment(tailEndWidth);
        }
        if (tailEndLength != null) {
            lf.setAlignment(tailEndLength);
        }
        if (alpha != null) {
            lf.setLineWidth(alpha);
        }
        if (secondAlpha != null) {
            lf.setDoubleProperty(LineFormat.lineScale, secondAlpha);
        }

        // A set noStroke decides visibility: TRUE hides the line and FALSE shows it. Otherwise the
        // line is shown only when some stroke source (color, gradient or pattern) is set.
        if (noStroke != null) {
            lf.setVisible(!noStroke.booleanValue());
        } else if (color != null || gradClrs != null || patternIndex != null) {
            lf.setVisible(true);
        }

        // Reuses a gradient already on lf so its other settings survive. A new one is created only
        // when none exists and gradient colors are given.
        GradientProperty gradient = (GradientProperty) lf.getObjectProperty(LineFormat.gradient);
        // Without gradient colors nothing in this block runs, so the gradient geometry fields have
        // no effect on their own.
        if (gradClrs != null) {
            if (gradient == null) {
                gradient = new GradientProperty();
            }
            gradient.setColorList(gradClrs);
            lf.setDashStyle(11);
            if (gradientFillToRect != null) {
                gradient.fillToRect = gradientFillToRect;
            }
            if (tileRect != null) {
                gradient.setTileRect(tileRect);
            }
            if (gradientPath != -1) {
                gradient.path = gradientPath;
            }
            if (gradientAngle != null) {
                gradient.angle = gradientAngle;
            }
            if (gradientScaled != null) {
                gradient.scaled = gradientScaled;
            }
            if (flipMode != -1) {
                gradient.setFlipMode(flipMode);
            }
            if (rotWithShape != null) {
                gradient.setRotWithShape(rotWithShape);
            }
            lf.setGradient(gradient);
        }
    }

    /**
     * Overlays src on this context: each field set in src replaces this one's value, and unset
     * ones keep the current value. Objects are assigned by reference, so afterwards both contexts
     * share colors, the gradient color list and the bounds. Example: if this has width 2.0 and
     * color A, and src has only width 3.0, the result has width 3.0 and still color A.
     */
    public final void mergeFrom(final LineFormatContext src) {
        if (src.color != null) {
            this.color = src.color;
        }
        if (src.secondColor != null) {
            this.secondColor = src.secondColor;
        }
        if (src.patternIndex != null) {
            this.patternIndex = src.patternIndex;
        }
        if (src.width != null) {
            this.width = src.width;
        }
        if (src.endCapStyle != null) {
            this.endCapStyle = src.endCapStyle;
        }
        if (src.compoundStyle != null) {
            this.compoundStyle = src.compoundStyle;
        }
        if (src.dashStyle != null) {
            this.dashStyle = src.dashStyle;
        }
        if (src.joinStyle != null) {
            this.joinStyle = src.joinStyle;
        }
        if (src.headEndType != null) {
            this.headEndType = src.headEndType;
        }
        if (src.headEndWidth != null) {
            this.headEndWidth = src.headEndWidth;
        }
        if (src.headEndLength != null) {
            this.headEndLength = src.headEndLength;
        }
        if (src.tailEndType != null) {
            this.tailEndType = src.tailEndType;
        }
        if (src.tailEndWidth != null) {
            this.tailEndWidth = src.tailEndWidth;
        }
        if (src.tailEndLength != null) {
            this.tailEndLength = src.tailEndLength;
        }
        if (src.alpha != null) {
            this.alpha = src.alpha;
        }
        if (src.secondAlpha != null) {
            this.secondAlpha = src.secondAlpha;
        }
        if (src.noStroke != null) {
            this.noStroke = src.noStroke;
        }

        if (src.gradClrs != null) {
            this.gradClrs = src.gradClrs;
        }
        if (src.gradientPath != -1) {
            this.gradientPath = src.gradientPath;
        }
        if (src.gradientAngle != null) {
            this.gradientAngle = src.gradientAngle;
        }
        if (src.gradientScaled != null) {
            this.gradientScaled = src.gradientScaled;
        }
        if (src.gradientFillToRect != null) {
            this.gradientFillToRect = src.gradientFillToRect;
        }
        if (src.tileRect != null) {
            this.tileRect = src.tileRect;
        }
        if (src.flipMode != -1) {
            this.flipMode = src.flipMode;
        }
        // Because the default is true, only a false value in src changes anything here. The value
        // is unboxed, so a null rotWithShape on src would throw a NullPointerException.
        if (!src.rotWithShape) {
            this.rotWithShape = src.rotWithShape;
        }
    }

    /**
     * Merging into a fresh context copies every set field. Both colors are then replaced by
     * duplicates, so changing them on the copy does not affect this context. gradClrs,
     * gradientFillToRect and tileRect stay shared.
     */
    public final LineFormatContext copy() {
        final LineFormatContext link = new LineFormatContext();
        link.mergeFrom(this);
        if (this.color != null) {
            link.color = this.color.duplicate();
        }
        if (this.secondColor != null) {
            link.secondColor = this.secondColor.duplicate();
        }

        return link;
    }

    @Override
    public Object clone() {
        // Delegates to copy() instead of Object's shallow clone, so the colors come out
        // duplicated.
        return copy();
    }
}
