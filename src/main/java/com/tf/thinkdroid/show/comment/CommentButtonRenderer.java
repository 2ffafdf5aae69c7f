/*
 * Paints a comment button: a box with round top-left, top-right and bottom-left corners and a cut
 * bottom-right corner. The box is filled with the author's background color, outlined in either
 * the selection style or the author's border style, and labelled with the comment's button text.
 * The Paint, Path and scratch RectF are created on the first call and reused by every later call.
 * Paint properties changed here are restored before returning, and the method always returns true.
 */
package com.tf.thinkdroid.show.comment;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.show.doc.ShowComment;
import com.tf.show.doc.ShowCommentStyle;
import com.tf.thinkdroid.show.common.R;

/**
 * The CommentButtonRenderer  
 * draws the comment button on canvas.
 */
public final class CommentButtonRenderer {

    /**
     * Every dimension and color is read once from CommentDimens.resources, which must be set
     * before construction.
     */
    private final float cornerRadius;
    private final float foldedCornerSize;
    private final float borderWidth;
    private final float selectionWidth;
    private final int selectionColor;
    private final float textSize;
    private final int textColor;

    private Paint paint;
    private Path path;
    private RectF bounds;

    public CommentButtonRenderer() {
        super();

        cornerRadius = CommentDimens.resources
                .getDimension(R.dimen.show_comment_btn_corner_radius);
        foldedCornerSize = CommentDimens.resources
                .getDimension(R.dimen.show_comment_btn_folded_corner_size);
        borderWidth = CommentDimens.resources.getDimension(R.dimen.show_comment_btn_border_width);
        selectionWidth = CommentDimens.resources
                .getDimension(R.dimen.show_comment_btn_selection_width);
        selectionColor = CommentDimens.resources.getColor(R.color.show_comment_btn_selection_color);
        textSize = CommentDimens.getButtonTextSize();
        textColor = CommentDimens.resources.getColor(R.color.show_comment_btn_text_color);
    }

    public final boolean drawComment(Canvas g2d, ShowComment comment, RectF bounds) {
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        Paint clr = paint;
        // store the original properties.
        final int oldColor = clr.getColor();
        final Style oldStyle = clr.getStyle();
        final float strokeWidth = clr.getStrokeWidth();
        final float oldTextSize = clr.getTextSize();

        // The fill and border colors come from the style picked by the comment's author id.
        ShowCommentStyle styles = ShowCommentStyle.byIndex(comment.authorId);

        if (path == null) {
            path = new Path();
        }
        path.reset();
        Path path = this.path;
        if (this.bounds == null) {
            this.bounds = new RectF();
        }
        RectF rbounds = this.bounds;

        float cornerRadius = this.cornerRadius;
        float foldedCornerSize = this.foldedCornerSize;

        float left = bounds.left;
        float top = bounds.top;
        float right = bounds.right;
        float bottom = bounds.bottom;

        // Each corner arc is drawn in a square of side cornerRadius, so the drawn curve has half
        // that radius. The arcs start at 180, 270 and 90 degrees, tracing the outline clockwise
        // from the top-left.
        rbounds.set(left, top, left + cornerRadius, top + cornerRadius);
        path.arcTo(rbounds, 180f, 90f);

        path.lineTo(right - cornerRadius, top);
        rbounds.set(right - cornerRadius, top, right, top + cornerRadius);
        path.arcTo(rbounds, 270f, 90f);

        // The diagonal from (right, bottom - foldedCornerSize) to (right - foldedCornerSize,
        // bottom) cuts off the folded corner instead of rounding it.
        path.lineTo(right, bottom - foldedCornerSize);
        path.lineTo(right - foldedCornerSize, bottom);
        path.lineTo(left + cornerRadius, bottom);
        rbounds.set(left, bottom - cornerRadius, cornerRadius + left, bottom);
        path.arcTo(rbounds, 90f, 90f);
        path.close();

        // draw the round rect.
        clr.setStyle(Style.FILL);
        clr.setColor(styles.backgroundColor);
        g2d.drawPath(path, clr);

        // draw the foldedCorner.
        path.moveTo(bounds.right - foldedCornerSize, bounds.bottom);
        path.lineTo(bounds.right - foldedCornerSize, bounds.bottom - foldedCornerSize);
        path.lineTo(bounds.right, bounds.bottom - foldedCornerSize);

        // draw the outline.
        if (comment.isSelected) {
            clr.setStyle(Style.STROKE);
            clr.setColor(selectionColor);
            clr.setStrokeWidth(selectionWidth);
        } else {
            clr.setStyle(Style.STROKE);
            clr.setColor(styles.borderColor);
            clr.setStrokeWidth(borderWidth);
        }
        g2d.drawPath(path, clr);

        // draw the comment-mark
        clr.setStyle(Style.FILL);
        clr.setColor(textColor);
        clr.setTextSize(textSize);
        String wid = comment.getButtonText();
        Paint textPaint = CommentLayoutUtils.getTextPaint();
        Rect buttonMarkBounds = new Rect();
        textPaint.getTextBounds(wid, 0, wid.length(), buttonMarkBounds);
        final float padding = CommentDimens.getButtonPadding();
        float x = bounds.left + padding;
        // getTextBounds measures from the baseline, so its top is the negative height above it,
        // and adding its absolute value puts the text's top at the padding. With padding 4 and a
        // top of -10, the baseline sits 14 below bounds.top.
        float y = bounds.top
                + padding
                + Math.abs(buttonMarkBounds.top);

        PointF wPos = new PointF();
        wPos.set(x, y);
        g2d.drawText(wid, wPos.x, wPos.y, clr);

        // set the properties as the original state.
        clr.setColor(oldColor);
        clr.setStyle(oldStyle);
        clr.setStrokeWidth(strokeWidth);
        clr.setTextSize(oldTextSize);
        return true;
    }
}
