/*
 * Computes the average of its arguments by delegating all the work to AVERAGE.evaluate. Each call
 * supplies a fresh AverageAccumulator together with a RangeAccumulator that belongs to this
 * function object.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.RangeAccumulator;
import com.tf.spreadsheet.doc.func.basic.statistical.AVERAGE;

public class AVERAGEA extends BaseFunction 
{
	private final static int[] argTypes = {6};
	/**
	 * Created once per function instance and reused on every invoke of that instance, unlike the
	 * accumulator built in invoke.
	 */
	private RangeAccumulator statHelper = new RangeAccumulator();
	
	{
		paramKind = 1;
		tableIndex = 5;
	    argIndex = 1;
	}
	
	@Override
	public final int[] getArgTypes()
	{
		return argTypes;
	}
	
	@Override
	public final int getMinArgs()
	{
		return 1;
	}
	
	@Override
	public final boolean isArrayArgs(){
		return true;
	}
	
	@Override
	public final boolean acceptsArrays(){
		return false;
	}
	
	@Override
	protected final Object invoke(WorkbookDocument document, Object[] args, 
			int row1, int col1, int row2, int col2, int additionalData, byte evaluationPhase, boolean isLastRow)
	{
		// A new AverageAccumulator is created for each evaluation, so no running totals carry over
		// between calls.
		AverageAccumulator voider = new AverageAccumulator((byte) 0);
		return AVERAGE.evaluate(statHelper, voider, document, args, row1, evaluationPhase);
	}
}
