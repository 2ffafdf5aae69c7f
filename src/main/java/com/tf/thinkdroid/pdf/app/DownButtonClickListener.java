/*
 * Each click scrolls RenderScreen's view forward by one screenful.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.View;

/** RenderScreen's down arrow button: shows the next screen. */
final class DownButtonClickListener implements View.OnClickListener {
	private final RenderScreen screen;

	DownButtonClickListener(RenderScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.renderView.scrollScreenful(true, false);
	}
}
