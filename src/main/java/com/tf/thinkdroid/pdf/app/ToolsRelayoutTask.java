/*
 * Calls requestLayout on the screen's annotTools view when it exists; a null annotTools makes the
 * task do nothing.
 */
package com.tf.thinkdroid.pdf.app;

/** Lays the annotation tool bar out again after a configuration change. */
final class ToolsRelayoutTask implements Runnable {
	private final RenderScreen screen;

	ToolsRelayoutTask(RenderScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		if (screen.annotTools != null) {
			screen.annotTools.requestLayout();
		}
	}
}
