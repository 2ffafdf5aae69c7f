/*
 * Left-to-right strategy for RTLSupportLinearLayout. Each call forwards its arguments unchanged to
 * the owner's super-calling helpers, so the layout behaves like a plain LinearLayout.
 */
package com.tf.thinkdroid.layout.rtl;

import android.view.View;
import android.view.ViewGroup;

final class LinearPassThrough implements LinearLayoutStrategy {

	final RTLSupportLinearLayout owner;

	LinearPassThrough(RTLSupportLinearLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void addChild(View view, int index, ViewGroup.LayoutParams params) {
		// Goes through superAddView rather than owner.addView, because the owner's addView routes
		// back into this strategy and would recurse.
		owner.superAddView(view, index, params);
	}

	@Override
	public final void applyPadding(int left,  int top, int right, int bottom) {
		owner.superSetPadding(left, top, right, bottom);
	}

	@Override
	public final void applyGravity(int gravity) {
		owner.superSetGravity(gravity);
	}
}
