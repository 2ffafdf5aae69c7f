package com.tf.spreadsheet.doc.formula;

/** 
 * Attribute token that writes the total size of the sibling tokens following it, up to and
 * including the next sized token.
 */
public final class PtgAttrSkip extends OperandToken {
    /**
     * Size in bytes written after the header, or -1 until the first write computes it; once
     * computed it is reused, so later changes to the siblings are not reflected.
     */
    private int cachedSize;

    /** 
     * Constructor
     */
    public PtgAttrSkip() {
        super((byte) 2);
        cachedSize = -1;
    }

    /** 
     * Write the contents of this token into the stream.
     */
    @Override
    public void write(FormulaByteStream fbs) {
        super.write(fbs);
        int vSkipSize;
        if (cachedSize == -1) {
            vSkipSize = 0;
            FormulaToken parent = this.parent;
            // Sums the siblings after this token and stops after the first SizedToken, which is
            // counted too. If there is no SizedToken, every later sibling is counted.
            for (int i = parent.indexOfChild(this) + 1; i < parent.childCount(); i++) {
                FormulaToken e = parent.getChild(i);
                vSkipSize += TokenUtils.computeSize(e);
                if (e instanceof SizedToken) {
                    break;
                }
            }
            cachedSize = vSkipSize;
        } else {
            vSkipSize = cachedSize;
        }
        // Truncated to a short, so a total above 32767 wraps.
        fbs.writeShort((short) vSkipSize);
    }

    /** 
     * Returns the token's size in byte.
     * 
     * @return The size of this token.
     */
    @Override
    public short getSize() {
        // The two extra bytes are the short written by write().
        return (short) (super.getSize() + 2);
    }
}
