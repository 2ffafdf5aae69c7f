package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.formula.FormulaValues;
import com.tf.spreadsheet.doc.formula.RangeValue;
import com.tf.spreadsheet.doc.util.NumberInputParser;

/** Converts a single function argument to a double, as directed by the converter's flag bits. */
public class ArgumentConverter extends NumericFunction {

    private int rowIndex;
    private int colIndex;

    public ArgumentConverter(WorkbookDocument doc, int emptyCell, int errorCell, boolean textCell, boolean logicalCell, boolean defaultCell) {
        super(doc, emptyCell, errorCell, textCell, logicalCell, defaultCell);

    }

    public final void setIndexes(int sheetIdx, int curr_rowIdx, int curr_colIdx, int value_rowIdx, int value_colIdx) {

        super.setReference(sheetIdx, value_rowIdx, value_colIdx);
        rowIndex = curr_rowIdx;
        colIndex = curr_colIdx;

    }

    public final void setIndexes(int sheetIdx, int curr_rowIdx, int curr_colIdx) {

        super.setReference(sheetIdx, 0, 0);
        rowIndex = curr_rowIdx;
        colIndex = curr_colIdx;

    }

    @Override
    protected void initDefaults() {

        super.initDefaults();

    }

    /**
     * Dispatches on the runtime type of the argument. Each branch uses the current flag bits to
     * choose one of three outcomes: convert the value, throw a FunctionException, or use a
     * replacement value. A RangeValue is unwrapped to its array first, so it goes through the
     * Object[][] branch.
     */
    public final double toDouble(Object obj) throws FunctionException {

        double result = 0;
        
        // This unwrapping must stay before the type checks, or a RangeValue would match no branch
        // and return 0.
        if (obj instanceof RangeValue) {
        	obj = ((RangeValue) obj).getArray();
        }
        if (obj instanceof Boolean) {

            result = booleanToDouble(argFlags, (Boolean) obj);

        } else if (obj instanceof String) {

            result = stringToDouble(argFlags, (String) obj, false);

        } else if (obj instanceof Number) {
        	
            result = numberToDouble(argFlags, (Number) obj);

        } else if (obj instanceof ErrorValue) {

            result = errorToDouble(argFlags, (ErrorValue) obj);

        } else if (obj instanceof FormulaConstants) {

            // An empty argument yields 1 or 0 when bit 0x20000000 is set, a type error when
            // 0x40000000 is set, or the replacement when 0x80000000 is set. If none of these bits
            // is set, an IllegalArgumentException is thrown.
            if ((0x20000000 & argFlags) != 0) {
                // 빈 값을 0으로 처리한다.
                result = (optionFlag) ? 1 : 0;

            } else if ((0x40000000 & argFlags) != 0) {
                // 빈 값을 에러로 처리한다.
                throw new FunctionException(typeError);

            } else if ((0x80000000 & argFlags) != 0) {
                result = param8;

            } else {
                throw new IllegalArgumentException();
            }

        } else if (obj == null) {

            // A null argument is treated as a blank cell and follows the blank-cell bits of the
            // current flags.
            result = defaultDouble(argFlags).doubleValue();

        } else if (obj instanceof Object[][]) {
            // CellRange이 Array일 때에는 처리가 동일
            Object[][] array = (Object[][]) obj;
            
            // Only the top-left element at (0, 0) of the array is used. The rest of the array is
            // ignored.
            if ((0x200000 & argFlags) != 0) {
                Object value = FormulaValues.getValueAt(book, sheetIndex, array, 0, 0);

                // The element is converted with flags, not the argument flags.
                result = valueToDouble(value);
            }
            else if ((0x400000 & argFlags) != 0) {
                throw new FunctionException(arrayError);

            }
            else if ((0x800000 & argFlags) != 0) { // 값이 없어서 replace해야 할 때
                result = param6;

            }
            else {
            	throw new IllegalArgumentException();
            }
        }
        else if (obj instanceof SheetRegion) {
        	// Only the first area of a multi-area region is converted, and only when multi-area
        	// input is allowed.
        	if (!areaAllowed) { // 어떤 함수는 multi area를 잘못된 셀로 처리한다.
        		throw new FunctionException(arrayError);
        	}
     
        	CellRange firstRange = ((SheetRegion)obj).getRaw(0);
    		result = rangeToDouble(firstRange);
			
		} else if (obj instanceof CellRange) {
			CellRange range = (CellRange) obj;
			result = rangeToDouble(range);
		}
        return result;
    }
    
    /**
     * Converts the cell at offset (0, 0) of the range. Bit 0x20000 allows cell references, bit
     * 0x40000 makes them an error, and bit 0x80000 substitutes param5.
     */
    private double rangeToDouble(CellRange range) throws FunctionException {

		double result;
    	if ((0x20000 & argFlags) != 0) {
		    // 셀 참조를 처리할 수 있다.
		    // 단일 참조만 처리할 수 있는 함수에서는 단일 참조가 아닐 때에는 에러 처리한다.
		    
		    if ((singleCellOnly) && (!range.isSingleCell())) {
		        throw new FunctionException(arrayError);
		    }
			Object value = FormulaValues.getValueAt(book, sheetIndex, range, 0, 0);
		
	        result = valueToDouble(value);
		}
		
		else if ((0x40000 & argFlags) != 0) { // 셀 참조 에러

		    // 셀 참조로 받았을 때 에러 처리
		    throw new FunctionException(arrayError);
	
		}
		
		else if ((0x80000 & argFlags) != 0) { // 값이 없어서 replace해야 할 때

			result = param5;

		} else {
			throw new IllegalArgumentException();
		}
		
		return result;
    }

    /**
     * Converts a value fetched from a cell or array element, always under flags. Passing
     * true to stringToDouble selects the fullyDirty rule rather than dirty. Any other
     * type yields 0.
     */
    private double valueToDouble(Object obj) throws FunctionException {

        double result = 0;
        if (obj instanceof Boolean) {

            result = booleanToDouble(flags, (Boolean) obj);

        } else if (obj instanceof String) {

            result = stringToDouble(flags, (String) obj, true);

        } else if (obj instanceof Number) {

            Number number = (Number) obj;

            result = numberToDouble(flags, number);

        } else if (obj instanceof ErrorValue) {

            result = errorToDouble(flags, (ErrorValue) obj);

        } else if (obj == null) {

            result = defaultDouble(flags).doubleValue();
        }

        return result;
    }

    /**
     * Chooses the value for a blank cell: 1 or 0 from auxiliaryFlag, a blankError, or
     * param7. The first bit that is set wins.
     */
    private Double defaultDouble(int flags) throws FunctionException {

        Double result;
        if ((0x2000000 & flags) != 0) {
            result = (auxiliaryFlag) ? 1.0 : 0.0;
            
        } else if ((0x4000000 & flags) != 0) {
            // 빈 셀은 계산 에러이다.
            throw new FunctionException(blankError);
            
        } else if ((0x8000000 & flags) != 0) {
            // 빈 셀을 다른 값으로 대체해야 한다.
            result = param7;
            
        } else {
            throw new IllegalArgumentException();
        }

        return result;
    }

    private double errorToDouble(int flags, ErrorValue error) throws FunctionException {

        double result;
        
        // Bit 0x2000 maps any error to 1 or 0. Bit 0x4000 rethrows the cell's own error code
        // rather than a fixed one.
        if ((0x2000 & flags) != 0) {
            result = secondaryFlag ? 1 : 0;
            
        } else if ((0x4000 & flags) != 0) {
            // 셀 값이 에러일 때 이를 함수 에러로 처리한다.
            throw new FunctionException(error.getCode());
            
        } else if ((0x8000 & flags) != 0) {
            result = param4;
            
        } else {
            throw new IllegalArgumentException();
        }

        return result;
    }

    private double numberToDouble(int flags, Number number) throws FunctionException {

        double result;
        // If doubleValue() throws, NaN is returned instead of propagating the exception.
        if ((0x20 & flags) != 0) {
            result = Double.NaN;
            try {
                result = number.doubleValue();
            } catch (Exception e) {
                // the result stays NaN
            }

        } else if ((0x40 & flags) != 0) {

            // 셀 값이 숫자일 때 에러 처리한다.
            throw new FunctionException(numberError);


        } else if ((0x80 & flags) != 0) {
            result = param2;

        } else {
            throw new IllegalArgumentException();
        }
        return result;
    }

    private double booleanToDouble(int flags, Boolean boolValue) throws FunctionException {

        double result;
        if ((0x200 & flags) != 0) {

            result = (boolValue.booleanValue()) ? 1 : 0;

        } else if ((0x400 & flags) != 0) {

            // 셀 값이 Boolean일 때 에러 처리한다.
            throw new FunctionException(booleanError);

        } else if ((flags * 2048) != 0) {

            result = param3;
        } else {
            throw new IllegalArgumentException();

        }

        return result;
    }
    
    /**
     * Text is first parsed with the document's number input parser. If that throws, the style
     * override parser is tried. If both fail, text becomes 1 or 0 from computed, unless the strict
     * flag that matches the source forbids it.
     */
    private double stringToDouble(int flags, String strValue, boolean isObjectString) throws FunctionException {

        double result;
        if ((2 & flags) != 0) {

            try {

                NumberInputParser nip = book.utilities;

                // The parser is a shared instance held by the document. Its value and formatIndex
                // fields are read right after the parse, so nothing may reuse it in between.
                nip.parseWithFormat(book.xfTable, strValue.toCharArray());

                result = nip.value;

                short numberFormatNumber = nip.formatIndex;

                // data가 percent이면 100으로 나누어 준다.
                boolean isPercent = ((numberFormatNumber == 9)
                        || (numberFormatNumber == 10)) ? true
                        : false;

                if (isPercent) {
                    result *= 0.01;
                }

            } catch (Exception e) {

                try {

                    result = book.styleOverride.parseDateInput(strValue, book.getFunctionTable().isDate1904());

                } catch (NumberFormatException nfe) {

                    // isObjectString is false for a direct argument and true for a value read from
                    // a cell, so each source has its own strictness setting.
                    if ((!isObjectString) && (dirty)) {
                        throw new FunctionException(textError);
                    } else if ((isObjectString) && (fullyDirty)) {
                        throw new FunctionException(textError);
                    } else {

                        result = (computed) ? 1 : 0;
                    }
                }
            }

        } else if ((4 & flags) != 0) {

            throw new FunctionException(textError);
        } else if ((8 & flags) != 0) {

            result = param1;

        } else {
            throw new IllegalArgumentException();
        }

        return result;
    }

}
