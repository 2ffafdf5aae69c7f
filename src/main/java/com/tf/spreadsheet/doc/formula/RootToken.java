/*
 * Root parse node with code 0, dispatching to visitRoot, where the rewriter runs wrapNodes.
 */
package com.tf.spreadsheet.doc.formula;

public final class RootToken extends ParseNode {
    public RootToken(int i) {
        super(0);
    }

    @Override
    public final Object accept(TreeVisitor visitor, Object ctx) {
        return visitor.visitRoot(this, ctx);
    }
}
