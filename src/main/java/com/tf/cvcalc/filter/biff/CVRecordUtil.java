/*
 * Static helpers that decode structures shared by conditional-format and differential-format
 * records: colors, CFVO value objects, gradients and their stops, length-prefixed formulas and
 * rule template parameters. Each reader-based method consumes exactly its structure from the
 * current position, and callers rely on the reader ending just past it.
 */
package com.tf.cvcalc.filter.biff;

import com.tf.cvcalc.doc.CopyableValue;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.DataBarTemplateParams;
import com.tf.cvcalc.doc.EmptyValue;
import com.tf.cvcalc.doc.IndexValue;
import com.tf.cvcalc.doc.NamedIndex;
import com.tf.cvcalc.doc.OffsetValue;
import com.tf.cvcalc.doc.ValueRecord;
import com.tf.cvcalc.filter.util.CVFilterUtils;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.format.FormatStyle;
import com.tf.spreadsheet.doc.format.KeyValue;
import com.tf.spreadsheet.doc.util.CellRef;
import com.tf.spreadsheet.filter.biff.BiffReader;

public class CVRecordUtil {
	/**
	 * Reads a 16-byte color made of an int type, an int value and a double tint. RGB values are
	 * reordered from ABGR, and theme colors are resolved against the sheet into RGB with the tint
	 * applied, so the tint is then reset to 0.
	 */
	public static final CellRef parseCFColor(CVSheet worksheet, BiffReader reader) {
		int type = reader.readInt(); // color type
		int color = reader.readInt(); // color value
		double tint = reader.readDouble();
		if (type == 2) { // rgb color
			color = abgr2argb(color);
		} else if (type == 3) { 
			// theme color: convert to RGB color type, reset tint
			color = CVFilterUtils.convertThemeColor2Rgb(worksheet, color,(float)tint); 
			tint = 0;
			type = 2;
		}
		return new CellRef(type, color, tint);
	}
	
	public static final CellRef parseFullColorExt(BiffReader reader) {
		// The 16-byte extended color keeps the raw value, stores the short tint as a whole number
		// and skips the last 8 bytes.
		int type = reader.readShort(); // color type
		double tint = reader.readShort();
		int color = reader.readInt(); // color value
		reader.skip(8);
		return new CellRef(type, color, tint);
	}

	/**
	 * Returns a type-specific ConditionalFormattingValueObject parsed from the
	 * record.
	 * 
	 * @param reader  the record reader
	 * @return an ConditionalFormattingValueObject
	 */
	public static final ValueRecord parseCFVO(BiffReader reader) {
		double value = 0;
		int type = reader.readByte(); // type
		int formulaByteLen = reader.readShort(); // formulaByteLen
		byte[] formulaTokenArray = null;
		// After the type byte and a short formula length, types 1, 4 and 5 carry either a formula
		// or a double, and types 2 and 3 only an optional formula. Type 7 requires a formula, and
		// any other type reads nothing more and keeps value 0.
		switch (type) {
		case 1:
			if (formulaByteLen == 0) {
				value = reader.readDouble();
			} else {
				formulaTokenArray = readFormula(reader, formulaByteLen);
			}
			break;
		case 2:
		case 3:
			if (formulaByteLen > 0) {
				formulaTokenArray = readFormula(reader, formulaByteLen);
			}
			break;
		case 4:
		case 5:
			if (formulaByteLen > 0) {
				formulaTokenArray = readFormula(reader, formulaByteLen);
			} else {
				value = reader.readDouble();
			}
			break;
		case 7:
			if (formulaByteLen == 0) {
				throw new IllegalStateException();
			}
			formulaTokenArray = readFormula(reader, formulaByteLen);
			break;
		default:
			break;
		}

		return new ValueRecord(type, value, formulaTokenArray);
	}
	
	public static final FormatStyle parseGradient(FormatStyle style, BiffReader reader) {
		// An int flag with bit 0 clear marks a rectangular gradient; five doubles follow and are
		// copied into the given style and the returned new one, 44 bytes in all.
		boolean isRect =  ((reader.readInt() & 0x1) == 0);  
		style.absolute =  isRect;
		
		style.x = reader.readDouble();
		style.y = reader.readDouble();
		style.scaleX = reader.readDouble();
		style.scaleY = reader.readDouble();
		style.rotation = reader.readDouble();
		return new FormatStyle(isRect, style.x, style.y, style.scaleX, style.scaleY, style.rotation);
	}
	
	public static final KeyValue parseGradientStop(Worksheet worksheet, BiffReader reader) {
		// Each stop is 22 bytes: a short type, an int color and two doubles. Theme colors become
		// RGB but, unlike in parseCFColor, keep their tint.
		int type = reader.readShort(); // type
		int color = reader.readInt(); // color value
		double value = reader.readDouble();
		double tint = reader.readDouble();
		if (type == 2) { // rgb color
			color = abgr2argb(color);
		} else if (type == 3) { 
			// theme color: convert to RGB color type
			color = CVFilterUtils.convertThemeColor2Rgb((CVSheet)worksheet, color,(float)tint); 
			type = 2;
		}
		return new KeyValue(new CellRef(type, color, tint), value);
	}
	
	public static final byte[] readFormula(BiffReader reader, int formulaLen) {
		byte[] tempArray;
		if (formulaLen != 0) {
			// The copy gets a little-endian two-byte length prefix ahead of the formula bytes; for
			// example, a length of 300 writes 0x2C and then 0x01. The reader moves past the bytes,
			// and the parsed result, not the copy, is returned.
			tempArray = new byte[formulaLen + 2];
			System.arraycopy(reader.getRecord(), reader.getPos(), tempArray, 2, formulaLen);
			reader.skip(formulaLen);
			tempArray[0] = (byte) (formulaLen & 0xff);
			tempArray[1] = (byte) (formulaLen >> 8 & 0xff);
			tempArray = reader.getFormulaParser().parse(tempArray, 0, tempArray.length);
		} else {
			// A zero length returns null without moving the reader.
			tempArray = null;
		}
		return tempArray;
	}
	
	public static final CopyableValue makeRuleTemplateParams(int type, int[] value) {
		CopyableValue res = null;
		// Only value[0] is used. Types 15 to 24 keep its low 16 bits as an OffsetValue, type 8 as
		// a NamedIndex and types 25, 26, 29 and 30 as an IndexValue; unknown types get an
		// EmptyValue.
		switch (type) {
		case 15 :
		case 16 :
		case 17 :
		case 18 :
		case 19 :
		case 20 :
		case 21 :
		case 22 :
		case 23 :
		case 24 :
			int offset = (value[0] & 0xFFFF);
			res = new OffsetValue(offset);
			break;
		case 8 :
			offset = (value[0] &0xFFFF);
			res = new NamedIndex(offset); 
			break;
		case 5 :
			boolean positive 	 = ((value[0] & 0x1) ) == 1;		// positive
			boolean negative	 = ((value[0] & 0x2) >> 1) == 1; // negative
			// For type 5, bit 0 is positive, bit 1 negative and bits 8 to 23 the scale; value[0] =
			// 0x3201 gives positive true, negative false and scale 0x32, which is 50.
			int scaleValue = (value[0] & 0xFFFF00) >> 8;
			res = new DataBarTemplateParams(positive, negative, scaleValue);
			break;
		case 25 :
		case 26 :
		case 29 :
		case 30 :
			offset = value[0] & 0xFFFF;
			res = new IndexValue(offset);
			break;
		default:
			res = new EmptyValue();
		}
		
		return res;
	}
	
	public static final int abgr2argb(int abgr) {
		// Swaps the lowest and third bytes and keeps alpha, so 0x11223344 becomes 0x11443322.
		int r = (abgr & 0xFF) & 0xFF;
		int g = ((abgr >> 8) & 0xFF) & 0xFF;
		int b = ((abgr >> 16) & 0xFF) & 0xFF;
		int a = ((abgr >> 24) & 0xFF) & 0xFF;

		int argb = 0;

		argb |= (a) << 24;
		argb |= (r) << 16;
		argb |= (g) << 8;
		argb |= (b) << 0;

		return argb;
	}
}
