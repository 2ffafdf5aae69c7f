package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.FunctionTable;
import com.tf.spreadsheet.doc.format.DecimalFormatSymbols;

/**
 * properties of a document model which the sheet model has access to.
 */
public final class DocumentProperties extends FunctionTable {

	public short formatFlags = 455;

	public double precision = 0.001;

	public int zoomLevel = 0;

	/**
	 * the default flags.
	 */
	public int defaultFlags = 0x501A44;

	public short defaultFontSize = (short)44;

	public String author = null;

	/** The file recommends opening it read-only (FILESHARING). */
	public boolean readOnlyRecommended;

	/** The hash of the password that protects the file for writing (FILESHARING). */
	public int sharingPassword;

	/** Formulas are recalculated before the file is saved (SAVERECALC). */
	public boolean recalcBeforeSave = true;

	/** The flags of the book extension record (BOOKEXT). */
	public int bookExtFlags;

	/**
	 * Document title.
	 */
	public String title = "";

	/**
	 * Document subject.
	 */
	public String subject = "";

	/**
	 * Document keywords.
	 */
	public String keywords = "";

	/**
	 * Document comments.
	 */
	public String comments = "";

	DecimalFormatSymbols symbols = new DecimalFormatSymbols();

	/**
	 * the decimal separator.
	 */
	private char decimalSeparator = DecimalFormatSymbols.getZeroDigit();
	/**
	 * the grouping separator.
	 */
	private char groupingSeparator = DecimalFormatSymbols.getDecimalSeparator();
	/**
	 * the fallback decimal separator.
	 */
	private char fallbackDecimalSeparator = decimalSeparator;
	/**
	 * the thousands separator.
	 */
	public char thousandsSeparator = groupingSeparator;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setFormatBit7(final boolean v){
		formatFlags = (short) setBit(v, formatFlags, 128);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setFormatBit8(final boolean v){
		formatFlags = (short) setBit(v, formatFlags, 256);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setFormatBit6(final boolean v){
		formatFlags = (short) setBit(v, formatFlags, 64);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setOptionBit2(final boolean v){
		options = setBit(v, options, 4);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setOptionBit3(final boolean v){
		options = setBit(v, options, 8);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setDefaultFlagBit0(final boolean v){
		defaultFlags = setBit(v, defaultFlags, 1);
	}

	/**
	 * sets the document title.
	 */
	@Override
    public final void setTitle(final String s) {
		title = s;
	}

	/**
	 * sets the bits 0x30 of the format flags.
	 */
	@Override
    public final void setFormatMode(final short ds) {
		// The bits in 0x30 are cleared and ds is ORed in. Bits of ds outside 0x30 are also set;
		// for example ds 0x10 on 455 (0x1C7) gives 0x1D7.
		formatFlags = (short) (formatFlags & ~0x30 | ds);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
    public final void setOptionMode(final byte r) {
		// The two low option bits are replaced; r is sign-extended, so a negative value sets the
		// high bits too.
		options = options & (~3) | r;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
    public final void setOptionValue(final short v){
		// v is masked to 16 bits and stored in bits 4..19. For example v 0x0012 stores 0x120 and
		// leaves the other bits unchanged.
		options = (options & ~0xffff0) | (v & 0xffff) << 4;
	}
}
