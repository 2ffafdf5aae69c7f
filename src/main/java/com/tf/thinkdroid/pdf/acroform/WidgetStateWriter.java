package com.tf.thinkdroid.pdf.acroform;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes the appearance and appearance state entries of a widget.
 */
class WidgetStateWriter {
	/** Widget whose state is written. */
	WidgetAnnotation widget;

	/**
	 * Kept apart from widget, though the constructors in use pass the same object for both.
	 */
	final WidgetAnnotation owner;
	
	/** Writes out the state. */
	void writeState(DataOutputStream out) throws IOException {
		// write the appearance state
		if (widget.appearance != null) {
			out.writeBytes("/AP");
			widget.appearance.write(out, widget.writer);
		}

		/*
		 * Write out the appearance state. If the field is active the active
		 * state name should be 'onState'. If it is not active then the inactive
		 * state name should be 'Off'.
		 */
		FieldValue value = widget.fieldInfo.findValue();
		// Name values decide /AS: the on state if they match it, otherwise /Off. Without one, the
		// parsed /AS is written unchanged.
		if (value != null && value.isName()) {
			out.writeBytes("/AS ");
			PdfName activeState = value.nameValue;
			boolean isActive = widget.onState == null ? false : activeState.value.equals(widget.onState.value);
			if (isActive) {
				activeState.write(out, null);
			} else {
				PdfName offState = new PdfName("/Off");
				offState.write(out, null);
			}
		} else if (widget.appearanceState != null) {
			out.writeBytes("/AS ");
			widget.appearanceState.write(out, null);
		}
	}

	/**
	 * Creates a widget state writer.
	 */
	WidgetStateWriter(WidgetAnnotation owner, WidgetAnnotation wi) {
		this.owner = owner;
		widget = wi;
	}

}
