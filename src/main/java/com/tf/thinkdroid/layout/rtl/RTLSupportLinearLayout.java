/*
 * LinearLayout that routes child insertion, padding and gravity through a LinearLayoutStrategy
 * chosen from the context's layout direction: LinearRtlMirror for right-to-left and
 * LinearPassThrough otherwise. The strategy calls back into superAddView, superSetPadding and
 * superSetGravity to reach LinearLayout's own behaviour. Once a strategy is set it is kept, and
 * every overridden method uses it.
 */
package com.tf.thinkdroid.layout.rtl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.util.LayoutDirectionUtil;

/**
 * A linear layout which flips its contents in RTL contexts by
 * delegating to a strategy. There are 2 variants of the strategy, pass-through
 * and mirror.
 */
public class RTLSupportLinearLayout extends LinearLayout {

	/**
	 * The "= null" initialiser runs after the superclass constructor returns, which discards any
	 * strategy created by overrides called during it. For that reason each constructor calls
	 * initStrategy again afterwards.
	 */
	private LinearLayoutStrategy strategy = null;

	public RTLSupportLinearLayout(Context context) {
		super(context);
		initStrategy(context);
	}

	public RTLSupportLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RTLSupportLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initStrategy(context);
	}

	/**
	 * Creates the strategy only when it is absent, so the calls at the top of every override cost
	 * just a null check once it exists.
	 */
	private void initStrategy(Context context) {
		if (strategy == null) {
			if (LayoutDirectionUtil.isRtl(context)) {
				strategy = new LinearRtlMirror(this);
			} else {
				strategy = new LinearPassThrough(this);
			}
		}
	}
	
	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		initStrategy(getContext());
		// An index of -1 means append; the mirror strategy turns it into the front position when
		// the layout is horizontal.
		strategy.addChild(child, -1, params);
	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		initStrategy(getContext());
		strategy.addChild(child, index, params);
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		initStrategy(getContext());
		strategy.applyPadding(left,  top, right, bottom);
	}

	@Override
	public void setGravity(int gravity) {
		initStrategy(getContext());
		strategy.applyGravity(gravity);
	}

	// wrapping implementation methods

	void superSetGravity(int gravity) {
		// These package-private helpers let strategies reach LinearLayout's implementations.
		// Calling the public overrides instead would loop back into the strategy.
		super.setGravity(gravity);
	}

	void superSetPadding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);
	}

	void superAddView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
	}
}
