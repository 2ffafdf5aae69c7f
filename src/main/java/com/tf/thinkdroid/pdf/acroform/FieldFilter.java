/*
 * Predicate the tree iterator uses to choose which fields to collect.
 */
package com.tf.thinkdroid.pdf.acroform;

public abstract interface FieldFilter {
	public abstract boolean accept(FormField field);
}
