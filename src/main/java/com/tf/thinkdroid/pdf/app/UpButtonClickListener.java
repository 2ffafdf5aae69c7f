/*
 * Calls scrollScreenful(false, false) on the screen's view on every click. The handler keeps no
 * state and checks no page bounds itself.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.View;

/** RenderScreen's up arrow button: shows the previous screen. */
final class UpButtonClickListener implements View.OnClickListener {
	private final RenderScreen screen;

	UpButtonClickListener(RenderScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.renderView.scrollScreenful(false, false);
	}
}
