/*
 * Name node built with code 7 whose visitor dispatch goes to visitString.
 */
package com.tf.spreadsheet.doc.formula;

public final class IntegerToken extends NamePtg {
    public IntegerToken(int i) {
        super(7);
    }

    @Override
    public final Object accept(TreeVisitor visitor, Object ctx) {
        return visitor.visitString(this, ctx);
    }
}
