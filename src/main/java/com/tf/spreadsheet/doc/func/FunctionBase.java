package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.WorkbookDocument;

public class FunctionBase
{
	protected int rowMask;

	protected int colMask;

	protected byte rowType;

	protected byte rowRefType;

	protected byte colType;

	protected byte colRefType;

	protected byte rowPartType;

	protected byte colPartType;

	protected byte startType;

	protected byte endType;

	protected boolean rowRelative;

	protected boolean colRelative;

	protected boolean sheetRelative;

	protected int index;

	private boolean defaultsApplied = true;

	protected boolean pending = true;

	protected WorkbookDocument sheet;

	protected int baseRow;

	protected int baseCol;

	/** The col relative default. */
	protected boolean colRelativeDefault;

	/** The row relative default. */
	protected boolean rowRelativeDefault;

	protected boolean sheetRelativeDefault;

	/**
	 * Instantiates a new function base.
	 *
	 * @param sheet the sheet
	 * @param row the row
	 * @param col the col
	 * @param colRelative the col relative
	 * @param rowRelative the row relative
	 * @param sheetRelative the sheet relative
	 */
	public FunctionBase(WorkbookDocument sheet, int row, int col,
			boolean colRelative, boolean rowRelative, boolean sheetRelative)
	{
		super();

		this.sheet = sheet;
		this.baseRow = row;
		this.baseCol = col;
		this.colRelativeDefault = colRelative;
		this.rowRelativeDefault = rowRelative;
		this.sheetRelativeDefault = sheetRelative;
	}

	/**
	 * Sets the index and merges the given row and column bits into the base
	 * masks; every non-zero nibble of the given bits replaces the base nibble.
	 *
	 * @param col the index
	 * @param row the row bits
	 * @param sheet the column bits
	 */
	public void setReference(int col, int row, int sheet)
	{
		// col becomes the index, row is merged into rowMask and sheet into colMask. For example,
		// baseRow 0x12 with row 0x30 gives 0x32.
		this.index = col;

		this.rowMask = this.baseRow;
		// A zero argument leaves the base value unchanged.
		if (row != 0)
		{
			rowMask = (computeMask(row) & rowMask);
			rowMask |= row;
		}

		this.colMask = this.baseCol;
		if (sheet != 0)
		{
			colMask = (computeMask(sheet) & colMask);
			colMask |= sheet;
		}

		applyDefaults();
	}

	protected void applyDefaults()
	{
		// The type fields are set to 2 on the first call only.
		if (defaultsApplied)
		{
			defaultsApplied = false;
			rowType = 2;
			colType = 2;
			rowRefType = 2;
			colRefType = 2;
			rowPartType = 2;
			colPartType = 2;
			startType = 2;
			endType = 2;
		}

		// markRowRelative and markSheetRelative set pending, so the next call restores all three
		// flags from the defaults.
		if (pending)
		{
			pending = false;
			rowRelative = rowRelativeDefault;
			colRelative = colRelativeDefault;
			sheetRelative = sheetRelativeDefault;
		}
	}

	/**
	 * Computes a mask that clears every nibble which is non-zero in the given value.
	 *
	 * @param m the value
	 * @return the bit mask
	 */
	private int computeMask(int m)
	{
		// The mask is built from the most significant nibble down, shifting left 4 bits each step.
		// For example, 0x00000F00 gives 0xFFFFF0FF.
		int extendedMask = -1;
		for (int i = 0; i < 8; i++)
		{
			boolean qvalue = (((m >>> (7 - i) * 4) & 0xF) == 0);
			if (!qvalue)
			{
				extendedMask &= ~(0xF);
			}
			else
			{
				extendedMask |= (0xF);
			}

			// Skipping the shift on the last step keeps the lowest nibble in place.
			if (i == 7) break;
			extendedMask <<= 4;
			extendedMask |= 0xF;
		}
		return extendedMask;
	}

	/**
	 * Marks the row as relative.
	 *
	 * @param relative unused
	 */
	public final void markRowRelative(boolean relative)
	{
		pending = true;
		// The argument is ignored, and the flag is always set to true.
		rowRelative = true;
	}

	/**
	 * Marks the sheet as relative.
	 *
	 * @param relative unused
	 */
	public final void markSheetRelative(boolean relative)
	{
		pending = true;
		sheetRelative = true;
	}

	/**
	 * Gets the sheet relative indicator.
	 *
	 * @return true if sheet relative, false if fixed
	 */
	public final boolean isSheetRelative()
	{
		return sheetRelative;
	}
}
