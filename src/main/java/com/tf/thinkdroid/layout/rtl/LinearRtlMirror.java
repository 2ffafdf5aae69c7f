/*
 * Right-to-left strategy for RTLSupportLinearLayout that mirrors horizontal placement before
 * handing values to the owner's super-calling helpers. Children of a horizontal layout are
 * inserted in reverse order, left and right margins and paddings trade places, and left or right
 * gravity is flipped.
 */
package com.tf.thinkdroid.layout.rtl;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

final class LinearRtlMirror implements LinearLayoutStrategy {
	
	final RTLSupportLinearLayout owner;
	
	LinearRtlMirror(RTLSupportLinearLayout owner) {
		this.owner = owner;
	}
	
	@Override
	public final void addChild(View view, int index, ViewGroup.LayoutParams params) {
		int i = index;
		if (owner.getOrientation() == LinearLayout.HORIZONTAL) {
			// In a horizontal layout an index of -1 (append) becomes 0, so each new child goes to
			// the front and the visual order is reversed. An explicit index counts from the end:
			// index 1 with 3 existing children becomes 3 - 1 = 2.
			i = ((i == -1) ? 0 : (owner.getChildCount() - i));
		}
		if (params instanceof LinearLayout.LayoutParams) {
			// The margins are swapped in place, which mutates the caller's params object; params
			// of other types keep their margins.
			int old = ((LinearLayout.LayoutParams) params).leftMargin;
			((LinearLayout.LayoutParams) params).leftMargin = ((LinearLayout.LayoutParams) params).rightMargin;
			((LinearLayout.LayoutParams) params).rightMargin = old;
		}
		view.setLayoutParams(params);
		owner.superAddView(view, i, params);
	}
	
	@Override
	public final void applyPadding(int left,  int top, int right, int bottom) {
		// Left and right padding trade places, while top and bottom pass through unchanged.
		owner.superSetPadding(right, top, left, bottom);
	}
	
	@Override
	public final void applyGravity(int gravity) {
		int val = gravity;
		// if left align, replace with right align
		if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
			val &= ~Gravity.LEFT;
			val |= Gravity.RIGHT;
		}
		// if right align, replace with left align
		else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
			val &= ~Gravity.RIGHT;
			val |= Gravity.LEFT;
		}
		// if no horizontal align is set, add right align
		else if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
			val |= Gravity.RIGHT;
		}
		// A centered horizontal gravity matches none of the branches above and passes through
		// unchanged.
		owner.superSetGravity(val);
	}
}
