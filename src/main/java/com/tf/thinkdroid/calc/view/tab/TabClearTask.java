/*
 * Runnable that takes the pending tab item out of its compact form, drops the reference to it and
 * invalidates the view so it redraws.
 */
package com.tf.thinkdroid.calc.view.tab;

public final class TabClearTask implements Runnable {
	private TabItem pendingItem;
	private final TabWidget view;
	final TabWidget tabWidget;
	
	TabClearTask(TabWidget lhs, TabWidget rhs) {
		tabWidget = lhs;
		view = rhs;
	}
	
	@Override
	public final void run() {
		pendingItem.compact = false;
		pendingItem = null;
		view.invalidate();
	}
}
