/*
 * Wraps one RangeData, chosen by the constructor from a worksheet window, a typed CellRange, a
 * single object, a two-dimensional array or nothing, and forwards reads to it. getRangeView also
 * hands the value's numberConverter and typeConverter to each view it returns, and evaluateNumber
 * reads a cell through numberConverter. Those converters are public fields set after construction,
 * so they must be assigned before views or numbers are requested.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.nio.channels.IllegalSelectorException;

public final class RangeValue {

  public FormulaEvaluator evaluator;
  public NumberConverter numberConverter;
  public RangeData     data;
  public TypeConverter typeConverter;

  public RangeValue(Worksheet sheet, CellRange range) {
    this.data = new SheetRangeData(this, sheet, range);
  }

  public RangeValue(byte type, CellRange range) {
    this.data = new FormulaRange(this, type, range);
  }

  /**
   * Object[][] and RangeData arguments pick their own, more specific constructors; any other
   * object becomes a 1x1 value.
   */
  public RangeValue(Object data) {
    this.data = new SingleValueRangeData(this, data);
  }

  public RangeValue() {
    this.data = new EmptyRangeData(this, (byte) 0);
  }

  public RangeValue(RangeData value) {
    this.data = value;
  }

  public RangeValue(Object[][] values) {
    this.data = new ArrayRangeData(this, values);
  }

  public final Object getValue(int row, int col) {
    return this.data.getValue(row, col);
  }

  public final int getRowCount() {
    return this.data.getRowCount();
  }

  public final int getColumnCount() {
    return this.data.getColumnCount();
  }

  public final ArrayOperand getRangeView(int index, boolean horizontal) {
    ArrayOperand array = this.data.getRangeView(index, horizontal);
    array.converter = this.numberConverter;
    array.resolver = this.typeConverter;
    return array;
  }

  public final ArrayOperand getRangeView(boolean horizontal) {
    ArrayOperand array = this.data.getRangeView(horizontal);
    array.converter = this.numberConverter;
    array.resolver = this.typeConverter;
    return array;
  }

  public final double evaluateNumber(int row, int column) throws FunctionException {
    Object value = getValue(row, column);
    if (this.numberConverter == null) {
      throw new IllegalSelectorException();
    }
    // A SkipException from the converter becomes a FunctionException with code 2.
    try {
      return this.numberConverter.toDouble(value);
    } catch (SkipException e) {
    }
    throw new FunctionException((byte) 2);
  }

  public final Object getArray() {
    return this.data.getArray();
  }
}
