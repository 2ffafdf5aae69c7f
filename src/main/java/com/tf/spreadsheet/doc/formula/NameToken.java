/*
 * Name node with code 9 dispatching to visitFormulaText, where ReferenceFormulaRewriter parses the
 * name as a cell reference.
 */
package com.tf.spreadsheet.doc.formula;


public final class NameToken extends NamePtg {
    public NameToken(int i) {
        super(9);
    }

    @Override
    public final Object accept(TreeVisitor visitor, Object ctx) {
        return visitor.visitFormulaText(this, ctx);
    }
}
