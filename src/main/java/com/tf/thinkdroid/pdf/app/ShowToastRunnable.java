/*
 * Holds one message and passes it to showToastMessage when run; all the work happens in that
 * method.
 */
package com.tf.thinkdroid.pdf.app;

/** Shows a toast message on the UI thread (RenderScreen.showToastMessage posts it there). */
final class ShowToastRunnable implements Runnable {
	private final RenderScreen screen;
	private final String msg;

	ShowToastRunnable(RenderScreen screen, String msg) {
		this.screen = screen;
		this.msg = msg;
	}

	@Override
	public void run() {
		screen.showToastMessage(msg);
	}
}
