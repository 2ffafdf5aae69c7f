/*
 * RelativeLayout whose child insertions go through a RelativeLayoutStrategy chosen from the
 * context's layout direction in each constructor. RelativeRtlMirror flips the left and right
 * anchors and margins, while RelativePassThrough forwards everything unchanged. The strategy
 * reaches RelativeLayout through superAddView and gets default params through
 * createDefaultLayoutParams.
 */
package com.tf.thinkdroid.layout.rtl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tf.thinkdroid.common.util.LayoutDirectionUtil;

public class RTLSupportRelativeLayout extends RelativeLayout {

	private RelativeLayoutStrategy strategy = null;

	public RTLSupportRelativeLayout(Context context) {
		super(context);
		if (LayoutDirectionUtil.isRtl(context)) {
			strategy = new RelativeRtlMirror(this);
		} else {
			strategy = new RelativePassThrough(this);
		}
	}
	
	public RTLSupportRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RTLSupportRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (LayoutDirectionUtil.isRtl(context)) {
			strategy = new RelativeRtlMirror(this);
		} else {
			strategy = new RelativePassThrough(this);
		}
	}
	
	// wrapping implementation methods

	void superAddView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
	}

	/**
	 * Exposes the protected generateDefaultLayoutParams so that the mirror strategy can supply
	 * params when none are given.
	 */
	ViewGroup.LayoutParams createDefaultLayoutParams() {
		return generateDefaultLayoutParams();
	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// The strategy chosen at construction handles every insertion through this overload; a
		// later change of direction does not switch it.
		strategy.addChild(child, index, params);
	}
}
