package com.tf.thinkdroid.write.ni.viewer;

/**
 * Runs when a find completes, if the view still exists. It moves to the found range, shows the
 * highlight only when total is above zero (0 hides it, 3 shows it), and reports order and total.
 */
class AbstractWriteActivity$20 implements Runnable {
	AbstractWriteActivity$20(AbstractWriteActivity activity, int total, int order) {
		this.outer = activity;
		this.total = total;
		this.order = order;
	}

	public void run() {
		if (this.outer.writeView != null) {
			this.outer.writeInterface.goToFindRange(this.outer.getDocId());
			this.outer.writeView.setDrawFindArea(this.total > 0);
			this.outer.eventHandler.onFindFinished(this.order, this.total);
		}

	}

	final AbstractWriteActivity outer;
	final int total;
	final int order;
}
