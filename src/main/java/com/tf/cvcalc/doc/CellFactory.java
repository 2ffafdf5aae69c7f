package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.AbstractCellPosition;

/**
 * Factory for cells of a calc book.
 *
 */
final class CellFactory extends CVSheetBase {

	/**
	 * the calcbook the cells belong to.
	 */
	private final CalcBook document;

	/**
	 * Creates a new cell factory for the given calcbook.
	 */
	CellFactory(final CalcBook doc) {
		document = doc;
	}

	/**
	 * Gets a new cell position at the given location.
	 */
	@Override
	public final AbstractCellPosition createRange(final int row, final int column) {
		// The kind of position depends on the document flag read at each call.
		if (document.useExtendedLimits) {
			return new FixedItem(row, column);
		}
		return new CellRef(row, column);
	}
}
