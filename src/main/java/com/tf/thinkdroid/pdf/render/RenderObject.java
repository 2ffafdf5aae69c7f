/*
 * Base for drawable page elements: each holds bounds, a color, an optional clip rectangle and clip
 * paths, and an optional Style for the rarer attributes. The Style is made lazily by the setters
 * that need it, and getters return defaults (0 or null) while it is absent, so plain elements
 * carry none. Subclasses draw in render and call applyStyle to move the style onto the shared
 * paint, converting dash lengths with the context's scale.
 */
package com.tf.thinkdroid.pdf.render;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.tf.thinkdroid.pdf.pdf.PDFFunction;

import java.util.Vector;

public abstract class RenderObject {
    public XYRect bounds;
    public int color;
    public XYRect clipBounds;
    protected Path[] clipPaths;
    protected Style style;

    /**
     * Children passed here are kept in the style, so any non-null vector, even an empty one,
     * creates a style.
     */
    public RenderObject(XYRect bounds, int color, XYRect clipBounds, Path[] clipPaths, Vector children) {
        this.bounds = bounds;
        this.color = color;
        this.clipBounds = clipBounds;
        this.clipPaths = clipPaths;
        if (children != null) {
            setChildren(children);
        }
    }

    public void render(RenderContext context) {
    }

    /** Whether clip paths apply to this element. */
    public final boolean isClipped() {
        return this.clipPaths != null && this.clipPaths.length > 0;
    }

    /**
     * Maps object bounds to device pixels as coordinate · s + offset; e.g. (100, 200, 50, 50) at s
     * 0.5 with offsets (10, 20) gives left 60, top 120, right 85, bottom 145.
     */
    public static RectF toDeviceRect(XYRect objRect, RenderContext context) {
        float s = ((float) context.scaleNumerator) / ((float) context.scaleDenominator);
        return new RectF(
                ((float) objRect.x) * s + ((float) context.offsetX),
                ((float) objRect.y) * s + ((float) context.offsetY),
                ((float) (objRect.x + objRect.width)) * s + ((float) context.offsetX),
                ((float) (objRect.y + objRect.height)) * s + ((float) context.offsetY));
    }

    /**
     * Size estimate: 20 without bounds or 44 with them, plus 24 for a clip rectangle, and with a
     * style 12 more, 16 + 4 per dash entry, 16 for children and 24 for a dimension. E.g. bounds, a
     * style and a 3-entry dash array give 44 + 12 + 28 = 84.
     */
    public int getSize() {
        int size = 20;
        if (this.bounds != null) {
            size = 44;
        }
        if (this.clipBounds != null) {
            size += 24;
        }
        if (this.style != null) {
            size += 12;
            if (this.style.dashArray != null) {
                size += 16 + (this.style.dashArray.length * 4);
            }
            if (this.style.children != null) {
                size += 16;
            }
            if (this.style.dimension != null) {
                size += 24;
            }
        }
        return size;
    }

    /**
     * Frees the image and clears the cached copy of each ImageElement among the direct children;
     * other children and anything nested below them are left alone.
     */
    public void releaseImages() {
        if (this.style != null && this.style.children != null) {
            Vector children = this.style.children;
            int size = children.size();
            for (int i = 0; i < size; i++) {
                RenderObject child = (RenderObject) children.elementAt(i);
                if (child instanceof ImageElement) {
                    ImageElement imageElement = (ImageElement) child;
                    if (imageElement.image != null) {
                        imageElement.image.releaseImage();
                        imageElement.image.setCachedImage(null);
                    }
                }
            }
        }
    }

    public final void setChildren(Vector children) {
        if (this.style == null) {
            this.style = new Style(this);
        }
        this.style.children = children;
    }

    public final void setFlag(char flagBit) {
        if (this.style == null) {
            this.style = new Style(this);
        }
        // Flags are bits in a char; setFlag ORs bits in and clearFlag masks them out, leaving the
        // other bits as they were.
        this.style.flags = (char) (this.style.flags | flagBit);
    }

    public final void clearFlag(char flagBit) {
        if (this.style == null) {
            this.style = new Style(this);
        }
        this.style.flags = (char) (this.style.flags & (~flagBit));
    }

    public final void setOpacity(double opacity) {
        // Full opacity without a style is the default, so no style is made for it; with a style
        // the value is always stored, which resets an earlier lower alpha.
        if (opacity == 1.0d && this.style == null) {
            return;
        }
        if (this.style == null) {
            this.style = new Style(this);
        }
        // Scales to 0 to 255 by truncation, e.g. 0.5 gives 127.
        this.style.alpha = (char) ((int) (255.0d * opacity));
    }

    public final void setStrokeOpacity(double opacity) {
        if (opacity == 1.0d && this.style == null) {
            return;
        }
        if (this.style == null) {
            this.style = new Style(this);
        }
        this.style.strokeAlpha = (char) ((int) (255.0d * opacity));
    }

    public final void setBlendMode(int mode) {
        // Mode 0 is the default and needs no style.
        if (mode == 0 && this.style == null) {
            return;
        }
        if (this.style == null) {
            this.style = new Style(this);
        }
        this.style.blendMode = (char) mode;
    }

    public final int getBlendMode() {
        if (this.style == null) {
            return 0;
        }
        return this.style.blendMode;
    }

    /**
     * True only when a style exists and either the fill or the stroke alpha is below 255.
     */
    public final boolean hasTransparency() {
        return this.style != null && (this.style.alpha < 255 || this.style.strokeAlpha < 255);
    }

    public final void setLayer(int layer) {
        if (this.style == null) {
            this.style = new Style(this);
        }
        this.style.layer = layer;
    }

    public final int getLayer() {
        if (this.style == null) {
            return 0;
        }
        return this.style.layer;
    }

    public final void setLineJoin(int joinType) {
        if (this.style == null) {
            this.style = new Style(this);
        }
        // 0 clears both join bits, 1 sets bit 64 (round join in applyStyle) and 2 sets bit 128
        // (bevel); other values leave the bits unchanged.
        if (joinType == 0) {
            clearFlag((char) 64);
            clearFlag((char) 128);
        } else if (joinType == 1) {
            setFlag((char) 64);
            clearFlag((char) 128);
        } else if (joinType == 2) {
            clearFlag((char) 64);
            setFlag((char) 128);
        }
    }

    public final void setLineCap(int capType) {
        if (this.style == null) {
            this.style = new Style(this);
        }
        // 0 clears both cap bits, 1 sets bit 16 (round cap) and 2 sets bit 32 (square cap); other
        // values leave the bits unchanged.
        if (capType == 0) {
            clearFlag((char) 16);
            clearFlag((char) 32);
        } else if (capType == 1) {
            setFlag((char) 16);
            clearFlag((char) 32);
        } else if (capType == 2) {
            clearFlag((char) 16);
            setFlag((char) 32);
        }
    }

    public final void setDashArray(float[] dashArray, float dashPhase) {
        if (this.style == null) {
            this.style = new Style(this);
        }
        int len = dashArray.length;
        // The array is copied, so later changes to the caller's array do not reach the style.
        this.style.dashArray = new float[len];
        System.arraycopy(dashArray, 0, this.style.dashArray, 0, len);
        this.style.dashPhase = dashPhase;
    }

    protected final void applyStyle(Paint paint, RenderContext context) {
        // Style flag 1 turns antialiasing off. Cap and join bits override the paint only when set,
        // and round wins when both bits of a pair are set.
        if ((this.style.flags & 1) != 0) {
            paint.setAntiAlias(false);
        }
        if ((this.style.flags & 48) != 0) {
            if (hasFlag((char) 16)) {
                paint.setStrokeCap(Paint.Cap.ROUND);
            } else if (hasFlag((char) 32)) {
                paint.setStrokeCap(Paint.Cap.SQUARE);
            }
        }
        if ((this.style.flags & 192) != 0) {
            if (hasFlag((char) 64)) {
                paint.setStrokeJoin(Paint.Join.ROUND);
            } else if (hasFlag((char) 128)) {
                paint.setStrokeJoin(Paint.Join.BEVEL);
            }
        }
        // Blend modes apply only while fill and stroke are fully opaque; any nonzero mode not
        // listed maps to DST, which keeps the destination, so the element leaves no visible mark.
        boolean opaque = this.style.alpha == 255 && this.style.strokeAlpha == 255;
        if (this.style.blendMode != 0 && opaque) {
            PorterDuff.Mode mode = PorterDuff.Mode.DST;
            if (this.style.blendMode == 1) {
                mode = PorterDuff.Mode.MULTIPLY;
            } else if (this.style.blendMode == 2) {
                mode = PorterDuff.Mode.SCREEN;
            } else if (this.style.blendMode == 4) {
                mode = PorterDuff.Mode.DARKEN;
            } else if (this.style.blendMode == 5) {
                mode = PorterDuff.Mode.LIGHTEN;
            } else if (this.style.blendMode == 10) {
                mode = PorterDuff.Mode.SRC_OVER;
                int c = this.color;
                // Paints the RGB complement of the color; e.g. 0x336699 becomes 0xFFCC9966.
                paint.setColor(((255 - ((c >> 8) & 255)) << 8) | ((255 - ((c >> 16) & 255)) << 16) | (255 - (c & 255)) | -16777216);
            } else if (this.style.blendMode == 15) {
                mode = PorterDuff.Mode.MULTIPLY;
            }
            paint.setXfermode(new PorterDuffXfermode(mode));
        }
        // Only the fill alpha goes on the paint here; PathObject.render sets the fill and stroke
        // alphas again for each part.
        if (this.style.alpha != 255) {
            paint.setAlpha(this.style.alpha);
        }
        if (this.style.dashArray != null) {
            int len = this.style.dashArray.length;
            // DashPathEffect needs at least two intervals, so a single length is repeated as an
            // equal on/off pair; e.g. [3] at scale 2 becomes [6, 6]. The phase is scaled the same
            // way.
            float[] intervals = new float[Math.max(len, 2)];
            float s = ((float) context.scaleNumerator) / ((float) context.scaleDenominator);
            for (int i = 0; i < len; i++) {
                intervals[i] = this.style.dashArray[i] * s;
            }
            if (len == 1) {
                intervals[1] = intervals[0];
            }
            paint.setPathEffect(new DashPathEffect(intervals, this.style.dashPhase * s));
        }
    }

    public final void setZOrder(int zOrder) {
        if (this.style == null) {
            this.style = new Style(this);
        }
        this.style.zOrder = zOrder;
    }

    public final int getZOrder() {
        if (this.style == null) {
            return 0;
        }
        return this.style.zOrder;
    }

    public final void setDimension(int width, int height) {
        if (this.style == null) {
            this.style = new Style(this);
        }
        this.style.dimension = new Point2(width, height);
    }

    public final Point2 getDimension() {
        if (this.style == null) {
            return null;
        }
        return this.style.dimension;
    }

    public final void setPattern(PDFFunction pattern) {
        if (this.style == null) {
            this.style = new Style(this);
        }
        this.style.pattern = pattern;
    }

    public final Vector getChildren() {
        if (this.style == null) {
            return null;
        }
        return this.style.children;
    }

    public final ImageElement getFirstImage() {
        // Looks only at the first child.
        if (this.style != null && this.style.children != null)
            return (this.style.children.elementAt(0) instanceof ImageElement) ? (ImageElement) this.style.children.elementAt(0) : null;
        return null;
    }

    public final boolean hasFlag(char flagBit) {
        return this.style != null && (this.style.flags & flagBit) != 0;
    }

    public final void setClipPaths(Path[] clipPaths) {
        this.clipPaths = clipPaths;
    }

    public final Path[] getClipPaths() {
        return this.clipPaths;
    }
}
