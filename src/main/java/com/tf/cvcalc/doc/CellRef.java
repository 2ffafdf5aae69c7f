/*
 * Single-cell position stored compactly, with the row in a short and the column in a byte. Masking
 * on read returns them unsigned, in 0 to 65535 and 0 to 255, and first and last are always equal.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.AbstractCellPosition;

public final class CellRef extends AbstractCellPosition {
	private short row;
	private byte column;

	CellRef(int row, int column) {
		this.row = (short)row;
		this.column = (byte)column;
	}

	@Override
	public final int getFirstRow() {
		return row & 0xFFFF;
	}

	@Override
	public final int getFirstColumn() {
		return (int)column & 0xFF;
	}

	@Override
	public final int getLastRow() {
		return row & 0xFFFF;
	}

	@Override
	public final int getLastColumn() {
		return (int)column & 0xFF;
	}
}
