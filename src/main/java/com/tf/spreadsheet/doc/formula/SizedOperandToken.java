package com.tf.spreadsheet.doc.formula;


/**
 * Visitors get no context object here, and visitNode returns whatever it produces.
 */
public class SizedOperandToken extends ParseNode {

	byte value;

	public SizedOperandToken(int t) {
		super(t);
	}

	@Override
	public String toString() {
		return super.toString() + " : " + Integer.toHexString(value);
	}

	@Override
	public Object accept(TreeVisitor visitor, Object ctx) {
		return visitor.visitNode(this);
	}

}
