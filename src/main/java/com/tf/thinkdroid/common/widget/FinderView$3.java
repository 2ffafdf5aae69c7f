/*
 * Forwards a popup checkbox's checked change to the owner's options listener. The option is
 * identified by the id that addOption gave the checkbox, and nothing is forwarded while no
 * listener is set.
 */
package com.tf.thinkdroid.common.widget;

import android.widget.CompoundButton;

final class FinderView$3 implements CompoundButton.OnCheckedChangeListener {
	final FinderView owner;

	FinderView$3(FinderView owner) {
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		
		if (owner.optionsListener != null) {
			owner.optionsListener.onChangeChecked(id, isChecked);
		}
	}
}
