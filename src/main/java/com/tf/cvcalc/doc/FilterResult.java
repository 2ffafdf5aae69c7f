package com.tf.cvcalc.doc;

/**
 * This class contains a calculation result for a filter.
 */
public final class FilterResult {

	/**
	 * An array of the filter's filter items.
	 */
	public Object[] items;
	/**
	 * Set from the constructor flag; no method here reads it.
	 */
	private boolean sorted;

	/**
	 * Creates a filter result object with the given filter result data.
	 * @param items the filter's filter items.
	 * @param sorted whether the items are sorted.
	 */
	public FilterResult(Object[] items, boolean sorted) {
		this.items = items;
		this.sorted = sorted;
	}
}
