package com.tf.thinkdroid.write.ni.viewer;

/**
 * Replace counterpart of the find-finished runnable. It does not move to a range, highlights only
 * when total > 0, and reports order and total.
 */
class AbstractWriteActivity$21 implements Runnable {
	AbstractWriteActivity$21(AbstractWriteActivity activity, int total, int order) {
		this.outer = activity;
		this.total = total;
		this.order = order;
	}

	public void run() {
		if (this.outer.writeView != null) {
			this.outer.writeView.setDrawFindArea(this.total > 0);
			this.outer.eventHandler.onReplaceFinished(this.order, this.total);
		}

	}

	final AbstractWriteActivity outer;
	final int total;
	final int order;
}
