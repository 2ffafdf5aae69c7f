/*
 * Turns raw formula arguments into one BranchList of ArrayOperand children. Each argument gives
 * one child, except regions and multi-sheet ranges, which give one child per area or per sheet.
 * Each child gets a converter before it is added, and the argument's type decides how that
 * converter checks, resolves or converts it. unescapeText separately strips marker-coded sequences
 * from text, and countElements counts the values an argument list yields.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ExternalBookRange;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.SheetReference;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.ArrayOperand;
import com.tf.spreadsheet.doc.formula.BranchList;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.formula.RangeValue;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.formula.ValueCursor;

/**
 * Builds argument lists from formula operands.
 */
public final class ArrayArgumentBuilder
{
	/**
	 * Returns the text unchanged unless it holds the marker character 65535. Each marker and the
	 * character after it are dropped. After '_' a space is written and one more character is
	 * skipped; after '*' one more is skipped; after 'c' two more. For example, marker, '_', 'x',
	 * 'a' gives " a".
	 */
	public static String unescapeText(String text)
	{
		if (text != null && text.indexOf(65535) >= 0)
		{
			StringBuilder buf = new StringBuilder();
			for (int i = 0; i < text.length(); i++)
			{
				char c = text.charAt(i);
				if (c == 65535)
				{
					i++;
					switch (text.charAt(i))
					{
					case '_':
						buf.append(' ');
						i++;
						break;
					case '*':
						// skip the next character
						i++;
						break;
					case 'c':
						// skip the next two characters
						i += 2;
						break;
					default:
						// do nothing
						break;
					}
				}
				else
				{
					buf.append(c);
				}
			}
			text = buf.toString();
		}
		return text;
	}

	/**
	 * Builds a operand list.
	 * 
	 * @param sheet the sheet
	 * @param defSheet the default sheet
	 * @param args the args
	 * @param converter the converter
	 * @return the arg list
	 * @throws FunctionException the function exception
	 */
	public static ArgumentList buildOperands(WorkbookDocument sheet,
			int defSheet, Object[] args, CalcState converter)
			throws FunctionException
	{  
		// A null alternative means every operand, the multi-sheet ones included, uses the same
		// converter.
		return buildOperandsWithAlt(sheet, defSheet, args, converter, null);
	}
	
	public static ArgumentList buildOperandsWithAlt(WorkbookDocument sheet,
			int defSheet, Object[] args, CalcState converter, CalcState alternativeConverter)
			throws FunctionException
	{
		BranchList branch = new BranchList();

		for (int i = 0; i < args.length; i++)
		{
			// A SkipException from the converter drops only the current argument; the rest are
			// still added.
			try
			{
				// An argument that matches none of the types below adds nothing, so the branch can
				// hold fewer children than args has elements.
				Object obj = args[i];
				if (obj instanceof ErrorValue)
				{
					ArrayOperand op = new ArrayOperand(converter
							.convertError((ErrorValue) obj));
					addOperand(branch, op, converter);
				}
				else if (obj instanceof SheetRegion)
				{
					SheetRegion region = converter
							.checkArray((SheetRegion) obj);
					Worksheet srcSheet = sheet.getSheet(defSheet);
					// One operand per area of the checked region, all read from the default sheet.
					for (int n = 0; n < region.size(); n++)
					{
						CellRange subRegion = region.getRaw(n);
						ArrayOperand op = new ArrayOperand(srcSheet,
								subRegion.firstRow, subRegion.rowCount(), subRegion.firstCol,
								subRegion.colCount(), true);
						addOperand(branch, op, converter);
					}
				}
				else if (obj instanceof RangeValue)
				{
					RangeValue range = (RangeValue) obj;
					addOperand(branch, range.getRangeView(true), converter);
				}
				else if (obj instanceof CellRange)
				{
					CellRange range = (CellRange) obj;
					// resolveRef either collapses the reference to a Double, which becomes a
					// single-value operand, or returns a CellRange whose cells are read.
					obj = converter.resolveRef(range);
					if (obj instanceof Double)
					{
						ArrayOperand op = new ArrayOperand(obj);
						addOperand(branch, op, converter);
					}
					else
					{
						range = (CellRange) obj;
						if (converter.expandsExternalRanges() && range instanceof SheetRange)
						{
							final SheetRange sr = (SheetRange) range;
							// The range's extra flags index formulaInfo to find the span of sheets
							// it covers.
							final ExternalBookRange svrbr = (ExternalBookRange) sheet.formulaInfo.get(sr.getExtraFlags());
							// a single sheet that is the default sheet is read directly; otherwise every sheet of the range is added
							if(svrbr.firstTab == svrbr.lastTab && defSheet == svrbr.firstTab){
								ArrayOperand op = new ArrayOperand(sheet.getSheet(defSheet),
										range.firstRow, range.rowCount(), range.firstCol,
										range.colCount(), true);
								addOperand(branch, op, converter);
							}else{
								SheetReference srrs = (SheetReference) sheet.sheetLinks.get(svrbr.supBook);
								// The span is inclusive: firstTab 1 and lastTab 3 add three
								// operands in sheet order. Each sheet is fetched through the link
								// entry of the span's supBook.
								for (int n = svrbr.firstTab; n <= svrbr.lastTab; n++)
								{
									Worksheet srcSheet = srrs.getItem(n, sheet);
									ArrayOperand op = new ArrayOperand(srcSheet,
											range.firstRow, range.rowCount(), range.firstCol,
											range.colCount(), true);
									// Only these per-sheet operands take the alternative converter
									// when one is given.
									addOperand(branch, op, alternativeConverter != null ? alternativeConverter : converter);
								}
							}
						}
						else
						{
							ArrayOperand op = new ArrayOperand(sheet.getSheet(defSheet),
									range.firstRow, range.rowCount(), range.firstCol,
									range.colCount(), true);
							addOperand(branch, op, converter);
						}
					}
				}
				else if (obj instanceof Object[][])
				{
					// A constant array can also collapse to a Double, which then becomes a
					// single-value operand.
					obj = converter.resolveArray((Object[][]) obj);
					if (obj instanceof Double)
					{
						ArrayOperand op = new ArrayOperand(obj);
						addOperand(branch, op, converter);
					}
					else
					{
						ArrayOperand op = new ArrayOperand((Object[][]) obj, true);
						addOperand(branch, op, converter);
					}
				}
				else if (obj instanceof Number)
				{
					ArrayOperand op = new ArrayOperand((Number) obj);
					addOperand(branch, op, converter);
				}
				else if (obj instanceof Boolean)
				{
					ArrayOperand op = new ArrayOperand(converter
							.convertBoolean((Boolean) obj));
					addOperand(branch, op, converter);
				}
				else if (obj instanceof String)
				{
					ArrayOperand op = new ArrayOperand(converter.parseString(
							(String) obj));
					addOperand(branch, op, converter);
				}
				else if (obj instanceof FormulaConstants)
				{
					ArrayOperand op = new ArrayOperand(converter.convertBlank());
					addOperand(branch, op, converter);
				}
			}
			catch (SkipException e)
			{
				//do nothing
			}
		}

		return branch;
	}

	private static final void addOperand(BranchList branch, ArgumentList op,
			CalcState converter)
	{
		// Each operand carries its own converter, which lets the multi-sheet operands use a
		// different one from the rest.
		op.setConverter(converter);
		branch.addOperand(op);
	}

	/**
	 * Counts the values the cursor steps through. The cursor is consumed.
	 */
	public static final int countElements(ArgumentList args)
	{
		ValueCursor cu = args.peekOperand();
		int count = 0;
		// Each step reads its value before counting, and the count is the number of successful
		// advances.
		while (cu.advance())
		{
			cu.getValue();
			count++;
		}
		return count;
	}
}
