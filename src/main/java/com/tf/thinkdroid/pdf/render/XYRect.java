/*
 * Integer rectangle stored as corner plus size, with edge tests that include the right and bottom
 * edges, in-place clipping and bounding-box merging, and conversion to the Android Rect and RectF
 * types.
 */
package com.tf.thinkdroid.pdf.render;

import android.graphics.Rect;
import android.graphics.RectF;

public final class XYRect {
    public int x;
    public int y;
    public int width;
    public int height;

    public XYRect() {
    }

    public XYRect(int x, int y, int width, int height) {
        this.x = x; this.y = y; this.width = width; this.height = height;
    }

    public XYRect(final XYRect r) {
	x = r.x;
	y = r.y;
	width = r.width;
	height = r.height;
    }

    /**
     * Edges that only touch count as intersecting, since every test uses <= or >=.
     */
    public static boolean intersects(final XYRect me, final XYRect other) {
	return ((other.x <= me.x + me.width) &&
		(other.y <= me.y + me.height) &&
		(other.x + other.width >= me.x) &&
		(other.y + other.height >= me.y));
    }

    public final Rect toRect() {
	Rect android_rect = new Rect();
	android_rect.left = x;
	android_rect.top = y;
	android_rect.right = x + width;
	android_rect.bottom = y + height;
	return android_rect;
    }

    public final void set(int _x, int _y, int _w, int _h) {
	x = _x;
	y = _y;
	width = _w;
	height = _h;
    }

    public final boolean contains(int _x, int _y) {
	// Both edges are inclusive, so a point at x+width is inside.
	return (_x >= x) && (_x <= x + width) && (_y >= y) && (_y <= y + height);
    }

    public final boolean containsRect(XYRect r) {
	return (r.x >= x) && (r.y >= y) && (r.x + r.width <= x + width) && (r.y + r.height <= y + height);
    }

    public final RectF toRectF() {
	RectF android_rect = new RectF();
	android_rect.left = x;
	android_rect.top = y;
	android_rect.right = x + width;
	android_rect.bottom = y + height;
	return android_rect;
    }

    public final void offset(int dx, int dy) {
	x += dx;
	y += dy;
    }

    /**
     * Moves the left and top edges in to r's when r starts later, capped at the current far edge,
     * then pulls the right and bottom edges back to r's, never below zero size. Example:
     * (0,0,10,10) with (5,5,10,10) becomes (5,5,5,5).
     */
    public final void intersect(final XYRect r) {
        if (r.x >= this.x) {
            int curRight  = this.x + this.width;
            this.x = Math.min(r.x, this.x + this.width); 
            this.width = curRight - this.x;
        }
        if (r.y >= this.y) {
            int curBottom = this.y + this.height;
            this.y = Math.min(r.y, this.y + this.height); 
            this.height = curBottom - this.y;
        }
        
        if ((r.x + r.width) <= (this.x + this.width)) {
            this.width = Math.max(0, ((r.x + r.width) - this.x));
        }
        
        if ((r.y + r.height) <= (this.y + this.height)) {
            this.height = Math.max(0, ((r.y + r.height) - this.y));
        }
    }

    /**
     * Smallest rectangle holding both: (0,0,5,5) with (3,3,5,5) gives (0,0,8,8).
     */
    public final void union(final XYRect r) {
        int newLeft = Math.min(this.x, r.x);
        int newTop = Math.min(this.y, r.y);
        int newRight = Math.max(this.x + this.width, r.x + r.width);
        int newBottom = Math.max(this.y + this.height, r.y + r.height);

        this.x = newLeft;
        this.y = newTop;
        this.width = newRight - newLeft;
        this.height = newBottom - newTop;
    }

    @Override
    public final String toString() {
	return "XYRect("+ x + ", " + y + ", " + width + ", " + height + ")";
    }
}
