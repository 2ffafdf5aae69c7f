package com.tf.spreadsheet.doc.formula;

/** 
 * Single-byte token of type 0x16.
 */
public final class PtgExpErr extends AbstractOperandToken {
	/** 
	 * Constructor
	 */
	public PtgExpErr() {
		// Has no content after the type byte, which is why the size is 1.
		super((byte) 0x16);
	}

	/** 
	 * Returns the token's size in byte.
	 * 
	 * @return The size of this token.
	 */
	@Override
	public short getSize() {
		return 1;
	}
}
