/*
 * Reads a conditional-format extension record and applies its settings to a rule already held by
 * the rule manager. A non-reference record finds the rule by type and index, falling back to the
 * reader's rule list. It then reads the order, flags, an optional differential format and four end
 * values into that rule. A reference record only points the reader's current conditional-format id
 * and region index at the matching rule.
 */
package com.tf.cvcalc.filter.biff;

import com.tf.cvcalc.doc.AbstractRule;
import com.tf.cvcalc.doc.ChartSeriesIndex;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.cvcalc.doc.CopyableValue;
import com.tf.cvcalc.doc.CriteriaRule;
import com.tf.cvcalc.doc.SortableItem;
import com.tf.spreadsheet.doc.format.FormatSet;
import com.tf.spreadsheet.filter.biff.BiffRecord;

import java.util.Iterator;
import java.util.List;

public class CFExRecord extends BiffRecord {
	private ChartSeriesIndex ruleMgr;

	public CFExRecord(ICalcBiffRecordReader reader, ChartSeriesIndex ruleMgr) {
		super(reader);
		this.ruleMgr = ruleMgr;
	}

	@Override
	public void parse() {
		ICalcBiffRecordReader reader = (ICalcBiffRecordReader) getReader();
		// header fields, not used
		reader.readShort();
		reader.readShort();
		reader.skip(8);

		// Only the value 1 marks a reference record, which carries no rule body.
		boolean isRef 	= reader.readInt() == 1;
		int type		= reader.readShort();
		if (!isRef) {
			int index = reader.readShort();
			SortableItem item = ruleMgr.findItem(type, index);
			if (item == null) { // not found in priority (id) map.
				// find from internal region list.
				List itemList = reader.getCondFmtRuleList();
				Iterator it = itemList.iterator();
				// Starting at -1 lets the first type 0 or 1 entry match index 0, so index 2 picks
				// the third such entry and other types are skipped.
				int count = -1;
				while (it.hasNext()) {
					SortableItem temp = (SortableItem) it.next();
					if (temp.getType() == 0 || temp.getType() == 1) {
						count ++;
					}
					if (index == count) {
						item = temp;
						break;
					}
				}
			}

			// If no rule matches, the rest of the body is left unread.
			if (item != null) {
				int operator = reader.readByte();
				int endIndex = reader.readByte();
				short order = (short) reader.readShort();

	            int flag

	            = reader.readByte();
				boolean visible 	= (flag & 0x1) == 1;
				// Bit 0 gives visibility and bit 1 gives activation, so flag 3 sets both.
				boolean activated 	= ((flag & 0x2) >> 1) == 1;
				boolean hasDXF = (reader.readByte() & 0x1) == 1;
				if (hasDXF) {
					DXFN12Record dxfr;
					// Fixed rules parse the format into the book's default cell format at the
					// rule's index.
					if (item.isFixed()) {
						CalcBook book = reader.getBook();
						FormatSet format = (FormatSet) book.defaultCellFormat.get(((AbstractRule)item).index);
						dxfr = new DXFN12Record(reader, format);
					} else {
						dxfr = new DXFN12Record(reader);
					}
					dxfr.parse();
				}

				reader.readByte(); // unused

				int[] endValue = new int[4];
				for (int i = 0; i < 4; i++) {
					endValue[i] = reader.readInt();				}
				CopyableValue endVals = CVRecordUtil.makeRuleTemplateParams(endIndex, endValue);
				item.visible = visible;
				item.setActive(activated);
				item.order = order;
				item.endIndex = endIndex;
				item.format = endVals;

				// Type 0 rules store the operator one lower, so a record value of 1 becomes 0.
				if (item.getType() == 0) {
					((CriteriaRule) item).operator = (byte) (operator - 1);
				}
			}
		} else {
			SortableItem item = ruleMgr.findItem(type, 0);
			if (item != null) {
				reader.setCurrentCondFmtId(type);
				reader.setCurrentCondFmtRegionIndex(item.priority);
			}
		}
	}
}
