/*
 * Finds the largest numeric value across all arguments of a MAXA call. invoke keeps a running max
 * that starts at -Double.MAX_VALUE and folds in array constants and plain values directly. Sheet
 * references go to RangeAccumulator.accumulate with a MaxAccumulator, whose max field is merged at
 * the end. An error value inside an array stops evaluation with its code, other failures are
 * logged and become error code 2, and if nothing raised the running max the result is 0.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.formula.FormulaValues;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.formula.RangeValue;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.RangeAccumulator;

/**
 * <p>
 * Returns the largest value in a list of arguments, including text and logical values.
 * </p>
 *
 */
public class MAXA extends BaseFunction {

   /** argument types */
   private static final int[] argTypes = new int[] {
      6
   };

   /**
    * A constructor.
    */
   public MAXA() {
      this.paramKind = 1;
      this.tableIndex = 5;
      this.argIndex = 1;
   }

   /**
    * @see com.tf.spreadsheet.doc.func.BaseFunction#getArgTypes()
    */
   @Override
   public final int[] getArgTypes() {
      return argTypes;
   }

   /**
    * @see com.tf.spreadsheet.doc.func.BaseFunction#getMinArgs()
    */
   @Override
   public final int getMinArgs() {
      return 1;
   }

   /**
    * @see com.tf.spreadsheet.doc.func.BaseFunction#isArrayArgs()
    */
   @Override
   public final boolean isArrayArgs() {
      return true;
   }

   /**
    * @see com.tf.spreadsheet.doc.func.BaseFunction#acceptsArrays()
    */
   @Override
   public final boolean acceptsArrays() {
      return false;
   }

   /** Range accumulator instance */
   private RangeAccumulator helper = new RangeAccumulator();

   /**
    * @see com.tf.spreadsheet.doc.func.BaseFunction#invoke(com.tf.spreadsheet.doc.WorkbookDocument, java.lang.Object[], int, int, int, int, int, byte,
    * boolean)
    */
   @Override
   protected final Object invoke(WorkbookDocument doc, Object[] args, int level, int row, int column, int sheetIndex, int fileKey, byte valueClass, boolean isArrayFormula) {
      Object resultObj;
      try {
         boolean useExtendedDates = doc.getFunctionTable().isDate1904();

         // -Double.MAX_VALUE marks that nothing has been seen yet; it is tested again after the
         // loop.
         double max = -Double.MAX_VALUE;
         MaxAccumulator accumulator = new MaxAccumulator((byte) 0);

         for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof RangeValue) {
               // A range value is flattened to its cell array so it takes the same path as an
               // array constant.
               arg = ((RangeValue) arg).getArray();
            }

            if (arg instanceof Object[][]) {
               // array constant
               double subMax = -Double.MAX_VALUE;

               Object[][] array = (Object[][]) arg;
               for (int rowI = 0; rowI < array.length; rowI++) {
                  for (int colI = 0; colI < array[rowI].length; colI++) {
                     Object value = array[rowI][colI];

                     // Non-Number entries other than errors are skipped, so an array holding only
                     // text leaves subMax at the sentinel and adds nothing.
                     if (value instanceof Number) {
                        subMax = Math.max(subMax, ((Number) value).doubleValue());
                     } else if (value instanceof ErrorValue) {
                        throw new FunctionException(((ErrorValue) value).getCode());
                     }
                  }
               }

               max = Math.max(max, subMax);
            } else {
               if (arg instanceof SheetRegion) {
                  // reference
                  SheetRegion areas = (SheetRegion) arg;
                  // A region may hold several areas, and each is accumulated separately into the
                  // same accumulator.
                  for (int j = 0; j < areas.size(); j++) {
                     RangeAccumulator.accumulate(doc, level, areas.getRaw(j), accumulator);
                  }
               } else if (arg instanceof CellRange && !(arg instanceof ErrorValue)) { // ErrorValue is also a CellRange
                  // 3d-reference
                  CellRange range = (CellRange) arg;
                  RangeAccumulator.accumulate(doc, level, range, accumulator);
               } else if (arg instanceof FormulaConstants) {
                  // A FormulaConstants argument counts as 0, so alongside arguments -3 and -7 it
                  // makes the result 0.
                  max = Math.max(max, 0.0);
               } else {
                  // Any other scalar is coerced through OperandCoercion.toNumber with the
                  // workbook's 1904 date setting and compared directly.
                  max = Math.max(max, OperandCoercion.toNumber(doc, useExtendedDates, false, arg));
               }
            }
         }

         // Merges the reference results. Example: argument 3, an array {{-2, "x"}} and a range
         // whose largest number is 8 give max(3, -2, 8) = 8.
         max = Math.max(max, accumulator.max);
         // The sentinel survives only when no number was seen anywhere, and the result then
         // becomes 0.
         if (max == -Double.MAX_VALUE)
            max = 0; // The default value
         Number result = new Double(max);
         // In a value-class context the single number is wrapped in a 1x1 array.
         if (FormulaValues.isValueClass(valueClass)) {
            resultObj = new Object[][] {
               {
                  result
               }
            };
         } else {
            resultObj = result;
         }
      } catch (FunctionException e) {
         resultObj = new ErrorCode(e.m_error);
      } catch (Throwable e) {
         TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
         resultObj = new ErrorCode((byte) 2);
      }
      return resultObj;
   }
}
