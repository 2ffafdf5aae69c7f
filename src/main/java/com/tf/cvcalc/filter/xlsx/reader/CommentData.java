/*
 * Mutable record that CommentImporter fills field by field; row and col are -1 when parseCellRef
 * returned null for the comment's ref.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.spreadsheet.doc.text.StyleRun;

/**
 * One comment of a comments part: its cell and its text, which CalcVmlImporter joins with the
 * comment box that the VML drawing holds for the same cell.
 */
public class CommentData {
    public int row;
    public int col;
    public String comment;
    /** Formatting runs of the text; null when the text is plain. */
    public StyleRun[] struns;
}
