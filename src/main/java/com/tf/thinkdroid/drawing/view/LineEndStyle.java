/*
 * Enumerates line-end decorations, each with a type code, two float values and a small outline
 * Path built once per constant. fromType maps a stored code to its constant, and stylePaint
 * derives the Paint for drawing that outline from a given Paint.
 */
package com.tf.thinkdroid.drawing.view;

import android.graphics.Paint;
import android.graphics.Path;

enum LineEndStyle {

    /** No line ending. */
    NONE(0, 0F, 0F),
    /** Triangular line ending. */
    TRIANGLE(1, 0.9F, 1F),
    /** Stealth shaped line ending. */
    STEALTH(2, 0.5F, 0.5F),
    /** Diamond shaped line ending. */
    DIAMOND(3, 0F, 0.5F),
    /** Oval line ending. */
    OVAL(4, 0F, 0.5F),
    /** Arrow shaped line ending. */
    ARROW(5, 0.5F, 0.1F);

    final int type;
    final float cp;
    final float tp;
    final Path path;

    LineEndStyle(final int type, final float controlPoint, final float tipPoint) {
        this.type = type;
        this.cp = controlPoint;
        this.tp = tipPoint;

        // Triangle and stealth put the tip at the origin, with the base at x = -1 and y from -0.5
        // to 0.5. The diamond and the circle are centred on the origin with half-size 0.5, and
        // NONE gets a null path.
        final Path n;
        switch (type) {
            case 1:
                n = new Path();
                n.moveTo(0.0F, 0.0F);
                n.lineTo(-1F, 0.5F);
                n.lineTo(-1F, -0.5F);
                n.close();
                break;
            case 2:
                n = new Path();
                n.moveTo(0.0F, 0.0F);
                n.lineTo(-1F, 0.5F);
                n.lineTo(-0.5F, 0.0F);
                n.lineTo(-1F, -0.5F);
                n.close();
                break;
            case 3:
                n = new Path();
                n.moveTo(0.5F, 0.0F);
                n.lineTo(0.0F, 0.5F);
                n.lineTo(-0.5F, 0.0F);
                n.lineTo(0.0F, -0.5F);
                n.close();
                break;
            case 4:
                n = new Path();
                n.addCircle(0.0F, 0.0F, 0.5F, Path.Direction.CW);
                break;
            case 5:
                // An open polyline with its apex at (-0.35, 0); it shows only when stroked, which
                // stylePaint arranges.
                n = new Path();
                n.moveTo(-1.35F, -0.65F);
                n.lineTo(-0.35F, 0.0F);
                n.lineTo(-1.35F, 0.65F);
                break;
            default:
                n = null;
                break;
        }
        this.path = n;
    }

    /**
     * An unknown code falls back to NONE, never null.
     */
    static LineEndStyle fromType(final int type) {
        for (final LineEndStyle value: values()) {
            if (value.type == type) return value;
        }
        return NONE;
    }

    final Paint stylePaint(final Paint paint) {
        // Works on a copy, so the caller's Paint keeps its settings. The arrow is stroked with
        // round caps and no path effect, and every other style is filled.
        final Paint endPaint = new Paint(paint);
        if (ARROW.equals(this)) {
            endPaint.setStyle(Paint.Style.STROKE);
            endPaint.setStrokeCap(Paint.Cap.ROUND);
            endPaint.setStrokeJoin(Paint.Join.MITER);
            endPaint.setPathEffect(null);
        } else {
            endPaint.setStyle(Paint.Style.FILL);
        }
        return endPaint;
    }
}
