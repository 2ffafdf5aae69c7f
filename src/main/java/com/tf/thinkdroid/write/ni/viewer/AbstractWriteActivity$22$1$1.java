package com.tf.thinkdroid.write.ni.viewer;

/**
 * Scroll job that runs once the keyboard result arrives. It stops scrolling, moves the document to
 * its dot or mark, redraws, then runs the optional postJob from $22.
 */
class AbstractWriteActivity$22$1$1 implements Runnable {
	AbstractWriteActivity$22$1$1(AbstractWriteActivity$22$1 parent) {
		this.parent = parent;
	}

	public void run() {
		this.parent.parent.view.stopScroll();
		this.parent.parent.outer.writeInterface.moveToDotOrMark(this.parent.parent.outer.getDocId(), true);
		this.parent.parent.view.postInvalidate();
		if (this.parent.parent.postJob != null) {
			this.parent.parent.postJob.run();
		}

	}

	final AbstractWriteActivity$22$1 parent;
}
