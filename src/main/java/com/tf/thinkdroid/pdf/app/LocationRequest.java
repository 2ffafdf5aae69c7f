/*
 * A single mutable slot that each new request overwrites.
 */
package com.tf.thinkdroid.pdf.app;

/**
 * The pending location request of RenderView (RenderState.pageBlocker): set by gotoLocation and
 * the history, consumed by scrollToLocation. kind selects how payload is read (1/4/7 an XYRect,
 * 2 "n:text", 3 a Point2, 6 a MutablePoint offset on the page; 0 none); flag is the zoom to apply.
 */
final class LocationRequest {
	int kind;
	Object payload;
	int flag;

	void setAction(int kind, Object payload, int flag) {
		this.kind = kind;
		this.payload = payload;
		this.flag = flag;
	}

	void clear() {
		// Kind 0 marks the slot as empty, and the payload is dropped so it can be collected.
		setAction(0, null, 0);
	}
}
