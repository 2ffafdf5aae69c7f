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
 * TBILLYIELD. Returns the yield for a treasury bill.
 */
public class TBILLYIELD extends BaseFunction {

	public TBILLYIELD() {
		super();
		tableIndex = 10;
		argIndex = 1;
		returnType = 1;
	}

	/** {@inheritDoc} */
	@Override
	public final int[] getArgTypes(){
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
										int maxRow, int maxCol, byte default_type, boolean isArray)
	{
		Object result;
		try {
			ArgumentConverter rangeHelper = this.getNumericConverter(wb);
			rangeHelper.setIndexes(sheet, row, col, 0, 0);
			// get the arguments - these better be numbers or throw FunctionException
			double settlement  = rangeHelper.toDouble(args[0]);
			double maturity    = rangeHelper.toDouble(args[1]);
			double discount = rangeHelper.toDouble(args[2]);

			boolean is365 = wb.getFunctionTable().isDate1904();
			
			// settlement must not be negative and must come before the maturity date
			if (settlement < 0) {
				throw new FunctionException((byte) 5);
			}
			// A zero-length term is rejected here, which also keeps daysToMaturity out of the
			// divisor as zero.
			if (settlement >= maturity) {
				throw new FunctionException((byte) 5);
			}
			// maturity within a year
			if (maturity - settlement > 366) {
				throw new FunctionException((byte) 5);
			}
			if (discount <= 0.0) {
				throw new FunctionException((byte) 5);
			}
			
			// Basis 3 is fixed here, the same as in TBILLPRICE.
			int daysToMaturity = DateBasis.dayCount(is365, settlement,maturity,3);
			// The third argument is used as a price per 100 face value. For example, 98.75 over 90
			// days gives (1.25/98.75) * (360/90), which is about 0.0506.
			double yield = (100.0-discount)/discount*(360.0/(double)daysToMaturity);
			result = new Double( yield );
			  
		} catch (FunctionException ex) {
			// Validation failures become a spreadsheet error value instead of propagating out of
			// the formula.
			result = new ErrorCode( ex.m_error );
		} catch (Throwable t) {
			TFLog.trace(Category.CALC, t.getMessage(), t);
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
