/*
 * Fits a least-squares line to known y and x values and returns the fitted y for each new x value
 * as an array result. invoke turns the raw arguments into RangeValue matrices, fills in defaults
 * for omitted ones and attaches one shared number converter to each. trendValues then fits the
 * coefficients and picks the result's shape, and computeRow evaluates one fitted value per
 * observation. Failures are returned as error codes rather than thrown.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.AbstractEvaluable;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.formula.FormulaValues;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.formula.RangeValue;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.statistical.LINEST;
import com.tf.spreadsheet.doc.func.standard.statistical.LinearRegression;
import com.tf.spreadsheet.doc.util.DocumentUtil;

public class TREND extends BaseFunction {
  private static final int[] tokenTypes = new int[] {
    3, 3, 3, 3 };
   
  private static final int[] argStatuses = new int[] {
    2, 2, 1, 1
  };

  public TREND() {
    paramKind = 1;
    tableIndex = 68;
    argIndex = 32;
  }

  @Override
  public final int[] getArgTypes() {
    return tokenTypes;
  }
  
  @Override
  public final int[] getParamTypes() {
    return argStatuses;
  }
  
  @Override
  public final int getMinArgs() {
    return 2;
  }
  
  @Override
  protected final Object invoke(
      final WorkbookDocument doc, Object[] evalArgs, int sheetIndex, int row, int col,
      int lastRow, int lastCol, byte returnClass, boolean justMe) {
    Object ret;
    try {
      RangeValue ys = null;
      RangeValue xs = null;
      RangeValue newXs = null;
      boolean constant = true;

      // Known y values are required; each later argument is read only if present, and a null or
      // FormulaConstants entry counts as omitted.
      ys = LinearRegression.toMatrix(doc, sheetIndex, evalArgs[0]);
      if (evalArgs.length > 1) {
        if (evalArgs[1] == null || evalArgs[1] instanceof FormulaConstants) {
          xs = null;
        } else {
          xs = LinearRegression.toMatrix(doc, sheetIndex, evalArgs[1]);
        }
        if (evalArgs.length > 2) {
          if (evalArgs[2] == null || evalArgs[2] instanceof FormulaConstants) {
            newXs = null;
          } else {
            newXs = LinearRegression.toMatrix(doc, sheetIndex, evalArgs[2]);
          }
          if (evalArgs.length > 3) {
            // An omitted const argument keeps the intercept; otherwise the argument is coerced to
            // a boolean, with false passed as the default.
            if (evalArgs[3] instanceof FormulaConstants) {
              constant = true;
            } else {
              final boolean defaultValue = false;
              final Object b = FormulaValues.toArrayValueArgument(
                    100,
                    doc,
                    sheetIndex,
                    (byte) 64,
                    evalArgs[3],
                    0, 0);
              constant = OperandCoercion.toBoolean(defaultValue, b);
            }
          }
        }
      }

      // Shared by ys, xs and newXs: an ErrorValue cell aborts the whole fit with its own code, and
      // any other value goes through OperandCoercion.toNumber.
      AbstractEvaluable numberConverter = new AbstractEvaluable() {
        private final WorkbookDocument workbook = doc;
        @Override
        public final double toDouble(Object obj) throws FunctionException {
          boolean considerLiftingUp = workbook.getFunctionTable().isEnabled();
          if (obj instanceof ErrorValue) {
            throw new FunctionException(((ErrorValue) obj).getCode());
          } else {
            return OperandCoercion.toNumber(workbook, considerLiftingUp, false, false, obj);
          }
        }
      };
      ys.numberConverter = numberConverter;
      
      if (xs == null) {
        // Without known x values a sequence is generated from the shape of ys.
        xs = LinearRegression.createSequence(ys);
      }
      xs.numberConverter = numberConverter;
      if (newXs == null) {
        // Without new x values the fit is evaluated back at the known x values, which already
        // carry the converter.
        newXs = xs;
      } else {
        newXs.numberConverter = numberConverter;
      }
      ret = trendValues(ys, xs, newXs, constant);
    } catch (FunctionException fe) {
      ret = new ErrorCode(fe.m_error);
    } catch (Throwable t) {
    	// Unexpected failures are logged and reported as error code 2 instead of propagating.
    	TFLog.trace(Category.CALC, t.getMessage(), t);    	
      ret = new ErrorCode((byte) 2);
    }
    return ret;
  }

  public static Object[][] trendValues(
      final RangeValue ys, final RangeValue xs,
      final RangeValue newXs, final boolean constant
    ) throws FunctionException {
    
    // The slope for each predictor comes first, in order, and the intercept sits in the last slot,
    // which computeRow and case 2 read only when constant is true.
    double[] param = LinearRegression.fitLeastSquares(LINEST.buildDataArrays(ys, xs), constant);

    Object[][] retval;
    int orientY = LinearRegression.classifyShape(ys);
    // The shape of newXs, not of ys, decides the shape of the result: 0 gives a column, 1 gives a
    // row, 2 gives a full matrix, and any other value yields error code 6. With several predictors
    // a square newXs holds one observation in each row (ys a column) or column, read as 0 or 1.
    int shape = LinearRegression.classifyShape(newXs);
    // Predictor count is param.length minus the intercept slot when constant is true; for example,
    // constant with two x columns gives param length 3, so 2 predictors, and a column-shaped ys
    // turns shape 2 into 0.
    if (shape == 2 && (constant ? param.length - 1 : param.length) > 1) {
      shape = orientY == 0 ? 0 : 1;
    }
    switch (shape) {
      case 0: {
        // one value per row, returned as a single column
        final Object[] trendResults = computeRow(newXs.getRowCount(), param, newXs, constant, orientY);
        retval = new Object[trendResults.length][1];
        for (int i = 0; i < trendResults.length; i++) {
          retval[i][0] = trendResults[i];
        }
      } 
      break;
      case 1: {
        // one value per column, returned as a single row
        final Object[] trendResults = computeRow(newXs.getColumnCount(), param, newXs, constant, orientY);
        retval = new Object[1][trendResults.length];
        retval[0] = trendResults;
      } 
      break;
      case 2: {
        retval = new Object[newXs.getRowCount()][newXs.getColumnCount()];
        for (int i = 0; i < retval.length; i++) {
          // Each cell of newXs is a new x value, so each cell of retval is computed from its own cell.
          for (int j = 0; j < retval[i].length; j++) {
            // Reached only with at most one predictor, so each cell is the intercept plus param[0]
            // times that cell, passed through cleanFloatingError twice.
            double y = constant ? param[param.length - 1] : 0;
            retval[i][j] = new Double(DocumentUtil.cleanFloatingError(y +
                DocumentUtil.cleanFloatingError(param[0] * newXs.evaluateNumber(i, j))));
          }
        }
      } 
      break;
      default:
        throw new FunctionException((byte) 6);
    }
    return retval;
  }
  
  /**
   * Returns dim fitted values, where observation j is row j of newXs when ys is a column (orientY
   * 0) and column j otherwise, summing each coefficient times its matching x.
   */
  private static Object[] computeRow(int dim, double[] param, RangeValue newXs, boolean constant, int orientY) throws FunctionException {
    Double[] retval = new Double[dim];
    for (int j = 0; j < retval.length; j++) {
      double y = 0;
      if (constant) {
        y = param[param.length - 1];
      }
      // The column branch cleans the running total after each term; the other branch cleans only
      // each product before adding it.
      if (orientY == 0) {
        for (int newX = 0; newX < newXs.getColumnCount(); newX++) {
            y = DocumentUtil.cleanFloatingError(y + 
                DocumentUtil.cleanFloatingError(
                param[newX] *
                      newXs.evaluateNumber(j, newX)));
        }
      } else {
        for (int newX = 0; newX < newXs.getRowCount(); newX++) {
              y = y + DocumentUtil.cleanFloatingError( 
                  param[newX] *
                  newXs.evaluateNumber(newX, j));
        }
      }
      // With param.length 1 there is no slot to compare against, so y is kept. Example: param[0]
      // of 2.0 has exponent 1 and y of 1e-14 has exponent -47; the gap of 48 is at least 45 and y
      // is non-integral, so 0 is stored.
      if (param.length > 1) {
        double intercept = param[0];
        // a non-integral result far below the first coefficient's magnitude is treated as zero
        if (y == 0 || (long) y == y || (Math.getExponent(intercept) - Math.getExponent(y) < 45)) {
          retval[j] = new Double(y);
        } else {
          retval[j] = new Double(0);
        }
      } else {
        retval[j] = new Double(y);
      }
    }
    return retval;
  }
}
