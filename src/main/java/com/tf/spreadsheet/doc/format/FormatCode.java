package com.tf.spreadsheet.doc.format;

/**
 * This class manages a cell format code, both text and binary.
 */
public final class FormatCode {
	String text;
	public byte[] bytes;

	public FormatCode() {
	}

	public FormatCode(String text, byte[] bytes) {
		setData(text, bytes);
	}
	
	public final void setData(String text, byte[] bytes) {
		this.text = text;
		this.bytes = bytes;
	}
	
	/**
	 * Return the text format code.
	 */
	public final String toString() {
		return text;
	}
	
	/**
	 * Codes whose text is null never compare equal, not even to themselves. Only the text is
	 * compared; the binary form is ignored.
	 */
	public final boolean equals(Object other) {
		final FormatCode fc2 = (FormatCode)other;
		if (text == null || fc2 == null || fc2.text == null)
			return false;
		else 
			return text.equals(fc2.text);
	}

	/**
	 * Convenience wrapper that builds a one-off DecimalFormatter for a single value.
	 */
	public final static String formatNumber(double d, boolean negativeRed) {
		DecimalFormatter formatter = new DecimalFormatter(d, negativeRed);
		return formatter.format();
	}
}
