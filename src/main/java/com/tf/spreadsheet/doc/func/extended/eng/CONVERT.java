/*
 * Implements the CONVERT function. invoke reads a number and two unit names, then passes them to
 * convertUnits. convertUnits finds the source unit's category row in units and looks for the
 * target unit only in that same row. Either unit may carry a one-letter metric prefix, which
 * prefixIndex accepts only when the rest of the string is listed in prefixUnits. Temperature
 * converts through Celsius formulas; every other row converts through per-unit factors to a common
 * base. Lookup failures raise a FunctionException that invoke turns into an error code result.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * Engineering Function : convert
 * Converts a number from one measurement system to another. For example, CONVERT can translate a table of distances in miles to a table of distances in kilometers.
 * 
 */
public class CONVERT extends BaseFunction {
	// rows:
	// # 	Weight/Mass
	// # 	Distance
	// # 	Time
	// # 	Pressure
	// # 	Force
	// # 	Energy
	// # 	Power
	// # 	Magnetism
	// # 	Temperature
	// # 	Volume
	private static final String units[][] = {
		{"g", "sg", "lbm", "u", "ozm"},
		{"m", "mi", "mm", "Nmi", "in", "ft", "yd", "ang", "Pica"},
		{"yr", "day", "hr", "mn", "sec"},
		{"Pa", "atm", "mmHg"},
		{"N", "dyn", "lbf"},
		{"J", "e", "c", "cal", "eV", "HPh", "Wh", "flb", "BTU"},
		{"HP", "W"},
		{"T", "ga"},
		{"C", "F", "K"},
		{"tsp", "tbs", "oz", "cup", "pt", "uk_pt", "qt", "gal", "l"}
	};

	// factor of each unit relative to the base unit of its row; temperature is converted separately
	private static final double[][] toBase = {
		{1E-03, 1.45938424189287E+01, 4.53592309748811E-01, 1.661E-27, 2.83495152079732E-02},
		{1.0, 1.609344E+03, 1.0E-03, 1.852E+03, 2.54E-02, 3.048E-01, 9.144000003E-01, 1.0E-10, 3.527777777778E-04},
		{3.15576E7, 8.64E4, 3.6E3, 60.0, 1.0},
		{1.0, 101324.996583, 133.322363925},
		{1.0, 1.0E-05, 4.448222},
		{1.0, 1.000000481E-07, 4.18399101363672, 4.18679484613929, 1.60219000147E-19, 2.6845174131617E6, 3.5999982055472E3, 4.21400003236424E-02, 1.05505813786749E+03},
		{745.701, 1.0},
		{1.0, 1.0E-04},
		{},
		{4.9299940840071E-03, 1.47899822520213E-02, 2.95799645040426E-02, 2.36639716032341E-01, 4.73279432064682E-01, 5.68260698087162E-01, 9.46558864129363E-01, 3.78623545651745E+00, 1.0}
	};

	/**
	 * Parallel to prefixValues shifted by one slot: the prefix at position i scales by
	 * prefixValues[i + 1], so 'k' at position 5 maps to 1.0e+03.
	 */
	private static final char prefixes[] = {'E', 'P', 'T', 'G', 'M', 'k', 'h', 'e', 'd', 'c', 'm', 'u', 'n', 'p', 'f', 'a'};

	/**
	 * A prefix letter counts only when the remaining text equals one of these names; "kmi" finds
	 * no unit because "mi" is not listed here.
	 */
	private static final String prefixUnits[] = {"g", "u", "m", "ang", "sec", "Pa", "atm", "mmHg", "N", "dyn", "J", "e", "c", "cal", "eV", "Wh", "W", "T", "ga", "K", "l"};

	// index 0 is used when there is no prefix (-1 + 1)
	private static final double prefixValues[] = {1.0, 1.0e+18, 1.0e+15, 1.0e+12, 1.0e+09, 1.0e+06, 1.0e+03, 1.0e+02, 1.0e+01, 1.0e-01, 1.0e-02, 1.0e-03, 1.0e-06, 1.0e-09, 1.0e-12, 1.0e-15, 1.0e-18};

	private static final int[] argTypes = {
		3, 3, 3 
	};
	private static final int[] argFlags = {
		1, 1, 1
	};
	
    /** */
    public CONVERT(){
        tableIndex = 0x42;
        argIndex = 1;
    }    
    
    /** {@inheritDoc} */
    @Override
    public final int[] getArgTypes() {
        return argTypes;
    }

    /** {@inheritDoc} */
    @Override
    public final int[] getParamTypes() {
        return argFlags;
    }

    /** {@inheritDoc} */
    @Override
    public final int getMinArgs() {
        return 1;
    }

    /** {@inheritDoc} */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object[] params, int col, int row, int sheet, int lastCol, int lastRow, byte flag, boolean isArray) {
    	Object res;
		try {
			ArgumentConverter conv = getNumericConverter(doc);
			conv.setIndexes(col, row, sheet, 0, 0);
			
			double value = conv.toDouble(params[0]);
			// Unit names go through a separate text converter; the second argument is the source
			// unit and the third is the target.
			SingleValueFunction convTo = getTextConverter(doc);
			convTo.setArguments(col, row, sheet, 1024, 0);
			String fromStr = convTo.toText(params[1]); 
			String toStr = convTo.toText(params[2]);
			double result = convertUnits(value, fromStr, toStr);
			res = new Double(result);
		} catch (FunctionException e) {
			res = new ErrorCode(e.m_error);
		} catch (Throwable e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
			res = new ErrorCode((byte) 2);
		}
    	return res;
	}
	
	
	/**
	 * Scans every row and column of units and stops at the first match, so a name in an earlier
	 * row wins. The loops leave fromRow, fromCol and fromPrefix at the indices where they broke
	 * off.
	 */
	private static synchronized double convertUnits(double value, String fromStr, String toStr) throws FunctionException {
	    
		int fromRow, fromCol = -1, fromPrefix = -1;
		int toCol, toPrefix = -1;
		
		for(fromRow = 0; fromRow < units.length; fromRow++) {
		    
			for(fromCol = 0; fromCol < units[fromRow].length; fromCol++) {
			    
				// A match without a prefix needs the name at position 0 spanning the whole string;
				// a prefixed match needs it at position 1 after exactly one character, as "m" in
				// "km".
				int idx = fromStr.indexOf(units[fromRow][fromCol]);
				
				if(idx == 0 && units[fromRow][fromCol].length() == fromStr.length()){// no prefix
					break;
				}
				if (idx == 1 && units[fromRow][fromCol].length() == fromStr.length() - 1){// has prefix
	                fromPrefix = prefixIndex(fromStr);
                    if (fromPrefix != -1) {
                        break;
                    }
				}
			}
			
	        // The column index reaches the row length only when nothing in this row matched.
	        if(fromCol != units[fromRow].length){// unit found
	            break;
			}
		}
		
		if(fromRow == units.length) {
		    throw new FunctionException((byte) 6);
		}
		
		// the target unit is looked up in the same row as the source unit
		for(toCol = 0; toCol < units[fromRow].length; toCol++) {
		    
			int idx = toStr.indexOf(units[fromRow][toCol]);
			if(idx == 0 && units[fromRow][toCol].length() == toStr.length()){// no prefix
				break;
			}
			if (idx == 1 && units[fromRow][toCol].length() == toStr.length() - 1){// has prefix
                toPrefix = prefixIndex(toStr);
                if (toPrefix != -1) {
                    break;
                }
			}
		}
		
		// A target from another category, such as "g" to "m", finds no column in the source row
		// and fails with error code 6.
		if(toCol == units[fromRow].length) {
		    throw new FunctionException((byte) 6);
		}

		double result;
		// Row 8 has an empty toBase row, so temperature is converted by formula instead of by
		// factor.
		if(fromRow == 8) {// temperature
			result = convertTemperature(value, fromCol, toCol, fromPrefix);
		} else {
			// Example: 1 "mi" to "km" gives 1 * 1.0 * 1609.344 / (1.0 * 1.0e+03) = 1.609344; the
			// -1 prefix of "mi" selects prefixValues[0].
			result = (value * prefixValues[fromPrefix +1] * toBase[fromRow][fromCol]) / (toBase[fromRow][toCol] * prefixValues[toPrefix +1]);
			
		}
		return result;
	}
	
    /**
     * Returns the position of the first character in prefixes, or -1 when it is not a prefix
     * letter or the rest is not in prefixUnits.
     */
    private static final synchronized int prefixIndex(String string) {
        final char prefix = string.charAt(0);
        for (int i = 0; i < prefixes.length; i++) {
            if (prefixes[i] == prefix) {
                for (int j = 0; j < prefixUnits.length; j++) {
                    if (string.substring(1).equals(prefixUnits[j])) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

	/**
	 * Columns are 0 for C, 1 for F and 2 for K. For example, 100 C to F gives 1.8 * 100 + 32 =
	 * 212. Only the source prefix is applied, and a pair with no branch, such as C to C, returns
	 * the value unchanged.
	 */
	private static final synchronized double convertTemperature(double value, int from, int to, int prefix) {
		if (from == 0) {// C
			if (to == 1) {
				value = celsiusToFahrenheit(value);
			} else if (to == 2) {
				value = celsiusToKelvin(value);
			}
		} else if (from == 1) {// F
			if (to == 0) {
				value = fahrenheitToCelsius(value);
			} else if (to == 2) {
				value = celsiusToKelvin(fahrenheitToCelsius(value));
			}
		} else if (from == 2) {// K
			if (to == 0) {
				value = kelvinToCelsius(value, prefix);
			} else if (to == 1) {
				value = celsiusToFahrenheit(kelvinToCelsius(value, prefix));
			} else if (to == 2) {
				if (prefix != -1) {
					value *= prefixValues[prefix+1];
				}
			}
		}
		return value;
	}
	
	private static final synchronized double celsiusToFahrenheit(double value) {
		return 1.8 * value + 32.0;
	}
	
	private static final synchronized double fahrenheitToCelsius(double value) {
		return 5.0 / 9.0 * (value - 32.0);
	}
	
	private static final synchronized double celsiusToKelvin(double value) {
		return 273.15 + value;
	}
	
	/**
	 * The prefix scales before the offset, so 1 "kK" becomes 1000 - 273.15 = 726.85.
	 */
	private static final synchronized double kelvinToCelsius(double value, int prefix) {
		if(prefix != -1) {
			return value * prefixValues[prefix+1] - 273.15;
		} else {
			return value - 273.15;
		}
	}
}
