/*
 * Integer bounding rectangle that union grows to include each pen point; the centers use integer
 * division, which truncates, so left -3 and right 0 give -1.
 */
package com.jaldevex.pen.core;

/*
 * Bounding rectangle of pen points.
 * */
class PenBound extends GestureInfo {
    
    final void union(int pen_x, int pen_y) {
        if (this.left > pen_x)
            this.left = pen_x;
        if (this.right < pen_x)
            this.right = pen_x;
        if (this.top > pen_y)
            this.top = pen_y;
        if (this.bottom < pen_y)
            this.bottom = pen_y;
    }

    /**
     * Collapses the box to zero size at the origin, so a later union still keeps the origin
     * inside.
     */
    @Override
    public void setEmpty() {
        this.bottom = 0;
        this.right = 0;
        this.top = 0;
        this.left = 0;
    }

    @Override
    public int exactCenterX() {
        return (this.left + this.right) / 2;
    }

    @Override
    public int exactCenterY() {
        return (this.top + this.bottom) / 2;
    }

}
