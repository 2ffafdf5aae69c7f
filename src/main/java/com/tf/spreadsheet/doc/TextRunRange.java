package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.text.StyleRun;

/** TextRunRange instances are used to identify ranges of text which have a special run type. */
public final class TextRunRange extends TextWithRuns {

    public int startOffset = -1;

    public int endOffset = -1;

    //-------------------- Utilities ---------------------//

    /** Return true if the given value is between 0 and 3 */
    public static boolean isValidAlignment(int align) {

        // Both ends are inclusive: 0, 1, 2 and 3 pass.
        return (align >= 0) && (align <= 3);
    }

    /** Return true if the given integer is a single decimal digit */
    public static boolean isValidDigit(int digits) {

        return digits >= 0 && digits <= 9;
    }

    public String toString() {
        return text + " >> " + startOffset + ", " + endOffset;
    }

    public TextRunRange(String text, StyleRun runs[], int start, int end) {
        // The runs argument is passed on to the superclass.
        super(text, runs);
        startOffset = start;
        endOffset = end;
    }
}
