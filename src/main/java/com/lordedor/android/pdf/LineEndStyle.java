/*
 * Lists line-end decorations. Each has an integer type code, two float factors cp and tp, and an
 * outline path built in the constructor from that code. findByType turns a stored code back into a
 * constant and falls back to NONE. Apart from the diamond, which is centred on the origin, the
 * outlines lie at or left of x = 0.
 */
package com.lordedor.android.pdf;

import java.awt.geom.Ellipse2D;

enum LineEndStyle
{
    NONE(0, 0.0f, 0.0f),
    TRIANGLE(1, 0.9f, 1.0f),
    STEALTH(2, 0.5f, 0.5f),
    DIAMOND(3, 0.0f, 0.5f),
    OVAL(4, 0.0f, 0.5f),
    ARROW(5, 0.5f, 0.1f);

    final int type;
    final float cp;
    final float tp;
    final java.awt.geom.GeneralPath path;

    /**
     * Scans the constants in order and returns NONE for a code that matches none of them, such as
     * 9, instead of null.
     */
    static LineEndStyle findByType(int type)
    {
        for (LineEndStyle adjustment : values())
        {
            if (adjustment.type == type)
            {
                return adjustment;
            }
        }
        return NONE;
    }

    LineEndStyle(int type, float cp, float tp) 
    {
        this.type = type;
        this.cp = cp;
        this.tp = tp;

        // Codes 0 and any unmatched code leave path null, so code that draws NONE has to check for
        // null.
        switch (type)
        {
            case 5:
                // open path, not closed
                path = new java.awt.geom.GeneralPath();
                // Traces an open chevron whose apex sits at (-0.35, 0), set back from the origin,
                // and is never closed.
                path.moveTo(-1.35f, -0.65f);
                path.lineTo(-0.35f, 0.0f);
                path.lineTo(-1.35f, 0.65f);
                break;
            case 4:
                path = new java.awt.geom.GeneralPath();
                // The ellipse starts at (-0.5, -0.5) with a width and height of 0.5, so it spans
                // -0.5 to 0 on both axes and is centred at (-0.25, -0.25).
                path.append(new Ellipse2D.Float(-0.5f, -0.5f, 0.5f, 0.5f), false);
                break;
            case 3:
                path = new java.awt.geom.GeneralPath();
                path.moveTo(0.5f, 0.0f);
                path.lineTo(0.0f, 0.5f);
                path.lineTo(-0.5f, 0.0f);
                path.lineTo(0.0f, -0.5f);
                path.closePath();
                break;
            case 2:
                path = new java.awt.geom.GeneralPath();
                // Traces a notched arrowhead: the tip is at the origin and the back edge is pulled
                // in to x = -0.5 between the two outer corners at x = -1.
                path.moveTo(0.0f, 0.0f);
                path.lineTo(-1.0f, 0.5f);
                path.lineTo(-0.5f, 0.0f);
                path.lineTo(-1.0f, -0.5f);
                path.closePath();
                break;
            case 1:
                path = new java.awt.geom.GeneralPath();
                path.moveTo(0.0f, 0.0f);
                path.lineTo(-1.0f, 0.5f);
                path.lineTo(-1.0f, -0.5f);
                path.closePath();
                break;
            default:
                path = null;
                break;
        }
    }
}
