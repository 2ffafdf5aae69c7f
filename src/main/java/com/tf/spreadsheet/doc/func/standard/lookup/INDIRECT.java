/*
 * Resolves reference text to a single cell range. invoke converts the first argument to text and
 * reads an optional Boolean style flag. resolveReference then tries to parse the text directly,
 * either as a sheet-qualified area or as a plain absolute reference. If parsing throws, it
 * compiles and evaluates the text as a formula, and if that gives nothing usable it looks the text
 * up as a defined name. Any failure on those fallback paths ends as error code 3.
 */
package com.tf.spreadsheet.doc.func.standard.lookup;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.CellReferenceParser;
import com.tf.spreadsheet.doc.SelectionModel;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaEvaluator;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * This is the implementation of INDIRECT function for the spreadsheet engine.
 * <br><br> 
 * This is the part of lookup function category.
 */
public class INDIRECT extends BaseFunction {
	/** Argument types */
	static private final int[] argTypes = { 1, 1 };

	@Override
	public final int[] getArgTypes() {
		return argTypes;
	}

	@Override
	public final int getMinArgs() {
		return 3;
	}

	@Override
	public final boolean isSpecial() {
		return true;
	}

	/**
	 * Constructor
	 */
	public INDIRECT() {
		paramKind = 1;
		tableIndex = 93;
		argIndex = 14;
	}

	/**
	 * Execute the FUNCTION and return the result.
	 * 
	 * @param doc              The workbook document.
	 * @param args             The evaluated arguments.
	 * @return The result of the function.
	 */
	@Override
	protected final Object invoke(WorkbookDocument doc, Object[] args,
			int docIndex, int col, int row, int sheet, int requiredRows, 
			byte requiredColumns, boolean original) {
		Object result = null;
		try {
			SingleValueFunction c2 = getTextConverterAlt(doc);
			c2.setFlags(docIndex, col, row);
			String text = c2.toText(args[0]);
			boolean a1Style = true;
			if (args.length > 1) {
				// The second argument is cast straight to Boolean; any other type raises
				// ClassCastException, which is caught below as error 2.
				Boolean bool = (Boolean) args[1];
				a1Style = bool.booleanValue();
			}
			result = resolveReference(doc, docIndex, text, a1Style);
		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
			result = new ErrorCode((byte) 2);
		}

		return result;
	}

	/**
	 * Finds the cell range that corresponds to given reference text, falling
	 * back to formulas and defined names when it is not a plain reference.
	 * 
	 * @param doc
	 *          The workbook document.
	 * @param docIndex
	 *          Document index for context.
	 * @param reference
	 *          The reference text.
	 * @param a1
	 *          Whether the text uses A1-style references.
	 * @returns A CellRange that corresponds to the reference.
	 */
	private static Object resolveReference(WorkbookDocument doc, int docIndex,
			String reference, boolean a1) throws FunctionException {
		// Null or empty text cannot name a range, so it is error 3 before any parsing.
		if (reference == null || reference.length() == 0) {
			throw new FunctionException((byte) 3);
		}
		Object result = null;
		CellRange range = null;
		try {
			// A '!' after the first character marks sheet-qualified text; a leading '!' takes the
			// plain path instead.
			if (reference.indexOf('!') > 0) {
				range = new SheetRange();
				if (reference != null) {
					String cellRef = reference;
					String sheetName = null;
					int index = reference.indexOf('!');
					if (index >= 0) {
						sheetName = reference.substring(0, index);
						// Quotes are stripped only when they wrap the whole name, so 'My Sheet'
						// becomes My Sheet.
						if (sheetName.startsWith("'") && sheetName.endsWith("'"))
							sheetName = sheetName.substring(1, sheetName.length() - 1);
						int i = doc.getSheetIndexByName(sheetName);
						// An unknown sheet name leaves the range's index unset rather than
						// failing, and parsing carries on with the cell part.
						if (i >= 0) ((SheetRange) range).setIndex(i);
						cellRef = reference.substring(index + 1);
						((SheetRange) range).setExtraId(doc.formulaInfo.indexOfRef(
								((SheetRange) range).index, ((SheetRange) range).originalIndex));
					}
					char[] cellRefStr = cellRef.toCharArray();
					// Both direct parses pass false and ignore a1; the style flag only matters in
					// the formula fallback.
					CellReferenceParser.parseArea(doc, range, 0, 0, cellRefStr, 0,
							cellRefStr.length, false);
				}
			} else {
				range = new CellRange();
				CellReferenceParser.parseAbsoluteReference(doc, range, 0, 0, reference,
						false);
			}
		} catch (Exception e) {
			// This branch is reached when either parse throws; the text is then treated as a
			// formula and, failing that, as a defined name.
			SheetRegion region;
			try {
				FormulaEvaluator fp = new FormulaEvaluator(doc);
				// The text is prefixed with "=" so it compiles as a formula, and !a1 is passed as
				// the style flag.
				result = fp.evaluate(doc.getFormulaEngine().getCompiler().compileTextWithFlags("=" + reference, docIndex, !a1, true), docIndex);
				if (result == null || result instanceof ErrorValue) {
					SelectionModel selectionModel = doc.getSelectionModel();
					String[] definedNames = selectionModel.parseNames(doc, reference);
					DefinedName dn = null;
					if (definedNames != null && !definedNames[0].equals("INVALID_FIRST_CHAR")){
						String definedName;
						int docIndex2 = doc.getActiveSheetIndex();
						int index;
						// One parsed part is a bare name, searched first in the active sheet; two
						// parts are a sheet and a name, searched in that sheet.
						if (definedNames.length == 1) {
							definedName = definedNames[0];
						} else {
							docIndex2 = doc.getSheetIndexByName(definedNames[0]);
							definedName = definedNames[1];
						}
						index = selectionModel.findName(definedName, docIndex2);
						if (index == -1){
							// A name not found in the chosen sheet is looked up again with
							// findAnyName.
							index = selectionModel.findAnyName(definedName);
						}
						if (index >= 0) dn = selectionModel.get(index);
					}
					// A missing or hidden name is error 3.
					if (dn == null) throw new FunctionException((byte) 3);
					else if (!dn.isVisible) throw new FunctionException((byte) 3);
					byte[] data = dn.getData();
					// External names are evaluated without a sheet index; other names are
					// evaluated in the name's own sheet.
					if (dn.isExternal) result = fp.evaluate(data);
					else result = fp.evaluate(data, dn.getSheetIndex());
				}
				region = result instanceof SheetRegion ? (SheetRegion) result : null;
			} catch (Exception e2) {
				throw new FunctionException((byte) 3);
			}

			// Only a result with exactly one area is accepted; multi-area regions, plain values
			// and errors all give error 3.
			if (region == null || region.size() != 1) throw new FunctionException((byte) 3);
			range = region.getRaw(0);
			// The single area is taken from the region and cleared with clearResult before it is
			// returned.
			range.clearResult();
		}
		return range;
	}

	@Override
	public final boolean isVolatile() {
		return false;
	}
}
