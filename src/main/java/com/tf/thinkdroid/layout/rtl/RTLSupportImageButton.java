/*
 * ImageButton that shows its images mirrored when LayoutDirectionUtil reports a right-to-left
 * context, both for resource ids and for bitmaps. Otherwise images pass to ImageButton unchanged.
 */
package com.tf.thinkdroid.layout.rtl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.tf.thinkdroid.common.util.LayoutDirectionUtil;

public class RTLSupportImageButton extends ImageButton {
	public RTLSupportImageButton(Context context) {
		super(context);
	}
	public RTLSupportImageButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public RTLSupportImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageResource(int resId) {
		if (LayoutDirectionUtil.isRtl(getContext())) {
			// The mirrored bitmap is set through the superclass's setImageBitmap rather than this
			// class's override, so it is not mirrored a second time.
			super.setImageBitmap(LayoutDirectionUtil.loadMirroredBitmap(getResources(), resId));
		} else {
			super.setImageResource(resId);
		}
	}

	@Override
	public void setImageBitmap(Bitmap inBitmap) {
		Bitmap bitmapToUse = LayoutDirectionUtil.isRtl(getContext()) ? LayoutDirectionUtil.mirrorBitmap(inBitmap) : inBitmap;
		super.setImageBitmap(bitmapToUse);
	}
}
