/*
 * Name node with code 12 that dispatches to visitBoolean; isTrue compares the name with "true"
 * ignoring case, so TRUE and True both count as true.
 */
package com.tf.spreadsheet.doc.formula;

public final class BooleanToken extends NamePtg {
    public BooleanToken(int i) {
        super(12);
    }

    @Override
    public final Object accept(TreeVisitor visitor, Object ctx) {
        return visitor.visitBoolean(this, ctx);
    }

    public final boolean isTrue() {
        return name.equalsIgnoreCase("true");
    }
}
