/*
 * Computes the screen bounds of a comment's button from its anchor, the zoom and its label text,
 * and keeps one shared paint for measuring that label.
 */
package com.tf.thinkdroid.show.comment;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.show.doc.ShowComment;
import com.tf.thinkdroid.show.ShowUtils;

import java.awt.Point;

public final class CommentLayoutUtils {

	private static Paint textPaint;
	
	/**
	 * Computes the position of a ShowComment.
	 *
	 * @param comment
	 * @param reusableRect
	 *
	 * @return Position bounds of the given comment
	 */
	public static RectF computeCommentRect(final ShowComment comment,
										   RectF reusableRect, float scale) {
		// calculate the position manually
		Point p = comment.anchor;

		// A missing anchor places the button at the origin.
		if (p == null) {
			p = new Point();
		}

		String text = comment.getButtonText();

		Paint textPaint = getTextPaint();

		Rect bounds = new Rect();
		textPaint.getTextBounds(text, 0, text.length(), bounds);

		float width = textPaint.measureText(text);
		float padding = CommentDimens.getButtonPadding();

		// The anchor is scaled by the zoom and then to device units; e.g. anchor (100, 50) at zoom
		// 0.5 becomes (50, 25) before device scaling. The width is the label width plus padding on
		// both sides, and the height is the label's bounds height plus padding on both sides.
		float left = ShowUtils.scaleToDevice((float) ((double) p.x * scale));
		float top = ShowUtils.scaleToDevice((float) ((double) p.y * scale));
		float right = width + left + padding*2;
		float bottom = padding*2 + (bounds.height() + top);

		// A passed rect is overwritten and returned; null makes a new one.
		if (reusableRect == null) {
			reusableRect = new RectF();
		}

		reusableRect.set(left, top, right, bottom);

		return reusableRect;
	}

	/**
	 * Created once and shared by all callers; the text size is read only at creation.
	 */
	static Paint getTextPaint() {
		if (textPaint == null) {
			textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setTextSize(CommentDimens.getButtonTextSize());
		}

		return textPaint;
	}
}
