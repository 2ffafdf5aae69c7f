/*
 * Parses the extended conditional-format rule record. After a 12-byte header, CFRecord.parse reads
 * the type byte, builds the rule through makeRule, fills it through the overridden readAndSetData
 * and registers it. readAndSetData first reads the fields every rule shares: operator, formula
 * lengths, a DXFN12 differential format, up to three formulas, flags, priority and template
 * parameters. It then reads a type-specific tail for series, axis, styled and group rules. Every
 * read or skip must stay in step with the record layout, even where the value is discarded.
 */
package com.tf.cvcalc.filter.biff;

import com.tf.cvcalc.doc.AxisSettings;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.cvcalc.doc.CopyableValue;
import com.tf.cvcalc.doc.CriteriaRule;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.DataItem;
import com.tf.cvcalc.doc.GroupItem;
import com.tf.cvcalc.doc.LabelValue;
import com.tf.cvcalc.doc.PointValue;
import com.tf.cvcalc.doc.SeriesItem;
import com.tf.cvcalc.doc.SortableItem;
import com.tf.cvcalc.doc.StyledItem;
import com.tf.cvcalc.doc.ValueEntry;
import com.tf.cvcalc.doc.ValueRecord;
import com.tf.spreadsheet.doc.format.FormatSet;
import com.tf.spreadsheet.doc.util.CellRef;
import com.tf.spreadsheet.filter.biff.BiffReader;

public class CF12Record extends CFRecord {

	public CF12Record(ICalcBiffRecordReader reader, CVSheet sheet, int id, int regionIndex) {
		super(reader, sheet, id, regionIndex);
	}

	@Override
	public void parse() {
		BiffReader reader = getReader();

		// header fields, not used
		reader.readShort();
		reader.readShort();
		reader.skip(8);
		
		// parse CF
		super.parse();
	}

	@Override
	protected void readAndSetData(ICalcBiffRecordReader reader, SortableItem rule) {
	    // The first byte is the comparison operator; criteria rules store it minus one, so a byte
	    // of 1 becomes operator 0.
	    int type 			= reader.readByte();
		int	textLen1 		= reader.readShort();
		int textLen2 		= reader.readShort();
		DXFNRecord dxfr = new DXFN12Record(reader);
		dxfr.parse();
		// Stays -1 when the DXFN12 block yields no format, so the rule then refers to no
		// differential format.
		int index = -1;
		FormatSet format = dxfr.getDifferentialCellFormat();
		if (format != null) {
			// Adding the format to the book's shared list returns the index, and the rule keeps
			// that index rather than the format itself.
			index = reader.getBook().defaultCellFormat.add(format);
		}

		byte[]	formula1 = CVRecordUtil.readFormula(reader, textLen1);
		byte[]	formula2 = CVRecordUtil.readFormula(reader, textLen2);
		
		byte[] formula3 = null;
		// The third length is always read, and for criteria and data rules its bytes are skipped,
		// so in every case the reader lands on the flag byte.
		int textLen3 = reader.readShort();
		
		// criteria (0) and data (1) rules have no third formula
		if (rule.getType() != 0 && rule.getType() != 1) {	
			formula3 = CVRecordUtil.readFormula(reader, textLen3);
		} else {
			reader.skip(textLen3);
		}
		
		// Bit 0 is the visible flag and bit 1 the active flag; for example 0x3 gives both true,
		// while 0x2 gives only active.
		int flag = reader.readByte();
		boolean visible 	= (flag & 0x1) == 1;
		boolean activated 	= ((flag & 0x2) >> 1) == 1;
		short priority 		= (short) reader.readShort();
		int templateType 	= reader.readShort();
		reader.readByte(); // unused
		int[] templateValue = new int[4];
		for (int i = 0; i < 4; i++) {
			templateValue[i] = reader.readInt();
		}
		
		// Only the first of the four ints feeds the template parameters, and templateType decides
		// how it is interpreted.
		CopyableValue templateParam = CVRecordUtil.makeRuleTemplateParams(templateType, templateValue);
		
		// Fields common to every rule type are set before the type-specific tail is read, so they
		// hold even when no branch below matches.
		rule.startIndex 	= id;
		rule.visible 		= visible;
		// endIndex receives the template type, not a position.
		rule.endIndex 		= templateType;
		rule.format 		= templateParam;
		rule.order 			= priority;
		rule.setActive(activated);

		byte ruleType = rule.getType();
		if (ruleType == 0) {
			CriteriaRule criteria = (CriteriaRule) rule;
			criteria.index		 = index;
			criteria.operator 	 = (byte) (type - 1);
			criteria.firstValue  = formula1;
			criteria.secondValue = formula2;
		} else if (ruleType == 1) {
			DataItem dataItem = (DataItem) rule;
			dataItem.index = index;
			dataItem.bytes = formula1;
		} else if (ruleType == 2) {
			// For series rules the tail lists stop points, each a CFVO followed by a double, and
			// then labels, each a double followed by a 16-byte color, using the counts read just
			// below.
			SeriesItem item = (SeriesItem) rule;
			reader.skip(3);
			int stopPointCount = reader.readByte();
			int labelCount = reader.readByte();
			
			flag = reader.readByte();
			// Bit 1 sets the legend and bit 0 the title; for example 0x2 gives a legend without a
			// title.
			boolean hasLegendKey = ((flag & 2) >> 1) == 1;
			boolean hasTitleKey = (flag & 1) == 1;
			
			item.hasTitle = hasTitleKey;
			item.hasLegend = hasLegendKey;
			
			for (int i = 0; i < stopPointCount; i++) {
				ValueRecord cfvo = CVRecordUtil.parseCFVO(reader);
				double value = reader.readDouble();
				item.addPoint(new PointValue(cfvo, value));
			}
			
			for (int i = 0; i < labelCount; i++) {
				double value = reader.readDouble();
				CellRef color = CVRecordUtil.parseCFColor(sheet, reader);
				item.addValue(new LabelValue(value, color));
			}
			// The rule's visible bit is reused as the axis flag, and the three formulas become
			// title, legend and axis data.
			item.hasAxis =visible;
			item.titleData = formula1;		
			item.legendData = formula2;
			item.axisData = formula3;
		} else if (rule.getType() == 3) {
			AxisSettings axis = (AxisSettings) rule;
			reader.skip(3);
			flag = reader.readByte();
			
			// Bit 0 selects kind 2 when set and kind 0 otherwise; enabled is true only when bit 1
			// is clear.
			boolean vertical = (flag & 0x1) == 1;
			boolean hidden = (flag & 0x2) >> 1 == 0;
			
			int axisLineWeight = reader.readByte();
			int axisLineStyle = reader.readByte();
			
			// The color takes 16 bytes and each bound is a variable-length CFVO, so they must be
			// read in exactly this order.
			CellRef labelColor = CVRecordUtil.parseCFColor(sheet, reader);
			ValueRecord lowerBound = CVRecordUtil.parseCFVO(reader);
			ValueRecord upperBound = CVRecordUtil.parseCFVO(reader);
			
			axis.kind 			= vertical ? (byte) 2 : (byte) 0;
			axis.enabled 		= hidden;
			axis.offset 		= axisLineWeight;
			axis.scale 			= axisLineStyle;
			axis.labelStyle 	= labelColor;
			axis.lowerBound		= lowerBound;
			axis.upperBound 	= upperBound;
			axis.hidden 		= visible;
			
			axis.data  			= formula1;			
			axis.rawDataA  		= formula2;
			axis.rawDataB 		= formula3;
		} else if (rule.getType() == 4) {
			StyledItem item = (StyledItem) rule;
			// This short goes into index2 while index keeps the differential format index; the
			// byte after the skipped one carries bit 0 for stacked and bit 1 for percent.
			int numberFormatFromat = reader.readShort();
			reader.skip(1);
			int shapeStyle 			= reader.readByte();
			boolean reverse 		= ((shapeStyle & 0x1) ) == 1;
			boolean showValue 		= ((shapeStyle & 0x2 ) >> 1) == 1;
			
			int height = reader.readShort();		
			item.index = index;
			item.index2 = (short) numberFormatFromat;
			
			item.stacked 	= reverse;
			item.percent 	= showValue;
			item.count 	= height;
		} else if (rule.getType() == 5) {
			GroupItem item = (GroupItem) rule;
			reader.skip(3);
			// For group rules the label count becomes pointCount, flag bit 0 sets reversed and bit
			// 2 sets filled. Each stop is a CFVO, a byte whose bit 0 marks a color, and four
			// skipped bytes.
			int numOfstop = reader.readByte();
			int numOflabel = reader.readByte();
			int typeFlag = reader.readByte();
			boolean showDataItem 		= (typeFlag & 0x1) == 1;
			boolean invertIfNegative 	= (typeFlag & 0x4) >> 2 == 1;
			item.pointCount = numOflabel;
			item.reversed = showDataItem;
			item.filled = invertIfNegative;
			for (int i = 0; i < numOfstop; i++) {
				ValueRecord cfvo = CVRecordUtil.parseCFVO(reader);
				boolean hasColor = (reader.readByte() & 0x1) == 1;
				reader.skip(4);
				item.addEntry(new ValueEntry(cfvo, hasColor));
			}
			item.smooth = visible;
			item.dataA = formula1;
			item.dataB = formula2;
			item.dataC = formula3;
		}
	}

	@Override
	protected SortableItem makeRule(int type) {
		SortableItem item = super.makeRule(type);
		if (item == null) {
			if (type == 3) {
				item = new SeriesItem(regionIndex);
			} else if (type == 4) {
				item = new AxisSettings(regionIndex);
			} else if (type == 5) {
				item = new StyledItem(regionIndex);
			} else if (type == 6) {
				item = new GroupItem(regionIndex);
			} 
		}
		
		return item;
	}
}
