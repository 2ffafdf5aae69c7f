/*
 * Turns a text field element into a run carrying field data. On start the "type" attribute picks a
 * FieldData: fixed codes for the slide-number and date-figure-out types, or another fixed code
 * combined with the index from TextFieldType for other known types. On end any field data is
 * attached to the pending run attributes, the run is added to the context's text state, and the
 * run attributes are cleared.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.base.TFLog;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextPropertyUtil;
import com.tf.show.filter.xml.type.TextFieldType;

import org.xml.sax.Attributes;

final class TextFieldHandler extends BaseDrawingMLHandler {
	/**
	 * Holds the field data between start and end; null means the run is added as plain text.
	 */
	private FieldData fieldData = null;

	public TextFieldHandler(DrawingMLContentHandler contentHandler) {
		super(contentHandler, new String[0]);
	}

	@Override
	public final void startElement(final String uri, final Attributes attributes) {
		// Resetting first keeps a field from an earlier element from attaching to this one.
		this.fieldData = null;

		String type = attributes.getValue("type");

		if (type != null) {
			// The two special types use fixed FieldData arguments; every other type goes through
			// TextFieldType.fromValue.
			if (type.equals(TextFieldType.SLIDE_NUMBER.value)) {
				this.fieldData = new FieldData(
						4056, -1);

			} else if (type
					.equals(TextFieldType.DATETIME_FIGURE_OUT.value)) {
				this.fieldData = new FieldData(4088,
						0);

			} else {
				try {
					final int formatType = TextFieldType.fromValue(type).index;
					// A negative index leaves fieldData null, so the run carries no field data.
					if (formatType >= 0) {
						this.fieldData = new FieldData(
								4087, formatType);
					}
				} catch (final Throwable e) { // ignore illegal values
					// Any Throwable from the lookup is only logged at debug level, and the run is
					// still added without field data.
					TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
				}
			}
		}
	}

	@Override
	public final void endElement(final String uri) {
		final SimpleAttributeSet attributes = getContext().runAttributes;

		if (this.fieldData != null) {
			TextPropertyUtil.setFieldData(attributes, fieldData);
		}

		// The run is added whether or not field data was set.
		getContext().textState.addRun(attributes);

		// Clearing the attributes makes the next run start from a new attribute set instead of
		// reusing this one.
		getContext().runAttributes = null;
	}
}
