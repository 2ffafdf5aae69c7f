/*
 * Holds a charset name with its display label; items sort and show by label.
 */
package com.tf.thinkdroid.common.widget;

final class EncodingItem implements Comparable<Object> {
	public String label;
	public String charsetName;
	
	EncodingItem() {
	}
	
	@Override
	public int compareTo(Object another) {
		// Casting means comparing with any non-EncodingItem throws ClassCastException.
		return label.compareTo(((EncodingItem)another).label);
	}
	
	@Override
	public String toString() {
		return label;
	}
}
