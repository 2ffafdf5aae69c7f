/*
 * Writes a type-4 token followed by the count of non-control tokens after it in its parent, then
 * an offset table. Count and table are read from the parent's children on first use and cached, so
 * the parent and later siblings must be in place before write or getSize.
 */
package com.tf.spreadsheet.doc.formula;

/**
 * Token that writes the number of the tokens following it in its parent and the end offsets of the following sized tokens.
 */
public final class MemFunc extends OperandToken {
	private int cachedTokenCount = -1;
	private byte[] cachedPayload = null;

	/**
	 * Creates a new token of type 4.
	 */
	public MemFunc() {
		super((byte) 4);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void write(FormulaByteStream stream) {
		super.write(stream);
		stream.writeShort((short) countTokens());
		stream.writeBytes(buildPayload());
	}

	private byte[] buildPayload() {
		if (cachedPayload == null) {
			FormulaByteStream stream = new FormulaByteStream(null);
			// One short per counted token plus two; e.g. three counted tokens give 8, and each
			// sized token's entry is its running end offset plus 8.
			int headerSize = countTokens() * 2 + 2;
			stream.writeShort((short) headerSize);

			int subSize = 0;
			FormulaToken p = this.parent;
			int myId = p.indexOfChild(this);
			for (int i = myId + 1; i < p.childCount(); i++) {
				FormulaToken token = p.getChild(i);
				subSize += TokenUtils.computeSize(token);
				if (token instanceof SizedToken) {
					stream.writeShort((short) (subSize + headerSize));
				}
			}
			stream.position = headerSize;
			cachedPayload = TokenUtils.toByteArray(stream);
		}
		return cachedPayload;
	}

	private int countTokens() {
		// Cached once; siblings added or removed later are not counted.
		if (cachedTokenCount == -1) {
			cachedTokenCount = 0;
			FormulaToken p = this.parent;
			int myId = p.indexOfChild(this);
			for (int i = myId + 1; i < p.childCount(); i++) {
				// Control tokens are left out of the count but their sizes still add to the
				// offsets in buildPayload.
				if (!(p.getChild(i) instanceof ControlPtg)) {
					cachedTokenCount++;
				}
			}
		}
		return cachedTokenCount;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final short getSize() {
		return (short) (super.getSize() + 2 + buildPayload().length);
	}
}
