package com.tf.thinkdroid.write.ni.viewer;

/**
 * Starts a find. It records whether the view was drawing a find area, turns that drawing off, then
 * tells the event handler the find began with the restart value.
 */
class AbstractWriteActivity$19 implements Runnable {
	AbstractWriteActivity$19(AbstractWriteActivity activity, int restart) {
		this.outer = activity;
		this.restart = restart;
	}

	public void run() {
		this.outer.mIsDrawFindArea = this.outer.writeView.isDrawFineArea();
		this.outer.writeView.setDrawFindArea(false);
		this.outer.eventHandler.onFindStarted(this.restart);
	}

	final AbstractWriteActivity outer;
	final int restart;
}
