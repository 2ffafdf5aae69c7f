/*
 * Counts blank cells for one argument that is either a single cell range or a region made of
 * several ranges, and returns the total as a Double. invoke picks the worksheet for each range
 * with getReference and passes it to countBlankCells, summing over the sub-ranges when the
 * argument is a region. countBlankCells splits the range into rows above, inside and below the
 * sheet's first..last row span. Rows outside that span count wholesale by area, and only the
 * inside part is scanned cell by cell.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.StringRefCell;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaValues;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * COUNTBLANK function
 *
 */
public class COUNTBLANK extends BaseFunction {

	private static final int[] argTypes = { 3 };

	public COUNTBLANK() {
		//register function constsnts
		paramKind = 1;
		tableIndex = 39;
		argIndex = 26;
	}

    @Override
    public final int[] getArgTypes() {
        return argTypes;
    }

    @Override
    public final int getMinArgs() {
        return 1;
    }

    @Override
    public final boolean isArrayArgs() {
        return true;
    }

    /**
     * Defines internal calculation logic
     * 
     * @return              Calculation result
     */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object args[], int row, int column, int webQueryId, int index, int flags, byte requestedType, boolean isArrayFormula) {
        try {
            int result;
            
            // A region's count is the sum over its raw sub-ranges, and each sub-range is resolved
            // to its own worksheet.
            if (args[0] instanceof SheetRegion) {
                SheetRegion region = (SheetRegion) args[0];
                result = 0;
                
                for (int i = 0; i < region.size(); i++) {
                	result += countBlankCells(getReference(doc, region.getRaw(i), row), region.getRaw(i));
                }
            } else if (args[0] instanceof CellRange) {
                // A CellRange that is also an ErrorValue is rejected with error 3 before any
                // counting. The same error is returned for an argument that is neither a region
                // nor a range.
                if (args[0] instanceof ErrorValue)
                    return new ErrorCode((byte) 3);
                
                CellRange range = (CellRange) args[0];
                result = countBlankCells(getReference(doc, range, row), range);
            } else {
            	return new ErrorCode((byte) 3);
            }
            return new Double(result);
        } catch (FunctionException e) {
            return new ErrorCode(e.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return new ErrorCode((byte) 2);
        }
    }
    
	/**
	 * Returns a worksheet reference when arguments are given as CellRange.
	 */
	private static Worksheet getReference(WorkbookDocument doc, CellRange range, int currentColumn) throws FunctionException {
		Worksheet sheet;
        // A SheetRange names its sheet through its extra flags. Otherwise doc.getSheet is called
        // with the int parameter, which invoke fills with its row argument.
        if (range instanceof SheetRange) {
            int extraId = ((SheetRange) range).getExtraFlags();
			sheet = FormulaValues.resolveWorksheet(doc, extraId, range);
        } else {
        	sheet = doc.getSheet(currentColumn);
        }
        return sheet;        
    }
    
    /**
     * Take a range covering rows 1..10 on a sheet whose rows run 3..6. The part above is rows
     * 1..2, the middle is 3..6 and the part below is max(1, 7)..10, which is 7..10. The result is
     * 6 rows times the column count, plus the blanks found while scanning rows 3..6.
     */
    private final int countBlankCells(Worksheet sheet, CellRange range) {
    	int count = 0;
    	CellRange above = null;
        CellRange middle = null;
        CellRange below = null;

    	// A range lying wholly above the sheet's first row is kept whole. A range that reaches
    	// into the sheet is cut off at the sheet's first row minus one.
    	if (range.firstRow < sheet.getFirstRow()) {
    		if (range.lastRow < sheet.getFirstRow()) {
    			above = range.copy();
    		} else {
    			above = new CellRange(true, range.firstRow, true, range.firstCol, true,
    					sheet.getFirstRow()-1, true, range.lastCol);
    		}
    	}

    	count += above == null ? 0 : above.colCount()*above.rowCount();

    	// The middle part is clipped to the sheet's row span at whichever ends the range crosses.
    	// It stays null when the range lies wholly above or wholly below that span.
    	if (range.firstRow < sheet.getFirstRow()) {
    		if (range.lastRow >= sheet.getFirstRow()) {
    			if (sheet.getFirstRow() <= range.lastRow &&
    					range.lastRow <= sheet.getLastRow()) {
    				middle = new CellRange(true, sheet.getFirstRow(), true, range.firstCol, true,
    						range.lastRow, true, range.lastCol);
    			} else {
    				middle = new CellRange(true, sheet.getFirstRow(), true, range.firstCol, true,
    						sheet.getLastRow(), true, range.lastCol);
    			}
    		}
    	} else {
    		if (sheet.getFirstRow() <= range.firstRow && range.firstRow <= sheet.getLastRow()) {
    			if (range.lastRow <= sheet.getLastRow()) {
    				middle = range.copy();
    			} else {
    				middle = new CellRange(true, range.firstRow, true, range.firstCol, true,
    						sheet.getLastRow(), true, range.lastCol);
    			}
    		}
    	}

    	if (middle != null) {
    		for (int y = middle.firstRow; y <= middle.lastRow; y++) {
    			for (int x = middle.firstCol; x <= middle.lastCol; x++) {
    				CellAttributeAccessor cell = sheet.getCellAccessor(y, x);
    				// A cell counts at once when isEmpty or isVisible is true. Other cells go
    				// through the label and italic checks below.
    				if (cell.isEmpty() || cell.isVisible()) {
    					count++;
    				} else {
    					WorkbookDocument doc = sheet.getBook();
    					boolean isHvalue = false;
    					// A StringRefCell with short value 2 whose label is a single apostrophe is
    					// treated as blank.
    					if (cell.getShortValue() == 2 && cell instanceof StringRefCell) {
    						char[] value = ((StringRefCell)cell).getLabel(doc).toCharArray();
    						if (value.length == 1 && '\'' == value[0]) {
    							isHvalue = true;
    						}
    					}
    					boolean isBlank = false;
    					if (isHvalue) {
    						// a label holding only the apostrophe prefix counts as blank
    						isBlank = true;
    					} else {
    						// Otherwise only a cell with isItalic true can be blank: its short
    						// value must be 0 or -1, or 2 with a null or empty label.
    						if (cell.isItalic()) {
    							short type = cell.getShortValue();
    							if (type == 0 || type == -1) {
    								isBlank = true;
    							} else if (type == 2) {
    								String value = cell.getLabel(sheet.getBook());
    								if (value == null || value.equals("")) {
    									isBlank = true;
    								}
    							}
    						}
    					}
    					if (isBlank) {
        					count++;
    					}
    				}
    			}
    		}
    	}

    	if (range.lastRow > sheet.getLastRow()) {
    		// Math.max keeps the part below from overlapping the middle part. For a range covering
    		// rows 5..9 on sheet rows 3..6, rows 7..9 count here and rows 5..6 are scanned.
    		below = new CellRange(true, Math.max(range.firstRow, sheet.getLastRow()+1), true, range.firstCol, true,
    				range.lastRow, true, range.lastCol);
    	}
    	count += below == null ? 0 : below.rowCount()*below.colCount();
    	return count;
    }
}
