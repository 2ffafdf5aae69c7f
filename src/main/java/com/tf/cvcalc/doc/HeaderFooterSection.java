/*
 * A holder tied to its book; the three run arrays stay null until a parser fills them, so readers
 * must allow for null.
 */
package com.tf.cvcalc.doc;

/**
 * A page header or footer: the runs of its left, centre and right parts, as the header/footer
 * parser reads them from the sheet's format string.
 */
public final class HeaderFooterSection {
    public final CalcBook book;
    public FieldValue[] left;
    public FieldValue[] center;
    public FieldValue[] right;

    public HeaderFooterSection(CalcBook book) {
        this.book = book;
    }
}
