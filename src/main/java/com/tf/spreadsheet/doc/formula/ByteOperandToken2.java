/*
 * Parse node with code 3 that dispatches to visitOperator; toString prints value in hex, so a byte
 * of -1 shows as ffffffff.
 */
package com.tf.spreadsheet.doc.formula;

public final class ByteOperandToken2 extends ParseNode {
    byte value;

    public ByteOperandToken2(int i) {
        super(3);
    }

    @Override
	public final Object accept(TreeVisitor visitor, Object ctx) {
        return visitor.visitOperator(this, ctx);
    }

    @Override
    public final String toString() {
        return super.toString() + " : " + Integer.toHexString(this.value);
    }
}
