/*
 * Computes a bill's price per 100 of face value from settlement, maturity and discount arguments,
 * and reports failures as ErrorCode values instead of throwing. invoke converts the three
 * arguments through a numeric converter placed at the calling cell, then counts the days between
 * the two dates with DateBasis. It applies the discount linearly over a 360-day year. A
 * FunctionException becomes an ErrorCode carrying its code, and any other Throwable is logged and
 * becomes error code 2.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.spreadsheet.doc.func.standard.financial.DateBasis;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * TBILLPRICE. Returns the price per $100 face value for a treasury bill.
 */
public class TBILLPRICE extends BaseFunction {
	//************************************************************
	// Constructor
	//************************************************************
	/**constructor. */
	public TBILLPRICE() {
		super();
		tableIndex = 10;
		argIndex = 1;
		returnType = 1;
	}
	
	//************************************************************
	// Abstract implementation
	//************************************************************
	/** {@inheritDoc} */
	@Override
	public final int[] getArgTypes(){
		// The same static array is returned on every call, so callers must treat it as read-only.
		return argumentTypes;
	}
	
	/** {@inheritDoc} */
	@Override
	public final int[] getParamTypes(){
		return argumentKinds;
	}

	/** {@inheritDoc} */
	@Override
	public final int getMinArgs(){
		return 1;
	}

	/** {@inheritDoc} */
	@Override
	protected final Object invoke(WorkbookDocument wb,
			Object[] args,
			int sheet, int row, int col,
			int maxRow, int maxCol, byte nbrType, boolean flag)
	{
		Object result;
		try {
			ArgumentConverter rangeHelper = this.getNumericConverter(wb);
			// The converter is placed at the calling cell before any argument is converted.
			rangeHelper.setIndexes(sheet, row, col, 0, 0);
			// get the arguments - these better be numbers or throw FunctionException
			double settlement = rangeHelper.toDouble(args[0]);
			double maturity   = rangeHelper.toDouble(args[1]);
			double discount   = rangeHelper.toDouble(args[2]);

			// The workbook's 1904 date-system flag is passed to DateBasis as its first argument.
			boolean is365 = wb.getFunctionTable().isDate1904();
			
			// A zero or negative discount is rejected with error code 5 before any day counting.
			if (discount <= 0.0) {
				throw new FunctionException((byte) 5);
			}
				
			// Days are counted with basis code 3, and terms over 365 days are rejected, so the
			// price formula runs only for terms of up to one year.
			int daysToMaturity = DateBasis.dayCount(is365, settlement, maturity, 3);
			if (daysToMaturity > 365) {
				throw new FunctionException((byte) 5);
			}
			
			// Example: 90 days at a discount of 0.09 gives 90 * 0.09 / 360 = 0.0225, so the price
			// is 100 * (1 - 0.0225) = 97.75.
			double price = 100.0 * (1.0 - (((double)daysToMaturity * discount) / 360.0));
			result = new Double(price);
		} catch (FunctionException ex) {
			// The error code carried by the exception is passed through unchanged.
			result = new ErrorCode( ex.m_error );
		} catch (Throwable t) {
			TFLog.trace(Category.CALC, t.getMessage(), t);
			// Errors that are not FunctionExceptions are traced to the log and map to error code
			// 2.
			result = new ErrorCode((byte) 2);
		}
		return result;
	}
//*****************************************************************
// Member Variables
//*****************************************************************
	/**The argument types used for this particular function. */
	private static final int[] argumentTypes = {
		3, 
		3, 
		3,
	};

	/**The argument kinds used for this particular function. */
	private static final int[] argumentKinds = {
		1, 
		1, 
		1, 
	};
	}
