/*
 * Parses an external-sheet record in one of two layouts. For BIFF7 it builds one SheetReference
 * from an encoded name, splits that name at the last ']' into a book part and a sheet part, and
 * sets the reference's flags. It then resolves externSheetIndex through the book's reference
 * tables. For other versions it reads a count of triples (supporting book, first sheet, last
 * sheet) and stores each one both in externRefs and in the workbook's formulaInfo.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.ExternalBookRange;
import com.tf.spreadsheet.doc.ExternalRefCache;
import com.tf.spreadsheet.doc.SheetReference;
import com.tf.spreadsheet.doc.TextRunRange;
import com.tf.spreadsheet.filter.FilterUtils;

public final class ExternSheetRecord extends BiffRecord {
    private ExternalBookRange externRefs[];
    private int xtiCount;
    private int sheetIndex;
    public SheetReference externalBook;
    public int externSheetIndex;

    public ExternSheetRecord(BiffReader reader, int index) {
        super(reader);
        xtiCount = 0;
        sheetIndex = index;
    }

    @Override
    public final void parse() {
        BiffReader reader = getReader();
        if(reader.isBiff7()) {
            int code = reader.readShort(reader.getPos());
            externalBook = new SheetReference(reader.getBook());
            boolean ref3d = code == 0x3a01;
            boolean ref2d = code == 0x401;
            TextRunRange encoded = reader.readEncodedUnicode(reader.readByte());
            String str = encoded.text;
            String bkName = str;
            // With a ']' present, the text keeps what lies between its first character and the
            // last ']', and bkName is what follows. For example, "[Book1.xls]Sheet1" gives
            // "Book1.xls" and "Sheet1". Without a ']' the whole string is bkName and the reference
            // is forced to 2D.
            if(str.indexOf("]") != -1) {
                encoded.text = str.substring(1, str.lastIndexOf(93));
                bkName = str.substring(str.lastIndexOf(93) + 1);
            } else {
                ref2d = true;
            }
            // selfRef tests the untrimmed string: it must be longer than eight characters and
            // begin with "Analysis".
            boolean selfRef = str != null && str.length() > 8 && str.substring(0, 8).equals("Analysis");
            externalBook.unresolved = ref3d;
            externalBook.linked = ref2d;
            externalBook.selfRef = selfRef;
            // sheetIdx comes from the reference's own name list and is the fallback whenever the
            // sheet cannot be found by name.
            int sheetIdx = externalBook.indexOrAdd(bkName);
            ExternalRefCache info = reader.getBook().formulaInfo;
            if(!ref2d) {
                externalBook.owner = encoded;
                int index;
                int index1;
                try {
                    // Loading the external book supplies its sheet names. index stays -1 if bkName
                    // is not among them, and if a name repeats, the last match wins. Any exception
                    // while loading falls back to sheetIdx for both bounds.
                    String strArray[] = FilterUtils.loadBook(reader.getBook().getListeners(), externalBook).getSheetNames();
                    externalBook.setStrings(strArray);
                    externalBook.size = strArray.length;
                    index = -1;
                    index1 = -1;
                    for(int k = 0; k < strArray.length; k++)
                        if(strArray[k].equals(bkName)) index1 = index = k;

                }
                catch(Exception e) {
                    index1 = index = sheetIdx;
                }
                // The reference's position in sheetLinks and the two sheet bounds are passed to
                // formulaInfo to obtain externSheetIndex.
                externSheetIndex = info.indexOfRefExt(reader.getBook().sheetLinks.indexOf(externalBook), index, index1);
            } else if(sheetIndex == 1) {
              String sheetNames[] = reader.getBook().getSheetNames();
              int sheetIndex = sheetIdx;
              for(int i = 0; i < sheetNames.length; i++) {
                  if(sheetNames[i].equals(bkName)) {
                      sheetIndex = i;
                      break;
                  }
              }
              externSheetIndex = reader.getBook().resolveReference(sheetIndex, sheetIndex);
            }
        } else {
            // formulaInfo is resized to the triple count before each slot is set by position.
            xtiCount = reader.readShort();
            externRefs = new ExternalBookRange[xtiCount];
            reader.getBook().formulaInfo.resize(xtiCount);
            for(int i = 0; i < xtiCount; i++) {
                int supBookIndex = reader.readShort();
                int firstSheetIndex = reader.readShort();
                int lastSheetIndex = reader.readShort();
                ExternalBookRange xti = new ExternalBookRange(supBookIndex, firstSheetIndex, lastSheetIndex);
                externRefs[i] = xti;
                reader.getBook().formulaInfo.set(i, xti);
            }

        }
    }

    /**
     * Triples are listed only after the non-BIFF7 branch has run; for BIFF7 the count stays 0 and
     * externRefs stays null.
     */
    public final String toString() {
        StringBuffer result = new StringBuffer();
        result.append("[EXTERNSHEET]\n");
        result.append("    Count of XTI : ").append(xtiCount).append('\n');
        if(externRefs != null) {
            for(int i = 0; i < externRefs.length; i++)
                result.append("    ").append(externRefs[i].toString()).append('\n');

        }
        result.append("[/EXTERNSHEET]\n");
        return result.toString();
    }
}
