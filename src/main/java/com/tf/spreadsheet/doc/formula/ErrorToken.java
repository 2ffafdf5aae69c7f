/*
 * Parse node with code 2 that dispatches to visitBinary; ReferenceFormulaRewriter reads its code
 * field and treats 17, 26 and 15 specially.
 */
package com.tf.spreadsheet.doc.formula;

public final class ErrorToken extends ParseNode {

    byte code;

    public ErrorToken(int i) {
        super(2);
    }

    @Override
    public final Object accept(TreeVisitor visitor, Object ctx) {
        return visitor.visitBinary(this, ctx);
    }

    @Override
    public final String toString() {
        return super.toString() + " : " + Integer.toHexString(this.code);
    }
}
