/*
 * Reads a size-prefixed differential cell format. A zero size yields no format; otherwise the
 * superclass parses the base DXFN body. When the declared size covers more bytes than that body
 * consumed, a list of extended properties follows. Each property is decoded by its type code into
 * a pending entry on the FormatSet, and the reader is then moved to the end of the property so
 * unknown or partly read ones are passed over.
 */
package com.tf.cvcalc.filter.biff;

import com.tf.spreadsheet.doc.format.BasicFormat;
import com.tf.spreadsheet.doc.format.FormatSet;
import com.tf.spreadsheet.doc.format.FormatStyle;
import com.tf.spreadsheet.doc.format.IndexedFormat;
import com.tf.spreadsheet.doc.format.KeyValue;
import com.tf.spreadsheet.doc.format.ListFormat;
import com.tf.spreadsheet.doc.format.PairedFormat;
import com.tf.spreadsheet.doc.format.StyledFormat;
import com.tf.spreadsheet.filter.biff.BiffReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a differential cell format followed by its extended properties.
 */
public class DXFN12Record extends DXFNRecord {
 
	public DXFN12Record(BiffReader reader) {
		super(reader);
	}
 
	/**
	 * Starts from an existing format so the extended properties are added to it rather than to a
	 * new set; a zero size still replaces it with null.
	 */
	public DXFN12Record(BiffReader reader, FormatSet fset) {
		super(reader);
		differentialCellFormat = fset;
	}
 
	@Override 
	public void parse() {
		// get the reader
		final BiffReader reader = getReader();
		
		int cb = reader.readInt(); // cbdxf
		
		if (cb == 0) {
			differentialCellFormat = null;
			reader.skip(2); // reserved
		} else {
			int pos1 = reader.getPos();
			super.parse();
			int pos2 = reader.getPos();
			// pos2 - pos1 is what the base body consumed. Only bytes beyond that within cb signal
			// the extension block, which starts after six skipped bytes and a short count.
			if (cb - (pos2 - pos1) > 0) {
				reader.skip(6);
				int cxfext = reader.readShort(); // cxfExt
				int type;
				for (int i = 0; i < cxfext; i++) {
					int propStart = reader.getPos();
					type = reader.readShort();
					int propSize = reader.readShort(); // property size
					
					switch (type) {
					case 0x0004:
						differentialCellFormat.addPending(new BasicFormat((byte) 1, CVRecordUtil.parseFullColorExt(reader)));
						break;
					case 0x0005:
						differentialCellFormat.addPending(new BasicFormat((byte) 2, CVRecordUtil.parseFullColorExt(reader)));
						break;
					case 0x0006: // gradient
						// parseGradient returns a new style that replaces this placeholder, and
						// the stops are then added to that returned object.
						FormatStyle style = new FormatStyle(true, 0,0,0,0,0);
						style = CVRecordUtil.parseGradient(style, reader);

						differentialCellFormat.addPending(new StyledFormat((byte) 3, style));
						
						int stopCount = reader.readInt();
						if (stopCount > 0) {
							// Stops are 22 bytes each, so the list's initial capacity is capped by
							// how many fit in the remaining record bytes; the loop still runs
							// stopCount times.
							int maxStops = Math.max(0, reader.getRecord().length - reader.getPos()) / 22;
							List tmp = new ArrayList(Math.min(stopCount, maxStops));
							for (int i3 = 0; i3 < stopCount; i3++) {
								KeyValue stop = CVRecordUtil.parseGradientStop(reader.getSheet(), reader);
								tmp.add(stop);
								style.addItem(stop);
							}
							differentialCellFormat.addPending(new ListFormat((byte) 4, tmp));
						}
						
						// After the pending entries, the style carrying all stops is also added as
						// a regular item with code 3.
						differentialCellFormat.addItem(new StyledFormat((byte) 3, style));
						break;
					case 0x0007:
						// Pattern colors are recorded only when the base format already holds an
						// entry with the matching code, whose extra value is carried over;
						// otherwise the realignment below passes over the payload.
						IndexedFormat pattern = (IndexedFormat)differentialCellFormat.findByCode((byte) 6);
						
						if (pattern != null) {
							differentialCellFormat.addPending(new IndexedFormat((byte) 6, CVRecordUtil.parseFullColorExt(reader), pattern.extra));
						}
						break;
					case 0x0008:
						pattern = (IndexedFormat)differentialCellFormat.findByCode((byte) 7);
						
						if (pattern != null) {
							differentialCellFormat.addPending(new IndexedFormat((byte) 7, CVRecordUtil.parseFullColorExt(reader), pattern.extra));
						}
						break;
					case 0x0009:
						pattern = (IndexedFormat)differentialCellFormat.findByCode((byte) 8);
						
						if (pattern != null) {
							differentialCellFormat.addPending(new IndexedFormat((byte) 8, CVRecordUtil.parseFullColorExt(reader), pattern.extra));
						}
						break;
					case 0x000A:
						pattern = (IndexedFormat)differentialCellFormat.findByCode((byte) 9);
						
						if (pattern != null) {
							differentialCellFormat.addPending(new IndexedFormat((byte) 9, CVRecordUtil.parseFullColorExt(reader), pattern.extra));
						}
						break;
					case 0x000B:
						pattern = (IndexedFormat)differentialCellFormat.findByCode((byte) 10);
						
						// Code 10 falls back to code 13 and then code 14 when no entry with code
						// 10 exists.
						if (pattern == null) {
							pattern = (IndexedFormat)differentialCellFormat.findByCode((byte) 13);
							if (pattern == null) { 
								pattern = (IndexedFormat)differentialCellFormat.findByCode((byte) 14);
							}
						}
						if (pattern != null) {
							differentialCellFormat.addPending(new IndexedFormat((byte) 10, CVRecordUtil.parseFullColorExt(reader), pattern.extra));
						}
						break;
					case 0x000D:
						differentialCellFormat.addPending(new BasicFormat((byte) 5, CVRecordUtil.parseFullColorExt(reader)));
						break;
					case 0x000E:
						differentialCellFormat.addPending(new PairedFormat((byte) 37, (byte)reader.readShort()));
						break;
					case 0x000F:
						differentialCellFormat.addPending(new PairedFormat((byte) 18, (byte)reader.readShort()));
						break;
					default:
						break;
					}
					// For example, a property starting at 100 with size 20 whose handler read only
					// the 4-byte header ends at 104, so 16 bytes are skipped; a fully read
					// property leaves 0.
					int remaining = propStart + propSize - reader.getPos();
					if (remaining > 0) {
						reader.skip(remaining);
					}
				}
			}
		}
	}  
}
