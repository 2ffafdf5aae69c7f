package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * XNPV. Returns the net present value for a schedule of cash flows (not necessarily periodic).
 */
public class XNPV extends BaseFunction {
		
	public XNPV() {
		super();
		tableIndex = 61;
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
	protected final Object invoke(WorkbookDocument wb, Object[] args, int sheet, int row, int col, int maxRow, int maxCol, byte nbrType, boolean flag){
		Object result;
		try {
			// the discount rate
			ArgumentConverter rangeHelper = this.getNumericConverter(wb);
			rangeHelper.setIndexes(sheet, row, col, 0, 0);
			// The rate comes first and is converted as a single number, unlike the two range
			// arguments.
			double rate = rangeHelper.toDouble(args[0]);
			
			// the values should be in the second argument 
			CalcState calcState = this.getRangeHelper(wb);
			// Blanks are not skipped for either range, so both arrays keep their cell positions
			// for index matching.
			calcState.setArguments(sheet, new Object[] { args[1] }, 0, 0);
			calcState.setIncludeText( false);
			double[] values = calcState.getValues();
			// third argument should be the dates
			calcState.setArguments(sheet, new Object[] { args[2] }, 0, 0);
			double[] dates = calcState.getValues();
			
			// Each value needs exactly one date, matched by index.
			if (values.length != dates.length) {
				return new ErrorCode((byte) 5);
			}
			
			double npv = this.calculateNpv(rate, values, dates);
			result = new Double( npv );
		} catch (FunctionException ex) {
			result = new ErrorCode(ex.m_error);
		} catch (Throwable t) {
			TFLog.trace(Category.CALC, t.getMessage(), t);
			result = new ErrorCode((byte) 2);
		}
		return result;
	}
	
	/** Compute the actual net present value.
	 */
	private static double calculateNpv(double rate, double[] values, double[] dates) throws FunctionException {
		
		// make sure that the rate is valid
		if (rate <= 0.0) {
			throw new FunctionException( (byte) 5 );
		}
		
		double result = 0.0;
		for (int i = 0; i < values.length; ++i) {
			// make sure that the dates are valid
			if (dates[i] < 0.0) {
				throw ERROR_CODE_5;
			}
			
			// get the fraction year between day 0 and the time dates[i]
			double fraction;
			// Years are measured from dates[0] on a 365-day year. For example, at rate 0.1 a flow
			// of 110 dated 365 days after the first is discounted to 100.
			fraction = (dates[i] - dates[0])/365.0;
			result += values[i] / Math.pow(1.0 + rate, fraction);
		}
		return result;
	}

	//*****************************************************************
	// Member Variables
	//*****************************************************************
	private static final int[] argumentTypes = {
		3, 
		3, 
		3, 
	};
	private static final int[] argumentKinds = {
		1, 
		3, 
		3, 
	};
}
