/*
 * Turns a sheet-qualified reference prefix into an index of an ExternalBookRange entry that it
 * appends to the document's formulaInfo list. A prefix with a bracketed book part is handled in
 * one branch and a plain sheet name or "first:last" span in the other. In both branches the prefix
 * is resolved to a SheetReference in document.sheetLinks, and the sheet names are looked up
 * through indexOfString. A bracket part that is not all digits is passed to the superclass
 * resolver instead.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.ExternalBookRange;
import com.tf.spreadsheet.doc.SheetReference;
import com.tf.spreadsheet.doc.WorkbookDocument;

/**
 * Parses the reference including sheet name
 */
public final class AreaRefParser extends ExternalLinkResolver {

    public AreaRefParser(WorkbookDocument doc) {
        super(doc);
    }

    @Override
    protected final int resolveReference(String areaRef) {

        // Quotes are removed before any index is taken, so every later position refers to the
        // unquoted text.
        String name = areaRef.replace("'", ""); // strip off single quotes
        int bookRefIndex = name.indexOf('[');
        int extRefIndex;
        if (bookRefIndex >= 0) {
            // found bookRef in the area reference
            int bookIndexEnd = name.indexOf(']');
            // Only the digits between '[' and ']' are read. bookRefIndex is reset so that a value
            // of 0 or an empty bracket leaves it at book 0.
            int bookIndexStart = bookRefIndex + 1;
            bookRefIndex = 0;
            try {
                String refIndex = name.substring(bookIndexStart, bookIndexEnd);
                if (refIndex == null) {
                    throw new NumberFormatException("null");
                }

                int len = refIndex.length();
                int ext = 0;

                // This is a decimal parse by hand that accepts only '0' to '9', so signs and
                // spaces throw. Very long digit strings wrap silently instead of failing.
                for (int k = 0; k < len;) {
                    int c = refIndex.charAt(k++) - '0';
                    if ((c < 0) || (c > 9)) {
                        throw new NumberFormatException("For input string: \""
                                + refIndex + "\"");
                    }
                    ext = ext * 10 + c;
                }

                // The bracket number is one-based. "'[2]Sheet1'" becomes "[2]Sheet1", giving ext 2
                // and bookRefIndex 1. "[0]" or "[]" keeps index 0.
                if (ext - 1 != -1) {
                    bookRefIndex = ext - 1;
                }
            } catch (NumberFormatException e) {
                // Text such as "[Book.xlsx]Sheet1" fails the digit check and is resolved by the
                // superclass instead.
                return super.resolveReference(name);
            }

            SheetReference sheetLink = (SheetReference) document.sheetLinks
                    .get(bookRefIndex);
            // The sheet name is whatever follows ']'. That single sheet is both the first and last
            // tab of the range.
            int sheetIndex = sheetLink.indexOfString(name.substring(bookIndexEnd + 1));
            ExternalBookRange bookRange = new ExternalBookRange(bookRefIndex,
                    sheetIndex, sheetIndex);
            extRefIndex = document.formulaInfo.add(bookRange);

        } else {

            // Without a book part, the range is built against the entry that sheetLinks reports as
            // the current sheet index.
            bookRefIndex = document.sheetLinks.getSheetIndex();
            // "Sheet1:Sheet3" gives two names. Any parts after the second are ignored.
            String[] sheetNames = name.split(":");
            SheetReference sheetLink = (SheetReference) document.sheetLinks
                    .get(bookRefIndex);

            int firstSheetIndex, lastSheetIndex;
            if (sheetNames.length >= 2) { // we do have first and last tabs
                firstSheetIndex = sheetLink.indexOfString(sheetNames[0]);
                lastSheetIndex = sheetLink.indexOfString(sheetNames[1]);
            } else {
                firstSheetIndex = sheetLink.indexOfString(sheetNames[0]);
                lastSheetIndex = firstSheetIndex;
            }

            ExternalBookRange bookRange = new ExternalBookRange(bookRefIndex,
                    firstSheetIndex, lastSheetIndex);
            extRefIndex = document.formulaInfo.add(bookRange);
        }

        return extRefIndex;
    }
}
