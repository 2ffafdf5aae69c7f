/*
 * ImageView that mirrors its images in right-to-left contexts, whether they are set by resource id
 * or by bitmap; in other contexts they go to ImageView unchanged.
 */
package com.tf.thinkdroid.layout.rtl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tf.thinkdroid.common.util.LayoutDirectionUtil;

/** A mirror of ImageView that auto-flips images according to the RTL settings. */
public class RTLSupportImageView extends ImageView {
	public RTLSupportImageView(Context context) {
		super(context);
	}
	public RTLSupportImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public RTLSupportImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageResource(int inResId) {
		if (LayoutDirectionUtil.isRtl(getContext())) {
			// The resource is loaded already mirrored and then handed to the superclass bitmap
			// setter, which bypasses the override below and so avoids flipping it back.
			super.setImageBitmap(LayoutDirectionUtil.loadMirroredBitmap(getResources(), inResId));
		} else {
			super.setImageResource(inResId);
		}
	}

	@Override
	public void setImageBitmap(Bitmap inBitmap) {
		// The direction is checked on every call, so the result follows the context at the time
		// the image is set.
		Bitmap bitmapToUse = LayoutDirectionUtil.isRtl(getContext()) ? LayoutDirectionUtil.mirrorBitmap(inBitmap) : inBitmap;
		super.setImageBitmap(bitmapToUse);
	}
}
