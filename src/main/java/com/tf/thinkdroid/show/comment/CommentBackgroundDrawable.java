/*
 * Draws a comment's background as a rounded rectangle filled with fillColor and outlined with
 * strokeColor. setBounds rebuilds the cached path and draw only paints it, so nothing appears
 * until bounds are set. The paint's color, style and stroke width are saved before each draw and
 * restored after it.
 */
package com.tf.thinkdroid.show.comment;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.tf.thinkdroid.show.common.R;

final class CommentBackgroundDrawable extends Drawable {

    /**
     * Both dimensions are read from CommentDimens.resources in the constructor, so that field must
     * be assigned before any instance is created.
     */
    private final float borderWidth;
    private final float cornerRadius;

    private Path path;
    private Paint paint;

    int strokeColor;
    int fillColor;

    public CommentBackgroundDrawable() {
        super();

        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        borderWidth = CommentDimens.resources
                .getDimension(R.dimen.show_comment_content_bg_border_width);
        cornerRadius = CommentDimens.resources
                .getDimension(R.dimen.show_comment_content_bg_corner_radius);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(Canvas canvas) {
        Path p = path;
        Paint clr = paint;

        final int oldColor = clr.getColor();
        final Style oldStyle = clr.getStyle();
        final float oldWidth = clr.getStrokeWidth();

        clr.setColor(fillColor);
        clr.setStyle(Style.FILL);
        canvas.drawPath(p, clr);
        
        clr.setColor(strokeColor);
        clr.setStyle(Style.STROKE);
        clr.setStrokeWidth(borderWidth);
        canvas.drawPath(p, clr);

        clr.setColor(oldColor);
        clr.setStyle(oldStyle);
        clr.setStrokeWidth(oldWidth);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);

        Path p = path;
        p.reset();
        // The rectangle is inset by half the border width on every side so the stroke, which is
        // centred on the path, stays inside the bounds. For a 2px border on bounds 0,0,100,50 the
        // path runs along 1,1,99,49.
        RectF r = new RectF(copyBounds());
        r.left += borderWidth / 2;
        r.right -= borderWidth / 2;
        r.top += borderWidth / 2;
        r.bottom -= borderWidth / 2;
        p.addRoundRect(r, cornerRadius, cornerRadius, Path.Direction.CCW);
    }
}
