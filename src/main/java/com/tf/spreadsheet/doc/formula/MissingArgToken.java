/*
 * Parse node built with code 13 whose visitor dispatch goes to visitArray.
 */
package com.tf.spreadsheet.doc.formula;

public final class MissingArgToken extends ParseNode{
	public MissingArgToken(int i) {
		super(13);
	}

	@Override
	public final Object accept(TreeVisitor visitor, Object ctx) {
		return visitor.visitArray(this, ctx);
	}


}
