/*
 * Click listener given to each popup option checkbox; its handler has no effect on the checkbox.
 */
package com.tf.thinkdroid.common.widget;

import android.view.View;

final class FinderView$2 implements View.OnClickListener {
	final FinderView owner;

	FinderView$2(FinderView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// intentionally does nothing
	}
}
