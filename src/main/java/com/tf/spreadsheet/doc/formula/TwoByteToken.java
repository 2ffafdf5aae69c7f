/*
 * Name node with code 5 and two byte fields, dispatching to visitFunction.
 */
package com.tf.spreadsheet.doc.formula;

public final class TwoByteToken extends NamePtg {
    byte firstCode;
    byte secondCode;

    public TwoByteToken(int i) {
        super(5);
    }

    @Override
    public final Object accept(TreeVisitor visitor, Object ctx) {
        return visitor.visitFunction(this, ctx);
    }
}
