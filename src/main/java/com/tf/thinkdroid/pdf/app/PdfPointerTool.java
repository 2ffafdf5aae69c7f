/*
 * Touch tool that fixes an anchor point on the current page at the first press and reports through
 * RenderTool flags whether each event was consumed.
 */
package com.tf.thinkdroid.pdf.app;

import android.graphics.Point;
import android.view.MotionEvent;

public final class PdfPointerTool extends RenderTool {
	Point anchor;
	private PdfPointListener listener;

	PdfPointerTool(RenderView rv, Point p, PdfPointListener listener) {
		super(rv);
		anchor = p;
		this.listener = null;
	}

	@Override
	public final int getMode() {
		return 1;
	}
	
	@Override
	public final boolean isScrollable() {
		// The view may scroll only until an anchor exists.
		return anchor == null;
	}
	
	@Override
	public final boolean onTouch(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			if (anchor == null) {
				anchor = view.getEventPagePoint(view.getRenderState().currentPage, e);
				flags = 3;
			} else
				flags = 4;
		} else if (e.getAction() == MotionEvent.ACTION_UP) {
			if (listener != null) {
			}
		} else if (e.getAction() == MotionEvent.ACTION_CANCEL)
			flags = 4;
		// Flags 3 has bit 2 set, so the anchoring press returns true. Flags 4 clears that bit.
		// Other actions reuse the last flags.
		return (flags & 2) != 0;
	}
}
