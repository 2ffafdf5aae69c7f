package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.spreadsheet.doc.func.standard.financial.DateBasis;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * RETURN: The accrued interest for a security that pays interest at maturity,
 * calculated from the issue date until the maturity of the security. If no par
 * value is given, 1000 is used. A rate or par value that is not positive gives
 * an error.
 * 
 * SYNTAX: ACCRINTM (<issue_date>; <settlement>; <rate>; [<par_value>]; [<convention>]) 
 * issue: Date of issue of the security 
 * settlement: Value date for the security 
 * rate: Interest rate for the security 
 * par_value: Nominal value for the security 
 * convention: Year's conventions
 * 
 * --> Accrued interest returned on a security that pays interest at maturity.
 */
public class ACCRINTM extends BaseFunction {

  private static final int paramTypes[] = { 3, 3, 3, 3, 3 };
  private static final int paramFlags[] = { 1, 1, 1, 1, 1 };

  public ACCRINTM() {
    super.tableIndex = 85;
    super.argIndex = 1;
    returnType = 1;
  }

  @Override
  public final int[] getArgTypes() {
    return paramTypes;
  }

  @Override
  public final int[] getParamTypes() {
    return paramFlags;
  }

  @Override
  public final int getMinArgs() {
    return 1;
  }

  @Override
  protected final Object invoke(WorkbookDocument doc, Object params[], int startRow, int startColumn, int relativeRow, int relativeCol,
      int endRow, byte calculateType, boolean shareFormula) {
    Object result;
    try {
      ArgumentConverter _argConv = this.getNumericConverter(doc);
      _argConv.setIndexes(startRow, startColumn, relativeRow, 0, 0);
      double issueDate = _argConv.toDouble(params[0]);
      double maturity = _argConv.toDouble(params[1]);
      double rate = _argConv.toDouble(params[2]);
      // The expression 1_000_000 / 1_000.0 evaluates to 1000.0, the default par value used when
      // the argument is absent or empty.
      double parValue = params.length > 3 && !(params[3] instanceof FormulaConstants) ? _argConv.toDouble(params[3]) : 1_000_000 / 1_000.0;
      // A rate or par value of zero or less gives error code 5 before any date arithmetic is done.
      if (rate <= 0 || parValue <= 0)
        result = new ErrorCode((byte) 5);
      else {
        int dayCountBasis = 0;
        if (params.length > 4 && !(params[4] instanceof FormulaConstants))
          dayCountBasis = super.roundToInt(_argConv.toDouble(params[4]));
        boolean isDate1904 = doc.getFunctionTable().isDate1904();
        // Interest is par * rate * days / year length, both taken for the chosen basis. For
        // example, 1000 * 0.1 * 180 / 360 = 50.
        double first = DateBasis.dayCount(isDate1904, issueDate, maturity, dayCountBasis);

        double second = DateBasis.daysInYear(isDate1904, issueDate, maturity, dayCountBasis);
        result = new Double(parValue * rate * first / second);
      }
    } catch (FunctionException exception) {
      result = new ErrorCode(exception.m_error);
    } catch (Throwable exception) {
      TFLog.trace(TFLog.Category.CALC, exception.getMessage(), exception);
      result = new ErrorCode((byte) 2);
    }
    return result;
  }
}
