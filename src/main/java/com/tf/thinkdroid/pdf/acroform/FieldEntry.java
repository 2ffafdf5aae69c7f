/*
 * Child slot of a field that holds either a nested field or a widget annotation, chosen by the
 * target's runtime type.
 */
package com.tf.thinkdroid.pdf.acroform;

public final class FieldEntry {
	final FormField owner;
	FormField field;
	WidgetAnnotation widget;

	public FieldEntry(FormField owner, Object target) {
		this.owner = owner;
		// A target of any other type leaves both null, so isField reports false.
		if ((target instanceof FormField))
			this.field = ((FormField) target);
		else if ((target instanceof WidgetAnnotation)) {
			this.widget = ((WidgetAnnotation) target);
		}
	}

	public final boolean isField() {
		return this.field != null;
	}
}
