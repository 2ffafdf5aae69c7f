/*
 * Re-anchors the owner's option popup to the option button, keeping the popup's current width and
 * height.
 */
package com.tf.thinkdroid.common.widget;

final class FinderView$1 implements Runnable {
	final FinderView owner;

	FinderView$1(FinderView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
	    owner.popupWindow.update(owner.optionButton, -1, -1);
	}
}
