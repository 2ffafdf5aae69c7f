/*
 * Name node with code 10 that dispatches to visitNumber and converts its text to a finite double.
 */
package com.tf.spreadsheet.doc.formula;

public final class StringNumberToken extends NamePtg {
    public StringNumberToken(int i) {
        super(10);
    }

    @Override
    public final Object accept(TreeVisitor visitor, Object ctx) {
        return visitor.visitNumber(this, ctx);
    }

    public final double toDouble() {
        try {
            double num = Double.parseDouble(this.name);
            // parseDouble reads "1e400" as Infinity, which is rejected like NaN; every failure
            // surfaces as a RuntimeException without a cause.
            if (Double.isInfinite(num)) {
                throw new RuntimeException();
            }
            if (Double.isNaN(num)) {
                throw new RuntimeException();
            }
            return num;
        } catch (Exception e) {
            throw new RuntimeException();
        }
    }
}
