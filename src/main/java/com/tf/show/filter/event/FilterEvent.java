package com.tf.show.filter.event;

import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;

public final class FilterEvent {
	public ShowDoc doc;
	
	/** error occurred when this event was generated */
	public Throwable error;
	
	/** kind of event */
	public int kind;
	
	public int total;
	
	/** index of slide */
	public int slideIndex;
	
	/** slide of event */
	@SuppressWarnings("unused")
    private Slide slide;
	
	/**
	 * Slide events leave doc and error null.
	 */
	public FilterEvent(int kind, Slide slide, int slideIndex) {
		this.kind = kind;
		this.slide = slide;
		this.slideIndex = slideIndex;
	}
	
	public FilterEvent(int kind, ShowDoc doc) {
		this.kind = kind;
		this.doc = doc;
	}

	public FilterEvent(Throwable th) {
		// kind -1 marks an error event. Here doc and slide stay null.
		kind = -1;
		error = th;
	}
}
