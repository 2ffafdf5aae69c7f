/*
 * Parses a font record into a FontFormat and stores it in the shared map under the index the
 * caller assigned. Index 0 is also written into the workbook's numberFormats. The format manager
 * supplies both the flag that picks the string reader and the colour mapping.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.filter.FormulaMapper;

import java.util.HashMap;

public final class FontRecord extends BiffRecord {

    private HashMap fontMap;
    private int fontIndex;

    private int charset;
    private int family;
    private int size;
    public String fontName;

  public FontRecord(BiffReader reader, HashMap fontMap, int fontIndex) {
    super(reader);
    this.fontMap = fontMap;
    this.fontIndex = fontIndex;
  }

    @Override
    public final void parse() {
        BiffReader reader = getReader();
        FormulaMapper record = reader.getFormatMgr();
        int sz = reader.readShort();
        int fontData1 = reader.readByte();
        // Only bits 1 (italic) and 3 (strike-through) of the attribute byte are used; the byte
        // after it is skipped.
        int italic = (fontData1 & 2) >> 1;
        int strikeThrough = (fontData1 & 8) >> 3;
        reader.skip(1);
        int colorIdx = reader.readShort();
        int bold = reader.readShort();
        int superScriptedIdx = reader.readShort();
        int underlineIdx = reader.readByte();
        family = reader.readByte();
        charset = reader.readByte();
        reader.skip(1);
        // sharedFormula on the format manager chooses readString over readUnicode.
        fontName = record.sharedFormula ? reader.readString() : reader.readUnicode();
        // The raw size is divided by 20 with truncation, so 220 and 230 both give 11.
        size = sz / 20;
        byte color = record.mapToken(colorIdx);
        // Bold is set only for a weight of exactly 700; any other weight reads as not bold.
        FontFormat tool = new FontFormat(fontName, (short)size, color, bold == 700, FormulaMapper.isFlagOne(italic), (byte)underlineIdx, FormulaMapper.isFlagOne(strikeThrough), (byte)superScriptedIdx);
        if(fontIndex == 0) reader.getBook().numberFormats.set(fontIndex, tool);
        fontMap.put(fontIndex, tool);
    }

    public final String toString() {
        StringBuffer result = new StringBuffer();
        result.append("[" + fontIndex + " FONT]\n");
        result.append("    Name = ").append(fontName).append('\n');
        result.append("    Size = ").append(size).append('\n');
        result.append("    Family = ").append(family).append('\n');
        result.append("    Charset = ").append(charset).append('\n');
        result.append("[/FONT]\n");
        return result.toString();
    }
}
