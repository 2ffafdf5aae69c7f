/*
 * Parses a defined-name record: its fixed header, its name text and, when a formula follows, a
 * copy of the rest of the record in extraData. The public fields are read by other code. extraPos
 * starts as a cursor at 2, and extraRemaining as a count of formulaLength minus 2, into extraData.
 */
package com.tf.spreadsheet.filter.biff;

public final class NameRecord extends BiffRecord {
    private int cchHelptopic;
    private int cchStatustext;
    public int grbit;
    public String name;
    public int ixals;
    private int cchDescription;
    public byte extraData[];
    private int cchCustMenu;
    public int formulaLength;
    public byte formulaBytes[];
    public int extraRemaining;
    public int extraPos;
    public int extraLength;
    private int chKey;
    private int nameLength;
    private int itab;

    public NameRecord(BiffReader reader) {
        super(reader);
        formulaLength = 0;
        ixals = 0;
        chKey = 0;
        nameLength = 0;
        itab = 0;
        cchCustMenu = 0;
        cchDescription = 0;
        cchHelptopic = 0;
        cchStatustext = 0;
    }

    @Override
    public final void parse() {
        BiffReader reader = getReader();
        // Header order: a 16-bit option word, two single bytes (key, name length), three 16-bit
        // values, then four one-byte text lengths.
        grbit = reader.readShort();
        chKey = reader.readByte();
        nameLength = reader.readByte();
        formulaLength = reader.readShort();
        ixals = reader.readShort();
        itab = reader.readShort();
        // ixals ends up as the larger of the two sheet fields, so an itab above ixals replaces it.
        if(itab > ixals) ixals = itab;
        cchCustMenu = reader.readByte();
        cchDescription = reader.readByte();
        cchHelptopic = reader.readByte();
        cchStatustext = reader.readByte();
        if(reader.isBiff7()) {
            name = reader.readString(nameLength);
        } else {
            name = reader.readUnicode(nameLength);
        }
        if(formulaLength > 0) {
            byte record[] = reader.getRecord();
            // extraLength is the record length minus the four trailing text lengths, then clamped
            // to the bytes left in the buffer and to zero. For example, length 40 with lengths
            // 3,0,0,0 gives 37, which is cut to 20 if only 20 bytes remain after the position.
            extraLength = reader.getRecordLength() - cchCustMenu - cchDescription - cchHelptopic - cchStatustext;
            int available = record.length - reader.getPos();
            if(extraLength > available) extraLength = available;
            if(extraLength < 0) extraLength = 0;
            extraData = new byte[extraLength];
            // The copy starts right after the name and does not move the reader's position.
            System.arraycopy(record, reader.getPos(), extraData, 0, extraLength);
            // For formulaLength 10, the cursor starts at 2 with 8 bytes counted as remaining.
            extraRemaining = formulaLength - 2;
            extraPos = 2;
        }
    }

    public final String toString() {
        StringBuffer result = new StringBuffer();
        result.append("[NAME]\n");
        result.append("    Name = ").append(name).append('\n');
        result.append("    grbit = ").append(grbit).append('\n');
        result.append("    chKey = ").append(chKey).append('\n');
        result.append("    cch = ").append(nameLength).append('\n');
        result.append("    cce = ").append(formulaLength).append('\n');
        result.append("    ixals = ").append(ixals).append('\n');
        result.append("    itab = ").append(itab).append('\n');
        result.append("    cchCustMenu = ").append(cchCustMenu).append('\n');
        result.append("    cchDescription = ").append(cchDescription).append('\n');
        result.append("    cchHelptopic = ").append(cchHelptopic).append('\n');
        result.append("    cchStatustext = ").append(cchStatustext).append('\n');
        result.append("    rgch = ").append(name).append('\n');
        result.append("    rgce = ").append(formulaBytes).append('\n');
        result.append("[/NAME]\n");
        return result.toString();
    }
}
