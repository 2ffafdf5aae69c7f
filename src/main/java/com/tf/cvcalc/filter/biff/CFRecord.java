/*
 * Reads the original conditional-format rule record. parse takes a type byte, makeRule builds a
 * criteria or data rule, and readAndSetData fills it with the operator, a differential format and
 * up to two formulas. The rule is then added both to the sheet's ChartSeriesIndex and to the
 * reader's rule list. The list order matters, because CFExRecord later finds rules by their
 * position in it. Subclasses override readAndSetData and makeRule for newer layouts.
 */
package com.tf.cvcalc.filter.biff;

import com.tf.cvcalc.doc.ChartSeriesIndex;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.cvcalc.doc.CriteriaRule;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.DataItem;
import com.tf.cvcalc.doc.SortableItem;
import com.tf.spreadsheet.doc.format.FormatSet;
import com.tf.spreadsheet.filter.biff.BiffRecord;

/**
 * Reads a conditional formatting rule record and registers the rule with the
 * sheet's rule manager. Subclasses handle extended record versions.
 */
public class CFRecord extends BiffRecord {
	protected int regionIndex;
	protected ChartSeriesIndex ruleMgr;
	protected int id;
	protected int differentialCellFormatIndex;
	protected CVSheet sheet;

	public CFRecord(ICalcBiffRecordReader reader, CVSheet sheet, int id, int regionIndex) {
		super(reader);

		this.sheet = sheet;
		// The rule manager is the sheet's seriesIndex, which every rule record for that sheet
		// shares.
		ruleMgr = sheet.seriesIndex;
		this.regionIndex = regionIndex;
		this.id = id;
	}
	
	@Override
	public void parse() {
		ICalcBiffRecordReader reader = (ICalcBiffRecordReader) getReader();
		SortableItem item = makeRule(reader.readByte()); // type
		readAndSetData(reader, item);
		ruleMgr.addItem(item, true);
		reader.getCondFmtRuleList().add(item);
	}

	protected void readAndSetData(final ICalcBiffRecordReader reader, final SortableItem item) {
        final int type      = reader.readByte();
        final int textLen1  = reader.readShort();
        final int textLen2  = reader.readShort();
        DXFNRecord dxfr = new DXFNRecord(reader);
        dxfr.parse();
        FormatSet format = dxfr.getDifferentialCellFormat();
        // Here the format is added to the book's shared list unconditionally, and the rule stores
        // the returned index.
        int index = reader.getBook().defaultCellFormat.add(format);

        byte[]    formula1 = CVRecordUtil.readFormula(reader, textLen1);
        byte[]    formula2 = CVRecordUtil.readFormula(reader, textLen2);
        if (item.getType() == 0) {
            CriteriaRule criteria = (CriteriaRule) item;
            criteria.index       = index;
            criteria.operator    = (byte) (type - 1);
            criteria.firstValue  = formula1;
            criteria.secondValue = formula2;
            // id is stored as startIndex; this method leaves rules of other types without
            // formulas.
            criteria.startIndex = id;
        } else if (item.getType() == 1) {
            DataItem dataItem = (DataItem) item;
            dataItem.index = index;
            dataItem.bytes = formula1;
            dataItem.startIndex = id;
        }
    }

    /**
     * Record type 1 yields a criteria rule and type 2 a data rule; every other value returns null
     * for subclasses to handle.
     */
    protected SortableItem makeRule(int type) {
        SortableItem item = null;
        if (type == 1) {
            item = new CriteriaRule(regionIndex);
        } else if (type == 2) {
            item = new DataItem(regionIndex);
        }
        
        return item;
    }
}
