/*
 * Parse node built with code 6 whose visitor dispatch goes to visitUnary.
 */
package com.tf.spreadsheet.doc.formula;

public final class AttributeToken extends ParseNode {
    public AttributeToken(int t) {
        super(6);
    }

    @Override
    public final Object accept(TreeVisitor visitor, Object ctx) {
        return visitor.visitUnary(this, ctx);
    }
}
