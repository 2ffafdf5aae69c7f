/*
 * Reads a differential cell format record from the BIFF stream and collects every property it
 * carries as items in one FormatSet, which callers fetch after parse. parse reads a 32-bit flag
 * word and a 16-bit word, derives six block flags from bits 25 to 30 of the flag word, then reads
 * the blocks present in a fixed order: protection or section, number format, alignment, border,
 * pattern, font. Each block is read from wherever the previous one left the reader, so reading too
 * many or too few bytes in one block shifts every later block. In the alignment, border, pattern
 * and font blocks, lower bits of the same flag word act as per-property switches, and a property
 * is added only when its bit is zero.
 */
package com.tf.cvcalc.filter.biff;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.TextWithRuns;
import com.tf.spreadsheet.doc.format.FormatSet;
import com.tf.spreadsheet.doc.format.IndexedFormat;
import com.tf.spreadsheet.doc.format.PairedFormat;
import com.tf.spreadsheet.doc.format.BasicFormat;
import com.tf.spreadsheet.doc.format.RowFormatCache;
import com.tf.spreadsheet.doc.format.ShortFormat;
import com.tf.spreadsheet.doc.format.StringFormat;
import com.tf.spreadsheet.doc.util.CellRef;
import com.tf.spreadsheet.doc.util.Units;
import com.tf.spreadsheet.filter.biff.BiffReader;
import com.tf.spreadsheet.filter.biff.BiffRecord;
import com.tf.spreadsheet.filter.FormulaMapper;

import java.io.IOException;

/**
 * Differential Cell Format (DXFN) Record.
 */
public class DXFNRecord extends BiffRecord {
    /**
     * Filled only by parse; it stays empty if parse is not called or no block flag is set, and the
     * getter hands out this same object.
     */
    protected FormatSet differentialCellFormat = new FormatSet();

    /**
     * @param reader the object which will be parse this record
     */
    public DXFNRecord(BiffReader reader) {
        super(reader);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void parse() {
        // The reader position must be at the start of the record body, because every read below
        // depends on the one before it.
        BiffReader reader = getReader();

        // Bits 25 to 30 choose which blocks follow; bits 0 to 18 and bit 31 switch individual
        // properties off when set.
        int grbit = reader.readInt();
        // Bit 0 of this word chooses between the string form and the section-id form of the
        // protection block.
        int iReserved = reader.readShort();
        // each flag tells whether the matching block follows in the record
        boolean _formatChanged = (0x4000000 & grbit) >> 26 == 1;
        // Masking isolates one bit and the shift moves it to bit 0, so each test is true only when
        // that bit is set; for example grbit 0x0C000000 turns on the format and alignment blocks
        // only.
        boolean _alignmentChanged = (0x8000000 & grbit) >> 27 == 1;
        boolean _borderChanged = (0x10000000 & grbit) >> 28 == 1;
        boolean _patternChanged = (0x20000000 & grbit) >> 29 == 1;
        boolean _fontChanged = (0x40000000 & grbit) >> 30 == 1;
        boolean _prtChanged = (0x2000000 & grbit) >> 25 == 1;

        // The protection block comes first, so it must be consumed before the format block fields
        // are read.
        if(_prtChanged) {
            boolean protection = (iReserved & 1) == 1;
            if(protection) {
                try {
                    reader.readShort();
                    reader.getPos();
                    // A 16-bit character count, followed by a flag byte whose low bit tells
                    // whether the characters are two bytes wide.
                    int len = reader.readShort(); // cch

                    int grbitScs = reader.readByte();
                    boolean fHighByte = (grbitScs & 1) == 1;
                    TextWithRuns pname = reader.readString(fHighByte, len);

                    reader.getPos();

                    differentialCellFormat.addItem(
                    		new StringFormat((byte) 38, pname.text));
                } catch (IOException e) {
                    // On failure no item is added and parsing continues from wherever the reader
                    // stopped.
                    TFLog.trace(Category.CALC, e.getMessage(), e);
                }
        	} else {
        		// Section-id form: one byte is skipped and the next byte is stored as a
        		// ShortFormat.
        		reader.skip(1);
                short sectionID = (short) reader.readByte();
                differentialCellFormat.addItem(
                		new ShortFormat((byte) 41, sectionID));
        	}
        }
        
        // The string area is fixed-width, so whatever the string length the fixed fields that
        // follow start at the same offset.
        if(_formatChanged) {
            // A zero count means no flag byte and no string, and all 63 bytes of the area are
            // skipped.
            int cch = reader.readByte(); // cch
            TextWithRuns formatString = null;
            if(cch > 0) {
                int grbitFmt = reader.readByte();
                int curPos1 = reader.getPos();
                boolean fHighByte = (grbitFmt & 1) == 1;
                try {
                    formatString = reader.readString(fHighByte, cch);
                    // The skip is measured from just after the flag byte, so character width
                    // doesn't matter: if the string advanced the position by 20, 42 more bytes are
                    // skipped to fill 62.
                    reader.skip(62 - (reader.getPos() - curPos1));
                } catch (IOException e) {
                    TFLog.trace(Category.CALC, e.getMessage(), e);
                }
            } else {
                reader.skip(63);
            }

            // Fixed-layout fields follow; skipped or discarded reads keep the later fields
            // aligned.
            int dwFontDiff = reader.readInt();
            int frtType = reader.readInt();
            int indxBorder = reader.readShort();
            int patternType = reader.readShort();
            int horzAlignment = reader.readByte();
            reader.skip(3);

            int grbitInd = reader.readInt();

            reader.skip(4);
            int isxapNickName = reader.readInt();
            int fgColor = reader.readInt();
            int bgColor = reader.readInt();
            int _bcTop_bcBottom = reader.readInt();
            reader.skip(4);
            reader.readInt();
            reader.readInt();

            // When this final 16-bit word is zero, the format string is not stored below.
            final boolean isBiff8 = reader.readShort() == 0;

            // -1 means no value; otherwise the twips value is converted to pixels before it is
            // stored.
            if(dwFontDiff != -1) {
                    dwFontDiff = Units.twipsToPixels(dwFontDiff);
                    differentialCellFormat.addItem(
                    		new RowFormatCache((byte) 36, dwFontDiff));
            }

            // Each of these three items is added only when the matching word read above is zero
            // and the compared value differs from the constant shown.
            if (fgColor == 0 && patternType != 0xFFFF) {
            		differentialCellFormat.addItem(
            				new ShortFormat((byte) 27, (short)patternType));
            }
            if (bgColor == 0 && patternType != 0xFF) {
        		differentialCellFormat.addItem(
        				new ShortFormat((byte) 26, (short)horzAlignment));
            }
            if (_bcTop_bcBottom == 0 && indxBorder != 0xFFFF) {
        		differentialCellFormat.addItem(
        				new ShortFormat((byte) 25, (short)indxBorder));
            }

            // Bits 1 and 7 of isxapNickName act as switches, and the stored value is the same bit
            // of frtType; for example frtType 0x82 with both switches clear stores 1 twice.
            if (((isxapNickName & 0x2) >> 1) == 0) {
            		differentialCellFormat.addItem(new PairedFormat((byte) 28,
            								(byte) ((frtType & 0x2) >> 1)));
            }
            if (((isxapNickName & 0x80) >> 7) == 0) {
            		differentialCellFormat.addItem(new PairedFormat((byte) 29,
            							(byte) ((frtType & 0x80) >> 7)));
            }

            // -1 means no color; otherwise the value is mapped by the reader's format manager to a
            // byte index and wrapped in a CellRef.
            if (grbitInd != -1) {
                byte color = reader.getFormatMgr().mapToken(grbitInd);
                differentialCellFormat.addItem(new BasicFormat((byte) 5,
                		new CellRef(1, color)));
            }
            // format string
            if(!isBiff8 && formatString != null) {
            	String formatStr = formatString.text;
            	differentialCellFormat.addItem(new StringFormat((byte) 24, formatStr));
            }
        }

        // Two 32-bit words: the first packs the alignment fields, and the second can replace the
        // indent level.
        if(_alignmentChanged) {
            int alignTextRotationIndent = reader.readInt();
            int checkFrtType = reader.readInt();
            if ((grbit & 1) == 0) {
                // Bits 0 to 2 give the horizontal value, which FormulaMapper.getFlagShift maps to
                // the stored byte.
                int horAlignment = alignTextRotationIndent & 7;
                differentialCellFormat.addItem(new PairedFormat((byte) 15, (byte) FormulaMapper.getFlagShift(horAlignment)));
            }
            if (((grbit & 4) >> 2) == 0) {
            	differentialCellFormat.addItem(new PairedFormat((byte) 20, (byte) ((alignTextRotationIndent & 8) >> 3)));
            }
            if (((grbit & 2) >> 1) == 0) {
            	// Bits 4 to 6 give the vertical value; for example a word of 0x20 yields 2 before
            	// mapping.
            	int vertAlign = (alignTextRotationIndent & 112) >> 4;
                final byte align = (byte) FormulaMapper.getRowShift(vertAlign);
                differentialCellFormat.addItem(new PairedFormat((byte) 16, align));
            }
            if (((grbit & 0x10) >> 4) == 0) {
                differentialCellFormat.addItem(new PairedFormat((byte) 21, (byte) ((alignTextRotationIndent & 128) >> 7)));
            }
            if (((grbit & 8) >> 3) == 0) {
                // Bits 8 to 15 are stored whole as one byte.
                differentialCellFormat.addItem(new PairedFormat((byte) 17, (byte) ((alignTextRotationIndent & 65280) >> 8)));
            }
            if (((grbit & 64) >> 6) == 0) {
                differentialCellFormat.addItem(new PairedFormat((byte) 22, (byte) ((alignTextRotationIndent & 1048576) >> 20)));
            }
            if (((grbit & 128) >> 7) == 0) {
                differentialCellFormat.addItem(new PairedFormat((byte) 23, (byte) ((alignTextRotationIndent & 2097152) >> 21)));
            }
            if (((0x80000000 & grbit) >> 31) == 0) {
            	int relIndent = (alignTextRotationIndent & 6291456) >> 22;
                final byte align = (byte) FormulaMapper.getFunctionId(relIndent);
                differentialCellFormat.addItem(new PairedFormat((byte) 19, align));
            }
            if (((grbit & 32) >> 5) == 0) {
                // checkFrtType is used unless it equals 0xFF, in which case bits 16 to 19 of the
                // first word are used; for example 0xFF with a word of 0x30000 stores 3.
                int indentLevelInt = ((checkFrtType != 0xFF) ? checkFrtType : (alignTextRotationIndent & 983040) >> 16);
                differentialCellFormat.addItem(new PairedFormat((byte) 18, (byte) indentLevelInt));
            }
        }
        
        // border style
        if(_borderChanged) {
        	// Each side takes a 4-bit style from the first word, mapped by toByteCode, and a 7-bit
        	// color index from the first or second word, mapped by the format manager; grbit bits
        	// 10 to 13 switch the four sides.
        	int border_gt1 = reader.readInt();
        	int border_gt2 = reader.readInt();
            if ((grbit & 0x400) >> 10 == 0) {
            	final byte alignment = FormulaMapper.toByteCode((int) (byte) (border_gt1 & 0x0F));
        		// For example border_gt1 0x00120003 gives style 3 and color index 0x12 for this
        		// side.
        		final byte value = reader.getFormatMgr().mapToken((byte) ((border_gt1 & 0x7F0000) >> 16));
            	differentialCellFormat.addItem(new IndexedFormat((byte) 8, new CellRef(1, value), alignment));
            }
            if ((grbit & 0x800) >> 11 == 0) {
            	final byte alignment = FormulaMapper.toByteCode((int) (byte) ((border_gt1 & 0xF0) >> 4));
        		final byte value = reader.getFormatMgr().mapToken((byte) ((border_gt1 & 0x3F800000) >> 23));
        	    differentialCellFormat.addItem(new IndexedFormat((byte) 9, new CellRef(1, value), alignment));
            }
            if ((grbit & 0x1000) >> 12 == 0) {
            	final byte alignment = FormulaMapper.toByteCode((int) (byte) ((border_gt1 & 0xF00) >> 8));
        		// The last two sides take their colors from bits 0 to 6 and 7 to 13 of the second
        		// word.
        		final byte value = reader.getFormatMgr().mapToken((byte) (border_gt2 & 0x7f));
            	differentialCellFormat.addItem(new IndexedFormat((byte) 6, new CellRef(1, value), alignment));
            }
            if ((grbit & 0x2000) >> 13 == 0) {
            	final byte alignment = FormulaMapper.toByteCode((int) (byte) ((border_gt1 & 0xF000) >> 12));
        		final byte value = reader.getFormatMgr().mapToken((byte) ((border_gt2 & 0x3F80) >> 7));
            	differentialCellFormat.addItem(new IndexedFormat((byte) 7, new CellRef(1, value), alignment));
            }
        }

        // One word holds the fill pattern in bits 10 to 15 and two color indexes in bits 16 to 22
        // and 23 to 29, with grbit bits 16 to 18 as switches; for example gt1 0x00400400 gives
        // pattern 1 and first color 0x40.
        if(_patternChanged) {
        	int gt1 = reader.readInt();
            if ((0x10000 & grbit) >> 16 == 0) {
            	final byte fillPattern = FormulaMapper.toByteCodeAlt((byte) ((gt1 & 0xFC00) >> 10));
                differentialCellFormat.addItem(new PairedFormat((byte) 0, fillPattern));
        	}
            if ((0x20000 & grbit) >> 17 == 0) {
        		final byte value = reader.getFormatMgr().mapToken((byte) ((gt1 & 0x7F0000) >> 16));
            	differentialCellFormat.addItem(new BasicFormat((byte) 1, new CellRef(1, value)));
            }
            if ((0x40000 & grbit) >> 18 == 0) {
        		final byte value = reader.getFormatMgr().mapToken((byte) ((gt1 & 0x3F800000) >> 23));
            	differentialCellFormat.addItem(new BasicFormat((byte) 2, new CellRef(1, value)));
            }
        }

        // A single 16-bit word; bits 0 and 1 are each switched by grbit bits 8 and 9, and both are
        // added under the same item code.
        if(_fontChanged) {
        	int gt1 = reader.readShort();
            if ((0x100 & grbit) >> 8 == 0) {
            	differentialCellFormat.addItem(new PairedFormat((byte) 43, (byte) (gt1 & 1)));
        	}
            if ((0x200 & grbit) >> 9 == 0) {
            	differentialCellFormat.addItem(new PairedFormat((byte) 43, (byte) ((gt1 & 2) >> 1)));
            }
        }
    }

    /**
     * Retrieve the record
     *
     * @return a differential cell format map
     */
    public FormatSet getDifferentialCellFormat() {
        // Meaningful only after parse, since the set is filled there.
        return differentialCellFormat;
    }
    

}
