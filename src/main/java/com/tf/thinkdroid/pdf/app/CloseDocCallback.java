/*
 * Holds the new intent until the old document is closed, then passes it on with the flag set to
 * true.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Intent;

/**
 * Runs after RenderView.closeDocWithSave has closed the open document (once the user answered
 * the save question): goes on opening the document of the new intent.
 */
final class CloseDocCallback implements Runnable {
	private final RenderScreen screen;
	private final Intent intent;

	CloseDocCallback(RenderScreen screen, Intent intent) {
		this.screen = screen;
		this.intent = intent;
	}

	@Override
	public void run() {
		screen.onNewIntentContinued(intent, true);
	}
}
