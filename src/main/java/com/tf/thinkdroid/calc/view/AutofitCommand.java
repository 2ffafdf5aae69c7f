/*
 * Fits the selected rows' heights: each call hands the selection to a new StrictAutoRowHeight
 * built on the book, whose computeColumnWidths call does the fitting.
 */
package com.tf.thinkdroid.calc.view;

import com.tf.cvcalc.doc.CalcBook;
import com.tf.spreadsheet.doc.Selection2;

/**
 * Fits the heights of the selected rows to their contents (a double tap on a row border of the
 * row header).
 */
final class AutofitCommand {

    private final CalcBook book;

    AutofitCommand(CalcBook book) {
        this.book = book;
    }

    /** The rows of the selection get the height of their tallest cell, custom heights included. */
    void execute(Selection2 selection) {
        // A fresh helper is made on every call, so nothing carries over from one call to the next.
        new StrictAutoRowHeight(this.book).computeColumnWidths(selection);
    }
}
