/*
 * Sized operand node with code 4 and two byte fields, dispatching to visitGroup instead of
 * visitNode.
 */
package com.tf.spreadsheet.doc.formula;

public final class PairOperandToken extends SizedOperandToken{

	public PairOperandToken(int t) {
		super(4);
	}

	byte firstCode,secondCode;

	@Override
	public final Object accept(TreeVisitor visitor, Object ctx) {
		return visitor.visitGroup(this, ctx);
	}

}
