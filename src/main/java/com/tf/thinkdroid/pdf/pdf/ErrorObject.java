/*
 * Shared error marker object whose text form is <error>.
 */
package com.tf.thinkdroid.pdf.pdf;

final class ErrorObject {

	static final ErrorObject INSTANCE = new ErrorObject();

	@Override
	public final String toString() {
		return "<error>";
	}
}
