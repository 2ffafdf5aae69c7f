/*
 * Runnable that opens the options menu of the owning input handler's activity.
 */
package com.tf.thinkdroid.show;

final class OpenOptionsMenuTask implements Runnable {

	final ShowInputHandler2 outer;
	
	OpenOptionsMenuTask(ShowInputHandler2 outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {
		outer.activity.openOptionsMenu();
	}
}
