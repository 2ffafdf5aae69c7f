package com.tf.thinkdroid.pdf.acroform;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes the appearance entry of text and choice widgets.
 */
final class AppearanceStateWriter extends WidgetStateWriter {
	final WidgetAnnotation textWidget;

	/** Write out the text field appearance attribute. */
	@Override
	final void writeState(DataOutputStream out) throws IOException {
		if (widget.appearance != null) {
			out.writeBytes("/AP");
			widget.appearance.write(out, widget.writer);

		} else {
			// Without an appearance, a field with a value refers to the
			// widget's own form object.
			FieldValue value = textWidget.fieldInfo.findValue();
			// Needs objectRefs set, since the first reference becomes the /AP normal appearance.
			if (value != null && (value.isText() || value.dirty) && widget.appearance == null) {
				out.writeBytes("/AP");
				/*
				 * Create an appearance set that will write the expected reference
				 * in the correct location.
				 */
				ReferencedFormAppearance fa = new ReferencedFormAppearance(this, textWidget.objectRefs[0]);
				fa.write(out, widget.writer);
			}
		}
	}

	/**
	 * Creates a textfield state writer.
	 */
	AppearanceStateWriter(WidgetAnnotation owner, WidgetAnnotation wi) {
		super(owner, wi);
		// textWidget holds the owner, which in current use is the same widget.
		this.textWidget = owner;
	}
}
