package com.tf.spreadsheet.doc.format;

/**
 * Pairs a key with a numeric value.
 */
public final class KeyValue implements Cloneable {
	public com.tf.spreadsheet.doc.util.CellRef key;
	public double value;


	/**
	 * Returns a clone of this.
	 */
	public final Object clone() {
		return copy();
	}
	
	/**
	 * Constructor.
	 */
	public KeyValue(com.tf.spreadsheet.doc.util.CellRef key, double value) {
		this.key = key;
		this.value = value;
	}
	
	/**
	 * Return a copy of this.
	 */
	public final KeyValue copy() {
		return new KeyValue(key, value);
	}
}
