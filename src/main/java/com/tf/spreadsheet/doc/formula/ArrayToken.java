/*
 * Parse node built with code 8 whose visitor dispatch goes to visitDefinedName.
 */
package com.tf.spreadsheet.doc.formula;

public final class ArrayToken extends ParseNode {
    public ArrayToken(int i) {
        super(8);
    }

    @Override
	public final Object accept(TreeVisitor visitor, Object ctx) {
        return visitor.visitDefinedName( this, ctx);
    }
}
