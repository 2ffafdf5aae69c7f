/*
 * Evaluates a subtotal: the first argument picks an aggregate by number and the remaining
 * arguments supply the cell references it runs over. invoke coerces the selector, flattens every
 * reference argument into an array of CellRange, and passes them with the sheet index to
 * computeSubtotal. computeSubtotal maps the selector to one of eleven aggregates. For all but
 * COUNTA it gathers operand values through refCollector, the SubtotalOperandFactory built in the
 * constructor. FunctionException codes become ErrorCode results; other Throwables are logged and
 * give error code 2.
 */
package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.spreadsheet.doc.formula.OperandCoercion;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ExpressionFactory;
import com.tf.spreadsheet.doc.formula.RangeValue;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ValueConverter;
import com.tf.spreadsheet.doc.func.basic.statistical.AVERAGE;
import com.tf.spreadsheet.doc.func.basic.statistical.COUNTA;
import com.tf.spreadsheet.doc.func.basic.statistical.MAX;
import com.tf.spreadsheet.doc.func.basic.statistical.MIN;
import com.tf.spreadsheet.doc.func.basic.statistical.STDEV;
import com.tf.spreadsheet.doc.func.basic.statistical.VAR;
import com.tf.spreadsheet.doc.func.standard.math.PRODUCT;
import com.tf.spreadsheet.doc.func.standard.statistical.STDEVP;
import com.tf.spreadsheet.doc.func.standard.statistical.VARP;

import java.util.ArrayList;
import java.util.List;

public class SUBTOTAL extends BaseFunction {
  
  public SUBTOTAL() {
    this.tableIndex = 82;
    this.argIndex = 4;
    this.paramKind = 1;
    this.emptyValue = NULL_VALUE;
    // The factory receives this function, and computeSubtotal needs refCollector set here before
    // any evaluation.
    this.refCollector = new SubtotalOperandFactory(this);
  }

  /**
   * Type codes for the selector and for the reference arguments that follow it.
   */
  private static final int[] argumentTypes = {
    1,
    6 };

  @Override
  public final int[] getArgTypes() {
    return argumentTypes;
  }

  @Override
  public final int getMinArgs() {
    return 1;
  }

  @Override
  protected final Object invoke(final WorkbookDocument book, final Object[] args, final int sheet, final int row, final int col,
      final int targetIndex, final int operandSaveRow, final byte operandSaveIndex,
      final boolean isDouble) {
    try {
      final boolean flag = book.getFunctionTable().getConversionFlag();
      final double function_num_value = OperandCoercion.toNumber(book, flag, false, args[0]);
      // The selector is converted to an int by the inherited roundToInt before it chooses a case.
      final int function_num = roundToInt(Double.valueOf(function_num_value));
      // check the ref here...
      final List cellRangeList = new ArrayList();
      for (int i = 1; i < args.length; i++) {
        Object arg = args[i];
        // A RangeValue is unwrapped to its array first, so it is then matched as a SheetRegion or
        // CellRange like a direct reference.
        if (arg instanceof RangeValue) {
          arg = ((RangeValue)arg).getArray();
        }
        if (arg instanceof SheetRegion) {
          final SheetRegion sr = (SheetRegion)arg;
          // Each area of a multi-area region becomes its own entry, so a region of two areas plus
          // one plain range gives three ranges.
          for (int j = 0; j < sr.size(); j++) {
            cellRangeList.add(sr.getRaw(j));
          }
        } else if (arg instanceof CellRange) {
          cellRangeList.add(arg);
        } else {
          // Any argument that is not a reference stops evaluation at once with error code 3,
          // before computeSubtotal runs.
          return new ErrorCode((byte) 3);
        }
      }
      // With only the selector given, the array is empty and is still passed on.
      final CellRange[] theReferences = new CellRange[cellRangeList.size()];
      cellRangeList.toArray(theReferences);
      final double result = this.computeSubtotal(book, sheet, function_num, theReferences);
      return new Double(result);
    } catch (final FunctionException functionException) {
      return new ErrorCode(functionException.m_error);
    } catch (final Throwable e) {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
    }
    return new ErrorCode((byte) 2);
  }

  //////////////////////////////////////////////////////////////////////////////
  // Implementation Details
  //////////////////////////////////////////////////////////////////////////////

  private final double computeSubtotal(
      final WorkbookDocument book,
      final int sheetIndex, final int function_num,
      final CellRange[] ranges) throws FunctionException {
    try {
      boolean ignore_hidden = false;
      final int functionID;
      // Selectors 101 to 111 map to 1 to 11 with ignore_hidden set, so 109 runs the same SUM
      // branch as 9; other values are used as they are.
      if ((function_num >= 101) && (function_num <= 111)) {
        functionID = (function_num - 100);
        ignore_hidden = true;
      } else {
        functionID = function_num;
        ignore_hidden = false;
      }
      switch (functionID) {
        case 1:  // function 'AVERAGE'
          return AVERAGE.averageRange(
              this.refCollector.create(book, sheetIndex, ranges, true, true));
        case 2:  // function 'COUNT'
          // Unlike the other refCollector calls, COUNT passes false as the fourth flag.
          return ArrayArgumentBuilder.countElements(
              this.refCollector.create(book, sheetIndex, ranges, false, true));
        case 3:  // function 'COUNTA'
          // COUNTA reads the sheet's ranges directly and is the only branch given ignore_hidden.
          return COUNTA.countRangeCells(
              book.getSheet(sheetIndex), ranges, ignore_hidden);
        case 4:  // function 'MAX'
          return MAX.max(
              this.refCollector.create(book, sheetIndex, ranges, true, true));
        case 5:  // function 'MIN'
          return MIN.min(
              this.refCollector.create(book, sheetIndex, ranges, true, true));
        case 6:  // function 'PRODUCT'
          return PRODUCT.productOf(
              this.refCollector.create(book, sheetIndex, ranges, true, true));
        case 7: { // function 'STDEV'
          return STDEV.stdev(
              this.refCollector.create(book, sheetIndex, ranges, true, true));
        }
        case 8: { // function 'STDEVP'
          return STDEVP.populationStdevOfRange(
              this.refCollector.create(book, sheetIndex, ranges, true, true));
        }
        case 9: { // function 'SUM'
          return SUM.sumRange(
              this.refCollector.create(book, sheetIndex, ranges, true, true));
        }
        case 10: { // function 'VAR'
          return VAR.sampleVariance(
              this.refCollector.create(book, sheetIndex, ranges, true, true));
        }
        case 11: { // function 'VARP'
          return VARP.populationVariance(
              this.refCollector.create(book, sheetIndex, ranges, true, true));
        }
        default:
          // the operands are still collected before an unknown function number fails
          this.refCollector.create(book, sheetIndex, ranges, true, true);
      }
      // Reached only from the default branch, since every numbered case returns; selectors such as
      // 0, 12 or 100 end here with error code 2.
      throw new com.tf.spreadsheet.doc.func.FunctionException((byte) 2);
    } catch (final FunctionException functionException) {
      throw functionException;
    }
  }
  
  /**
   * Set once in the constructor and used by every branch of computeSubtotal except COUNTA.
   */
  private ExpressionFactory refCollector;
}
