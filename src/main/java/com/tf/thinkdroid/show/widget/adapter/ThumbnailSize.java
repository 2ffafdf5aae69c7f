package com.tf.thinkdroid.show.widget.adapter;

import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.doc.DocumentHolder;

import java.awt.Dimension;

public final class ThumbnailSize {

	/**
	 * width
	 */
	protected int width;
	/**
	 * height
	 */
	protected int height;
	/**
	 * scale
	 */
	protected final float scale;

	/**
	 * 생성자
	 * @param activity ShowActivity
	 */
	public ThumbnailSize(ShowActivity activity) {
		// Tablets get 70% thumbnails and phones 50%. With no open document, width and height stay
		// 0 while the scale is still set.
		scale = activity.isTablet() ? .7f : 0.5f;
		DocumentHolder doc = activity.getShowState().getDocument().holder;
		if (doc != null) {
			Dimension maxSize = doc.getScaledPageSize(scale);
			width = (int) maxSize.getWidth();
			height = (int) maxSize.getHeight();
		}
	}

	/**
	 * height 리턴
	 * @return int
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * width 리턴
	 * @return int
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * scale 리턴
	 * @return float
	 */
	public float getScale() {
		return scale;
	}
}
