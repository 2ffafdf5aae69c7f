/*
 * Keeps the message, duration, gravity and x/y offsets in final fields. The runnable can then be
 * posted to another thread and pass them unchanged to showToastWithOffset when it runs.
 */
package com.tf.thinkdroid.pdf.app;

/** Shows a placed toast on the UI thread (RenderScreen.showToastMessage posts it there). */
final class ShowToastOffsetRunnable implements Runnable {
	private final RenderScreen screen;
	private final String msg;
	private final int duration;
	private final int gravity;
	private final int offsetX;
	private final int offsetY;

	ShowToastOffsetRunnable(RenderScreen screen, String msg, int duration, int gravity, int offsetX, int offsetY) {
		this.screen = screen;
		this.msg = msg;
		this.duration = duration;
		this.gravity = gravity;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	@Override
	public void run() {
		screen.showToastWithOffset(msg, duration, gravity, offsetX, offsetY);
	}
}
