package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.WorkbookDocument;

/**
 * Base of the argument converters: how each kind of value is treated, as a direct argument
 * (argFlags) and as a value read from a cell or an array (flags). Each mask holds one nibble per
 * kind (text, number, boolean, error, range, array, blank, empty argument); within a nibble bit 1
 * accepts the value, bit 2 rejects it with the kind's error code and bit 3 puts the kind's
 * replacement in its place.
 */
public class FunctionBase
{
	/** The mask for values given directly as arguments. */
	protected int argFlags;

	/** The mask for values read from cells and array elements. */
	protected int flags;

	/** The error code for an empty argument. */
	protected byte typeError;

	protected byte textError;

	protected byte numberError;

	protected byte booleanError;

	protected byte rangeError;

	protected byte arrayError;

	protected byte blankError;

	protected boolean areaAllowed;

	protected boolean singleCellOnly;

	protected boolean option;

	/** The sheet that references are read from. */
	protected int sheetIndex;

	private boolean needsDefaults = true;

	/** Set by every setter; the next reset then restores the defaults. */
	protected boolean modified = true;

	protected WorkbookDocument book;

	private int baseArgFlags;

	private int baseFlags;

	private boolean areaAllowedDefault;

	private boolean singleCellOnlyDefault;

	private boolean optionDefault;

	/**
	 * Instantiates a new function base.
	 *
	 * @param book the book
	 * @param argFlags the default mask for direct arguments
	 * @param flags the default mask for cell values
	 * @param areaAllowed whether a multi-area reference is accepted
	 * @param singleCellOnly whether a reference must be one cell
	 * @param option the option flag
	 */
	public FunctionBase(WorkbookDocument book, int argFlags, int flags,
			boolean areaAllowed, boolean singleCellOnly, boolean option)
	{
		super();

		this.book = book;
		this.baseArgFlags = argFlags;
		this.baseFlags = flags;
		this.areaAllowedDefault = areaAllowed;
		this.singleCellOnlyDefault = singleCellOnly;
		this.optionDefault = option;
	}

	/**
	 * Sets the sheet and merges the given bits into the default masks; every non-zero nibble of
	 * the given bits replaces the default nibble.
	 *
	 * @param sheetIndex the sheet index
	 * @param argBits the argument bits
	 * @param cellBits the cell value bits
	 */
	public void setReference(int sheetIndex, int argBits, int cellBits)
	{
		this.sheetIndex = sheetIndex;

		this.argFlags = this.baseArgFlags;
		if (argBits != 0)
		{
			argFlags = (computeMask(argBits) & argFlags);
			argFlags |= argBits;
		}

		this.flags = this.baseFlags;
		if (cellBits != 0)
		{
			flags = (computeMask(cellBits) & flags);
			flags |= cellBits;
		}

		reset();
	}

	protected void reset()
	{
		if (needsDefaults)
		{
			needsDefaults = false;
			initDefaults();
		}

		if (modified)
		{
			modified = false;
			areaAllowed = areaAllowedDefault;
			singleCellOnly = singleCellOnlyDefault;
			option = optionDefault;
		}
	}

	/** Every kind's error code starts as 2 (#VALUE!). */
	protected void initDefaults()
	{
		typeError = 2;
		textError = 2;
		numberError = 2;
		booleanError = 2;
		rangeError = 2;
		arrayError = 2;
		blankError = 2;
	}

	/**
	 * Computes a mask that clears every nibble which is non-zero in the given value.
	 *
	 * @param m the value
	 * @return the bit mask
	 */
	private int computeMask(int m)
	{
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

			if (i == 7) break;
			extendedMask <<= 4;
			extendedMask |= 0xF;
		}
		return extendedMask;
	}

	/**
	 * Lets only single-cell references through until the next reset.
	 *
	 * @param strict unused
	 */
	public final void setStrict(boolean strict)
	{
		modified = true;
		singleCellOnly = true;
	}

	/**
	 * Sets the option flag until the next reset.
	 *
	 * @param flag unused
	 */
	public final void setFlag(boolean flag)
	{
		modified = true;
		option = true;
	}
}
