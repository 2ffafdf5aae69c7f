/*
 * Hides the toolbar when it receives a message whose what is 1; other messages are ignored.
 */
package com.tf.thinkdroid.pdf.app;

import android.os.Handler;
import android.os.Message;

final class ToolBarHandler extends Handler {
	final ToolBar toolBar;

	ToolBarHandler(ToolBar toolBar) {
		this.toolBar = toolBar;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			toolBar.show(false);
			break;
		}
	}

}
