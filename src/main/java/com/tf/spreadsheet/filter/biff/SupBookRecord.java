/*
 * Parses a supporting-book record into a SheetReference sized by its sheet count. Two marker
 * values mean internal references or add-ins; any other value means an external book whose path
 * and sheet names follow. The reference's linked, unresolved and selfRef flags are set from this.
 * It is added to the workbook's sheetLinks only when the count is positive.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.SheetReference;
import com.tf.spreadsheet.doc.TextRunRange;

public final class SupBookRecord extends BiffRecord {
    public SheetReference externalBook;
    private int tabCount;
    private boolean internalRefs;
    private boolean addIn;
    private TextRunRange virtPath;
    private String sheetNames[];


    public SupBookRecord(BiffReader reader) {
      super(reader);
      tabCount = 0;
    }

    @Override
    public final void parse() {
     BiffReader reader = getReader();
     tabCount = reader.readShort();
     externalBook = new SheetReference(reader.getBook(), tabCount);
     int i = reader.getPos();
     int mark = reader.readShort(i);
     internalRefs = mark == 0x401;
     addIn = mark == 0x3a01;
     boolean analysis = false;
     if(!internalRefs && !addIn) {
         int virtPathCch = reader.readShort();
         int chType = reader.readByte();
         virtPath = reader.readEncodedUnicode(virtPathCch, chType);
         sheetNames = new String[tabCount];
         // A sheet name may be at most 31 characters; a longer length stops parsing with a
         // RuntimeException.
         for(int j = 0; j < tabCount; j++) {
             int sheetNameCch = reader.readShort();
             if(sheetNameCch > 31) throw new RuntimeException();
             sheetNames[j] = reader.readUnicode(sheetNameCch);
         }
         String str = virtPath.text;
         // As in the BIFF7 external-sheet path, selfRef needs a path longer than eight characters
         // that begins with "Analysis".
         if(str != null && str.length() > 8 && str.substring(0, 8).equals("Analysis"))
             analysis = true;
     }
     externalBook.linked = internalRefs;
     externalBook.unresolved = addIn;
     externalBook.selfRef = analysis;
     // Only external books receive sheet names and a path owner; internal and add-in references
     // keep the defaults.
     if(!internalRefs && !addIn) {
         externalBook.setStrings(sheetNames);
         externalBook.owner = virtPath;
     }
     // With zero sheets, externalBook is cleared after its flags were set. Callers reading the
     // public field then get null, and nothing is added to sheetLinks.
     if(tabCount > 0) {
         reader.getBook().sheetLinks.add(externalBook);
     } else {
         externalBook = null;
     }

    }

    public final String toString() {
        StringBuffer result = new StringBuffer();
        result.append("[SUPBOOK]\n");
        if(internalRefs) result.append("    Internal references\n");
        if(addIn) result.append("    Add-in functions\n");
        if(!internalRefs && !addIn) {
            result.append("    Ctabs = ").append(tabCount).append('\n');
            if(virtPath != null) result.append("    StVirtPath = ").append(virtPath.toString()).append('\n');
            if(sheetNames != null) {
                for(int i = 0; i < sheetNames.length; i++)
                    result.append("    ").append(sheetNames[i]).append('\n');

            }
        }
        result.append("[/SUPBOOK]\n");
        return result.toString();
    }
}
