/*
 * Left-to-right strategy that hands each child, index and params unchanged to the owner's
 * superAddView, leaving RelativeLayout's behaviour as it is.
 */
package com.tf.thinkdroid.layout.rtl;

import android.view.View;
import android.view.ViewGroup;

final class RelativePassThrough implements RelativeLayoutStrategy {
	
	final RTLSupportRelativeLayout owner;
	
	RelativePassThrough(RTLSupportRelativeLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void addChild(View view, int index, ViewGroup.LayoutParams params) {
		owner.superAddView(view, index, params);
	}
}
