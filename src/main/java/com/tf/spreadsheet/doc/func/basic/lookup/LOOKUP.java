/*
 * LOOKUP finds the position of a value in a lookup vector and returns the element at that position
 * from a result vector. The lookup value is normalized first, then the lookup and optional result
 * arguments become either plain two-dimensional arrays or RangeValue objects. Positions come from
 * MATCH with match type 1 and are 1-based, so each one is decremented before indexing. Without a
 * result vector, the answer is taken from the lookup argument itself. A null answer becomes 0, a
 * FunctionException becomes its error code, and any other throwable is logged and gives error code
 * 2.
 */
package com.tf.spreadsheet.doc.func.basic.lookup;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.formula.RangeValue;
import com.tf.spreadsheet.doc.formula.ArrayOperand;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaValues;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.BaseFunction;

public class LOOKUP extends BaseFunction {


    /** Constants */
    private static final int[] argTypes = { 1, 3, 3 };


    /**
     * Constructor
     * Initialize all constants.
     */
    public LOOKUP() {
        emptyValue = NULL_VALUE;
        tableIndex = 73;
        argIndex = 21;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final int[] getArgTypes() {
        return argTypes;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final int getMinArgs() {
        return 1;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isVolatile() {
        return true;
    }



    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object[] args, int sheet, int row, int col, int srow, int scol, byte isChart, boolean isExternal) {
        Object result;
        try {
            Object result_vector = null;
            Object lookup_vector = null;
            Object lookup_value = args[0];

            // A null lookup value is searched for as an empty string, and text is trimmed so
            // surrounding spaces do not affect the match.
            if(lookup_value == null) {
                lookup_value = "";
            } else if (lookup_value instanceof Boolean || lookup_value instanceof Double) {
                // used as is
            } else if (lookup_value instanceof String) {
                lookup_value = ((String)lookup_value).trim();
            } else if (lookup_value instanceof FormulaConstants) {
                lookup_value = "";
            } else {
                // Any remaining type is cast to ErrorValue and returned unchanged as the result.
                return (ErrorValue)lookup_value;
            }

            Object lookup_vector_via_ref = args[1];
            // An array literal is used as is, a reference is loaded into a RangeValue, and a
            // single number becomes a 1x1 array; a boolean, text or constant lookup argument gives
            // error code 2.
            if ( lookup_vector_via_ref instanceof Object[][]) {
                lookup_vector = (Object[][])lookup_vector_via_ref;
            } else if(lookup_vector_via_ref instanceof CellRange) {
                // A reference that is also an ErrorValue gives error code 3 before any load is
                // tried.
                if (lookup_vector_via_ref instanceof ErrorValue) {
                    return new ErrorCode((byte) 3);
                }

                // A failed load of the lookup range gives error code 6.
                try {
                    lookup_vector = FormulaValues.toRangeValue(doc, sheet, (CellRange)lookup_vector_via_ref);
                } catch (Exception e2) {
                    return new ErrorCode((byte) 6);
                }
            } else if(lookup_vector_via_ref instanceof Double) {
                lookup_vector = new Object[][] {{lookup_vector_via_ref}};
            } else if(lookup_vector_via_ref instanceof Boolean || lookup_vector_via_ref instanceof String || lookup_vector_via_ref instanceof FormulaConstants) {
                return new ErrorCode((byte) 2);
            } else if (lookup_vector_via_ref instanceof ErrorValue) {
                return (ErrorValue)lookup_vector_via_ref;
            }

            // The result vector is optional and converted the same way. A failed load here is not
            // caught locally, so it reaches the outer handlers instead of giving error code 6.
            if (args.length >= 3) {
                Object result_vector_via_ref = args[2];

                if (result_vector_via_ref instanceof Object[][]) {
                    result_vector = (Object[][])result_vector_via_ref;
                } else if (result_vector_via_ref instanceof CellRange) {
                    result_vector = FormulaValues.toRangeValue(doc, sheet, (CellRange)result_vector_via_ref);
                } else if(result_vector_via_ref instanceof Double) {
                    result_vector = new Object[][] {{result_vector_via_ref}};
                } else if(result_vector_via_ref instanceof Boolean || result_vector_via_ref instanceof String || result_vector_via_ref instanceof FormulaConstants) {
                    return new ErrorCode((byte) 2);
                } else if (result_vector_via_ref instanceof ErrorValue) {
                    return (ErrorValue)result_vector_via_ref;
                }
            }

            // If either argument is range-backed, an array argument is wrapped in a RangeValue so
            // that both go through one path. The result vector may still be null here.
            if(lookup_vector instanceof RangeValue || result_vector instanceof RangeValue) {
                Object lookup_vector_RangeValue = lookup_vector instanceof Object[][] ? new RangeValue((Object[][])lookup_vector) : lookup_vector;
                Object result_vector_RangeValue = result_vector instanceof Object[][] ? new RangeValue((Object[][])result_vector) : result_vector;
                RangeValue lookupObj = (RangeValue)lookup_vector_RangeValue;
                RangeValue resultObj = (RangeValue)result_vector_RangeValue;
                // Vector form: the lookup argument is a single row or a single column.
                if(lookupObj.getRowCount() == 1 || lookupObj.getColumnCount() == 1) {
                    if(resultObj != null) {
                        // For example, a 1-based position of 3 becomes index 2 into the result
                        // view.
                        int lookup_vec_idx = MATCH.matchInOperand(doc, lookup_value, lookupObj, 1);
                        lookup_vec_idx--;
                        ArrayOperand arr;
                        // The view is chosen by the result vector's own shape. A one-row result is
                        // read along its first row, otherwise along its first column, so it need
                        // not share the lookup vector's orientation.
                        if (resultObj.getRowCount() == 1){
                            arr = resultObj.getRangeView(0, true);
                        } else {
                            arr = resultObj.getRangeView(0, false);
                        }
                        result = arr.get(lookup_vec_idx);
                    } else {
                        // With no result vector, the search runs over the lookup vector itself, so
                        // the matched element is returned.
                        if (lookupObj.getRowCount() == 1){
                            result = lookupObj.getRangeView(0, true);
                        } else {
                            result = lookupObj.getRangeView(0, false);
                        }
                        int lookup_vec_idx = MATCH.matchInRange(doc, lookup_value, (ArrayOperand)result, 1);
                        lookup_vec_idx--;
                        result =  ((ArrayOperand)result).get(lookup_vec_idx);
                    }
                } else if(lookupObj.getRowCount() <= lookupObj.getColumnCount()){
                    ArrayOperand arr = lookupObj.getRangeView(0, true);
                    ArrayOperand resultArr = lookupObj.getRangeView(lookupObj.getRowCount()-1, true);
                    int lookup_vec_idx = MATCH.matchInRange(doc, lookup_value, arr, 1);
                    lookup_vec_idx--;
                    result =  resultArr.get(lookup_vec_idx);
                } else {
                    ArrayOperand arr = lookupObj.getRangeView(0, false);
                    ArrayOperand resultArr = lookupObj.getRangeView(lookupObj.getColumnCount()-1, false);
                    int lookup_vec_idx = MATCH.matchInRange(doc, lookup_value, arr, 1);
                    lookup_vec_idx--;
                    result =  resultArr.get(lookup_vec_idx);
                }

                // An empty matched cell yields 0 rather than null.
                if (result == null) {
                    result = new Double(0);
                }

            }else {
                // Both arguments are plain arrays here, and resultArr is null when no result
                // vector was given.
                Object[][] arr = (Object[][])lookup_vector;
                Object[][] resultArr = (Object[][])result_vector;

                if(arr.length == 1 || arr[0].length == 1) {
                    if(resultArr != null) {
                        int lookup_vec_idx = MATCH.matchInArray(doc, lookup_value, arr, 1);
                        lookup_vec_idx--;
                        // getArrayElement takes the 0-based index produced by the decrement above.
                        result =  MATCH.getArrayElement(resultArr, lookup_vec_idx);
                    } else {
                        result = lookupVector(doc, lookup_value, arr);
                    }
                } else {
                    // A two-dimensional lookup array ignores any result vector and uses its own
                    // first and last row or column.
                    result = lookupVector(doc, lookup_value, arr);
                }

                if (result == null) {
                    result = new Double(0);
                }
            }
        } catch (FunctionException e) {
            result = new ErrorCode(e.m_error);
        } catch (Throwable t) {
            TFLog.trace(Category.CALC, t.getMessage(), t);
            result =  new ErrorCode((byte) 2);
        }

        return result;
    }



    /**
     * lookupVector splits one array into a lookup vector and a result vector by its shape, copies
     * them into new arrays, and returns the element of the result vector at the matched position.
     */
    private static Object lookupVector(WorkbookDocument doc, Object lookup_value, Object[][] arr) throws FunctionException {

        Object[][] resultArr;
        Object[][] lookupArr;
        // A single row or column serves as both vectors, so the matched element itself is
        // returned.
        if ( arr.length == 1 || arr[0].length == 1 ) {
            lookupArr = arr;
            resultArr = arr;
        } else if (arr.length <= arr[0].length) {
            lookupArr = new Object[1][arr[0].length];
            for(int i = 0; i < arr[0].length; i++)
                lookupArr[0][i] = arr[0][i];
            resultArr = new Object[1][arr[0].length];
            for(int i = 0; i < arr[0].length; i++)
                resultArr[0][i] = arr[arr.length - 1][i];
        } else {
            // When rows exceed columns, column 0 is searched and the last column is returned. For
            // example, a 3x2 array searches column 0 and returns from column 1.
            lookupArr = new Object[arr.length][1];
            for(int i = 0; i < arr.length; i++)
                lookupArr[i][0] = arr[i][0];
            resultArr = new Object[arr.length][1];
            for(int i = 0; i < arr.length; i++)
                resultArr[i][0] = arr[i][arr[0].length-1];
        }

        int lookup_vec_idx = MATCH.matchInArray(doc, lookup_value, lookupArr, 1);
        lookup_vec_idx--;
        return MATCH.getArrayElement(resultArr, lookup_vec_idx);

    }
}
