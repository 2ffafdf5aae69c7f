package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple manager for hyperlinks.
 */
public final class HyperlinkManager {

	/**
	 * the list of existing hyperlinks.
	 */
	private List hyperlinks = new ArrayList();

	/**
	 * Adds a hyperlink to the list of existing hyperlinks.
	 * @param hyper the hyperlink.
	 */
	public final void addHyperlink(final Hyperlink hyper) {
		hyperlinks.add(hyper);
	}

	/**
	 * Finds a hyperlink at the given cell position.
	 * @param row the row of the cell.
	 * @param column the column of the cell.
	 * @return the hyperlink at the given cell position,
	 * 			or null if no link could be found.
	 */
	public final Hyperlink findHyperlink(final int row, final int column) {
		final int size = hyperlinks.size();
		Hyperlink hyper = null;

		// The list is searched from its end, so when links overlap the one added last wins.
		for (int i = size - 1; i >= 0; i--) {
			hyper = (Hyperlink) hyperlinks.get(i);
			if (hyper.range.contains(row, column)) {
				break;
			}
			hyper = null;
		}

		return hyper;
	}

	/**
	 * Removes the given hyperlink.
	 * @param hyper the hyperlink to be removed.
	 * @return the index on which the hyperlink
	 *               was removed, or -1 if none removed.
	 */
	public final int removeHyperlink(final Hyperlink hyper) {
		final int size = hyperlinks.size();
		int removedIndex = -1;

		for (int i = 0; i < size; i++) {
			// Links are matched by identity, not equals, so an equal copy is not removed.
			if (hyper == hyperlinks.get(i)) {
				hyperlinks.remove(i);
				removedIndex = i;
				break;
			}
		}
		return removedIndex;
	}

}
