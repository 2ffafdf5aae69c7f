/*
 * Parses an external-name record into a DefinedName2 and files it according to the SheetReference
 * it belongs to. parse reads an option word whose low five bits become flags. A non-OLE name has a
 * text name and formula bytes, read through the extern formula parser; an OLE name has a four-byte
 * code and a Unicode string. The item then goes to columnFormats or rowFormats, with its index
 * also kept in the formula parser's local or global names, or to the external book's extra props.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.DefinedName2;
import com.tf.spreadsheet.doc.SheetReference;

public final class ExternNameRecord extends BiffRecord {
    private boolean builtin;
    private boolean wantAdvise;
    private boolean wantPict;
    private boolean ole;
    private boolean oleLink;
    private String externName;
    private byte formulaBytes[];
    private SheetReference externalBook;
    public String externCode = null;

    public ExternNameRecord(BiffReader reader, SheetReference externalBook) {
        super(reader);
        this.externalBook = externalBook;
    }

    @Override
    public final void parse() {
        BiffReader reader = getReader();
        int options = reader.readShort();
        builtin = (options & 1) == 1;
        wantAdvise = (options & 2) >> 1 == 1;
        wantPict = (options & 4) >> 2 == 1;
        ole = (options & 8) >> 3 == 1;
        oleLink = (options & 16) >> 4 == 1;
        boolean isOle = ole || oleLink;
        int sheetNum = 0;
        int cxo = 0;
        String extCode = null;
        if(!isOle) {
            cxo = reader.readShort();
            reader.skip(2);
            externName = reader.isBiff7() ? reader.readString() : reader.readUnicode();
            FormulaParser externFormulaParser = reader.getExternFormulaParser();
            // The extern parser must be pointed at this name's book, found by its position in
            // sheetLinks, before it parses. The formula bytes run from the current position to the
            // record's length.
            externFormulaParser.currentSheet = reader.getBook().sheetLinks.indexOf(externalBook);
            formulaBytes = externFormulaParser.parse(reader.getRecord(), reader.getPos(), reader.getRecordLength());
        } else {
            // The four bytes are read once for their hex text, then stepping back by four re-reads
            // them as one int, so sheetNum and externCode come from the same bytes. externCode
            // lists them last byte first: bytes 01 02 03 04 give "04030201".
            String str1 = RecordScanner.toHex(reader.readByte());
            String str2 = RecordScanner.toHex(reader.readByte());
            String str3 = RecordScanner.toHex(reader.readByte());
            String str4 = RecordScanner.toHex(reader.readByte());
            reader.setPos(reader.getPos() - 4);
            sheetNum = reader.readInt();
            externCode = (new StringBuilder(String.valueOf(str4))).append(str3).append(str2).append(str1).toString();
            extCode = reader.readUnicode();
            reader.readByte();
        }
        // In the OLE branch externName and formulaBytes are never read, so the item carries only
        // the options plus the sheetIndex and formula set just below.
        DefinedName2 item = new DefinedName2(externName, formulaBytes, (short)options);
        if(isOle) {
            item.sheetIndex = sheetNum;
            item.formula = extCode;
        }
        // The flags are checked in this order, so a book that is both unresolved and selfRef goes
        // only to columnFormats. A linked book that is neither gets nothing stored.
        if(externalBook.unresolved) {
            int col = reader.getBook().columnFormats.add(item);
            if(reader.getFormulaParser() != null) reader.getFormulaParser().localNames.add(new Integer(col));
        } else
        if(externalBook.selfRef) {
            int row = reader.getBook().rowFormats.add(item);
            if(reader.getFormulaParser() != null)
                reader.getFormulaParser().globalNames.add(new Integer(row));
        } else if(!externalBook.linked) {
            // cxo is read only for non-OLE names; it is kept in the item's hidden field.
            item.hidden = (short) cxo;
            externalBook.getExtraProps().add(item);
        }
    }

    public final String toString() {
        StringBuffer result = new StringBuffer();
        result.append("[EXTERNNAME]\n");
        result.append("    Builtin = ").append(builtin).append('\n');
        result.append("    WantAdvise = ").append(wantAdvise).append('\n');
        result.append("    WantPict = ").append(wantPict).append('\n');
        result.append("    Ole = ").append(ole).append('\n');
        result.append("    OleLink = ").append(oleLink).append('\n');
        result.append("    External Name = ").append(externName).append('\n');
        result.append("[/EXTERNNAME]\n");
        return result.toString();
    }
}
