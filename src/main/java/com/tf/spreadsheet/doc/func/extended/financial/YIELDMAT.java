/*
 * Computes the annual yield of a security that pays all its interest at maturity. invoke converts
 * settlement, maturity, issue, rate and price, plus an optional basis that defaults to 0. It
 * validates them, floors the three dates to whole days, and takes four day measures from
 * DateBasis. Those measures feed a closed-form yield formula. Invalid inputs give error code 5,
 * and unexpected Throwables are logged and give error code 2.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.spreadsheet.doc.func.standard.financial.DateBasis;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * YIELDMAT. Returns the annual yield of a security that pays interest at maturity.
 */
public class YIELDMAT extends BaseFunction {
	
	//***************************************************************
	// Constructor
	//***************************************************************
	public YIELDMAT() {
		super();
		tableIndex = 53;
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
			ArgumentConverter rangeHelper = this.getNumericConverter(wb);
			rangeHelper.setIndexes(sheet, row, col, 0, 0);
			// get the arguments - these better be numbers or throw FunctionException
			double settlement   = rangeHelper.toDouble(args[0]);
			double maturity 	= rangeHelper.toDouble(args[1]);
			double issue 	    = rangeHelper.toDouble(args[2]);
			double rate 	    = rangeHelper.toDouble(args[3]);
			double price  	  	= rangeHelper.toDouble(args[4]);
			
			int	  basis   	    = 0;
			// The basis is read only when a sixth argument is present and is not a
			// FormulaConstants marker.
			if ( args.length == 6 && !(args[5] instanceof FormulaConstants) ) {
				basis = roundToInt(rangeHelper.toDouble(args[5]));
			}
			
			boolean is365 = wb.getFunctionTable().isDate1904();
			
			// Price and rate must both be positive, and the basis must lie from 0 to 4; anything
			// else gives error code 5.
			if ((price <= 0) || (rate <= 0)) {
				throw new FunctionException((byte) 5);
			}
			if ((basis < 0) || (basis > 4)) {
				throw new FunctionException((byte) 5);
			}
			
			// Flooring makes every day count below work on whole days.
			settlement = Math.floor(settlement);
			maturity = Math.floor(maturity);
			issue = Math.floor(issue);

			double issueToSettlement = DateBasis.dayCount(is365, issue, settlement, basis);
			// The year length computed over issue to settlement is used as A in every ratio below.
			double daysInIssuePeriod = DateBasis.daysInYear(is365, issue, settlement, basis);
			double daysToMaturity = DateBasis.dayCount(is365, settlement, maturity, basis);
			double yearFrac = DateBasis.dayCount(is365, issue, maturity, basis);

			// ((DIM/A*rate*100 + 100) / (DIS/A*rate*100 + price) - 1) * (A/DSM)
			double yield = (yearFrac/daysInIssuePeriod*rate*100 + 100) /
					   (issueToSettlement/daysInIssuePeriod*rate*100 + price) - 1;
			// The ratio (redemption plus interest from issue to maturity) / (price plus interest
			// accrued from issue to settlement) - 1 is annualised here. Example: A=360,
			// issue-to-maturity 360, issue-to-settlement 90, settlement-to-maturity 270, rate
			// 0.05, price 99 give (5 + 100) / (1.25 + 99) - 1 = 0.047382, and times 360/270 this
			// is 0.063176.
			yield *= daysInIssuePeriod/daysToMaturity;
			result = new Double( yield );
		} catch (FunctionException ex) {
			result = new ErrorCode( ex.m_error );
		} catch (Throwable t) {
			TFLog.trace(Category.CALC, t.getMessage(), t);
			result = new ErrorCode((byte) 2);
		}
		return result;
	}//fun: invoke
	
	//*****************************************************************
	// Member Variables
	//*****************************************************************
	/** Argument Types. */
	private static final int[] argumentTypes = {
		3, 
		3, 
		3,
		3, 
		3, 
		3, 
	};
	/** Argument setup. */
	private static final int[] argumentKinds = {
		1, 
		1, 
		1,
		1, 
		1, 
		1, 
	};
}
