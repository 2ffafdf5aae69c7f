/*
 * Right-to-left strategy that rewrites a child's RelativeLayout rules and margins before adding it
 * through the owner's superAddView. Parent-left and parent-right anchors are exchanged, left-of
 * and right-of sibling anchors are swapped, and left and right margins trade places.
 */
package com.tf.thinkdroid.layout.rtl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class RelativeRtlMirror implements RelativeLayoutStrategy {

	final RTLSupportRelativeLayout owner;

	RelativeRtlMirror(RTLSupportRelativeLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void addChild(View view, int index, ViewGroup.LayoutParams params) {
		if (params == null) {
			// Null params are replaced by the owner's defaults so that the mirroring below still
			// applies to them.
			params = owner.createDefaultLayoutParams();
		}
		if (params instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams rParms = (RelativeLayout.LayoutParams)params;
			// The edits below are written into this array and never stored back, so they take
			// effect only because it is the params' own rule array.
			int rules[] = rParms.getRules();
			// move a parent-left anchor to parent-right and vice versa, unless both are set
			if (rules[RelativeLayout.ALIGN_PARENT_LEFT] != 0) {
				if (rules[RelativeLayout.ALIGN_PARENT_RIGHT] == 0) { // only set if we don't already have one set
					rules[RelativeLayout.ALIGN_PARENT_LEFT] = 0;
					rules[RelativeLayout.ALIGN_PARENT_RIGHT] = RelativeLayout.TRUE;
				}
			} else if (rules[RelativeLayout.ALIGN_PARENT_RIGHT] != 0) {
				if (rules[RelativeLayout.ALIGN_PARENT_LEFT] == 0) { // ditto
					rules[RelativeLayout.ALIGN_PARENT_RIGHT] = 0;
					rules[RelativeLayout.ALIGN_PARENT_LEFT] = RelativeLayout.TRUE;
				}
			}
			// swap the left-of and right-of anchors
			if (rules[RelativeLayout.LEFT_OF] != 0) {
				// The swap exchanges both entries: LEFT_OF=A with RIGHT_OF=B becomes LEFT_OF=B
				// with RIGHT_OF=A. The else branch does the same when only RIGHT_OF is set.
				int temp = rules[RelativeLayout.RIGHT_OF];
				rules[RelativeLayout.RIGHT_OF] = rules[RelativeLayout.LEFT_OF];
				rules[RelativeLayout.LEFT_OF] = temp;
			} else if (rules[RelativeLayout.RIGHT_OF] != 0) {
				int temp = rules[RelativeLayout.LEFT_OF];
				rules[RelativeLayout.LEFT_OF] = rules[RelativeLayout.RIGHT_OF];
				rules[RelativeLayout.RIGHT_OF] = temp;
			}
			
			// For RelativeLayout params the margins are swapped every time, even when no rule
			// moved.
			int tmp = rParms.leftMargin;
			rParms.leftMargin = rParms.rightMargin;
			rParms.rightMargin = tmp;
		}
		// Params of any other type reach the superclass untouched.
		owner.superAddView(view, index, params);
	}
}
